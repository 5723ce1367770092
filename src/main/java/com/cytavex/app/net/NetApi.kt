/*
 * Exposes two Api proxies for one base URL, one from each NetWorkApi singleton, each built once on
 * first access under a lock.
 */
package com.cytavex.app.net

private val apiLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
    NetWorkApi.getInstance().getApi(Api::class.java, "https://service.example")
}

private val api2Lazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
    NetWorkApi.getInstance2().getApi(Api::class.java, "https://service.example")
}

val api: Api
    get() = apiLazy.value

val api2: Api
    get() = api2Lazy.value
