/*
 * Writes two debug log lines per call under TAG: the method and URL before the request, then the
 * code, URL and elapsed milliseconds after it. On failure the second line is the exception, which
 * is rethrown so callers still see it.
 */
package interceptor

import android.util.Log
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Logs each request with its response code and duration, or the failure.
 */
class LogInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val start = System.currentTimeMillis()
        Log.d(TAG, "--> ${request.method} ${request.url}")
        try {
            val response = chain.proceed(request)
            // Elapsed time is wall-clock time around proceed, e.g. start 1000 and now 1250 gives
            // 250 ms.
            Log.d(TAG, "<-- ${response.code} ${request.url} (${System.currentTimeMillis() - start} ms)")
            return response
        } catch (e: Exception) {
            Log.d(TAG, "<-- HTTP FAILED: $e")
            throw e
        }
    }

    companion object {
        const val TAG = "LogInterceptor"
    }
}
