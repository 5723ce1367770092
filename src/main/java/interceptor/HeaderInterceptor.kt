package interceptor

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Adds the headers every request of the app carries.
 */
class HeaderInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request().newBuilder()
            .header("Accept", "application/json")
            .header("os", "android")
            .build()
        return chain.proceed(request)
    }
}
