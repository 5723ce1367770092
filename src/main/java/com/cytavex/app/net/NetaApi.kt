/*
 * Exposes one Api proxy from NetaWorkApi's single instance, built once under a lock.
 */
package com.cytavex.app.net

private val apiLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
    NetaWorkApi.getInstance().getApi(Api::class.java, "https://service.example")
}

val apiz: Api
    get() = apiLazy.value
