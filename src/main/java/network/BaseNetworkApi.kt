package network

import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit

/**
 * Builds a Retrofit service whose OkHttp client and Retrofit builder a subclass configures.
 * With the system property backend.url set (e.g. http://127.0.0.1:8765), every request goes to
 * that scheme, host and port instead, keeping its path and query.
 */
abstract class BaseNetworkApi {

    fun <T> getApi(serviceClass: Class<T>, baseUrl: String): T {
        val retrofitBuilder = Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(okHttpClient)
        return setRetrofitBuilder(retrofitBuilder).build().create(serviceClass)
    }

    abstract fun setHttpClientBuilder(builder: OkHttpClient.Builder): OkHttpClient.Builder

    abstract fun setRetrofitBuilder(builder: Retrofit.Builder): Retrofit.Builder

    private val okHttpClient: OkHttpClient
        get() {
            val builder = setHttpClientBuilder(OkHttpClient.Builder())
            val backend = System.getProperty("backend.url")
            if (!backend.isNullOrEmpty()) {
                builder.addInterceptor(backendInterceptor(backend))
            }
            return builder.build()
        }

    private fun backendInterceptor(backend: String): Interceptor {
        val target = backend.toHttpUrl()
        return Interceptor { chain ->
            val request = chain.request()
            val url = request.url.newBuilder()
                .scheme(target.scheme)
                .host(target.host)
                .port(target.port)
                .build()
            chain.proceed(request.newBuilder().url(url).build())
        }
    }
}
