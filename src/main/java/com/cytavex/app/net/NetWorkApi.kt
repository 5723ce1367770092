/*
 * Supplies the OkHttp and Retrofit builder settings for BaseNetworkApi and keeps two lazily
 * created singletons, one with variant "" and one with variant "2". Each client gets the shared
 * disk cache and its own cookie jar backed by SharedPreferences. The chain starts with one
 * interceptor picked by variant, then the header and log interceptors. Fixed timeouts and a Gson
 * converter complete the setup.
 */
package com.cytavex.app.net

import apiinterceptor.DefaultInterceptor
import apiinterceptor.VariantInterceptor
import com.franmontiel.persistentcookiejar.PersistentCookieJar
import com.franmontiel.persistentcookiejar.cache.SetCookieCache
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor
import com.google.gson.GsonBuilder
import interceptor.HeaderInterceptor
import interceptor.LogInterceptor
import me.two.base.base.appContext
import network.BaseNetworkApi
import okhttp3.Cache
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * Only the exact string "2" selects VariantInterceptor(2); any other value, including "", gets
 * DefaultInterceptor.
 */
class NetWorkApi(val variant: String) : BaseNetworkApi() {

    companion object {
        private val instanceLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            NetWorkApi("")
        }

        private val instance2Lazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            NetWorkApi("2")
        }

        fun getInstance(): NetWorkApi {
            return instanceLazy.value
        }

        fun getInstance2(): NetWorkApi {
            return instance2Lazy.value
        }

        /**
         * The one response cache on cxk_cache, capped at 10 * 1024 * 1024 bytes = 10 MiB. Every
         * client of NetWorkApi and NetaWorkApi shares it, since OkHttp allows one Cache per
         * directory.
         */
        val cache: Cache by lazy { Cache(File(appContext.cacheDir, "cxk_cache"), 10 * 1024 * 1024) }
    }

    /**
     * The jar is built on first read of cookieJar, so appContext must be ready by then; each
     * instance gets its own in-memory SetCookieCache.
     */
    private val cookieJarLazy = lazy {
        val cookieCache: SetCookieCache = SetCookieCache()
        val cookiePersistor = SharedPrefsCookiePersistor(appContext)
        PersistentCookieJar(cookieCache, cookiePersistor)
    }

    val cookieJar: PersistentCookieJar
        get() = cookieJarLazy.value

    /**
     * Mutates the given builder in place and returns the same object.
     */
    override fun setHttpClientBuilder(builder: OkHttpClient.Builder): OkHttpClient.Builder {
        // 缓存
        builder.cache(cache)
        // cookie管理
        builder.cookieJar(cookieJar)
        // 默认拦截器
        if (variant == "2") {
            builder.addInterceptor(VariantInterceptor(2));
        } else {
            builder.addInterceptor(DefaultInterceptor());
        }
        // Application interceptors run in the order added, so the variant or default interceptor
        // sees each request before HeaderInterceptor and LogInterceptor.
        builder.addInterceptor(HeaderInterceptor())
        builder.addInterceptor(LogInterceptor())
        // 超时定义
        builder.connectTimeout(30, TimeUnit.SECONDS)
        // Connecting may take up to 30 seconds, while reads and writes each time out after 15
        // seconds.
        builder.readTimeout(15, TimeUnit.SECONDS)
        builder.writeTimeout(15, TimeUnit.SECONDS)
        return builder
    }

    override fun setRetrofitBuilder(builder: Retrofit.Builder): Retrofit.Builder {
        // 添加解析工厂
        builder.addConverterFactory(GsonConverterFactory.create(GsonBuilder().create()))
        return builder
    }
}
