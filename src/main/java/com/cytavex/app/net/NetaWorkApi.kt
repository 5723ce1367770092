/*
 * Configures a third network client that mirrors NetWorkApi's setup but always adds
 * VariantInterceptor(1) at the head of its interceptor chain. It reuses NetWorkApi's companion
 * cache instead of opening a cache directory of its own, and keeps its own persistent cookie jar.
 * Only one instance exists, created lazily under a lock.
 */
package com.cytavex.app.net

import apiinterceptor.VariantInterceptor
import com.franmontiel.persistentcookiejar.PersistentCookieJar
import com.franmontiel.persistentcookiejar.cache.SetCookieCache
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor
import com.google.gson.GsonBuilder
import interceptor.HeaderInterceptor
import interceptor.LogInterceptor
import me.two.base.base.appContext
import network.BaseNetworkApi
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

class NetaWorkApi(val variant: String) : BaseNetworkApi() {

    companion object {
        /**
         * The single instance is created with variant "".
         */
        private val instanceLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            NetaWorkApi("");
        }

        fun getInstance(): NetaWorkApi {
            return instanceLazy.value;
        }
    }

    /**
     * Built on first read of cookieJar; it is separate from the jars held by the two NetWorkApi
     * instances.
     */
    private val cookieJarLazy = lazy {
        val cookieCache: SetCookieCache = SetCookieCache()
        val cookiePersistor = SharedPrefsCookiePersistor(appContext)
        PersistentCookieJar(cookieCache, cookiePersistor)
    }

    val cookieJar: PersistentCookieJar
        get() = cookieJarLazy.value

    /**
     * NetWorkApi's shared cache. VariantInterceptor(1) is always added and runs before the header
     * and log interceptors.
     */
    override fun setHttpClientBuilder(builder: OkHttpClient.Builder): OkHttpClient.Builder {
        // 缓存
        builder.cache(NetWorkApi.cache)
        // cookie管理
        builder.cookieJar(cookieJar)
        // 默认拦截器
        builder.addInterceptor(VariantInterceptor(1));
        // Added after VariantInterceptor(1), so header handling sees the request only after the
        // variant interceptor has run.
        builder.addInterceptor(HeaderInterceptor())
        builder.addInterceptor(LogInterceptor())
        // 超时定义
        builder.connectTimeout(30, TimeUnit.SECONDS)
        // The timeouts match NetWorkApi: 30 seconds to connect, 15 seconds each for reads and
        // writes.
        builder.readTimeout(15, TimeUnit.SECONDS)
        builder.writeTimeout(15, TimeUnit.SECONDS)
        return builder
    }

    /**
     * Each call adds a Gson converter built with default settings.
     */
    override fun setRetrofitBuilder(builder: Retrofit.Builder): Retrofit.Builder {
        // 添加解析工厂
        builder.addConverterFactory(GsonConverterFactory.create(GsonBuilder().create()))
        return builder
    }
}
