/*
 * OkHttp interceptor that lets each call proceed unchanged and writes one debug line once the
 * response arrives.
 */
package com.velvenor.xplus.data.remote.retrofit

import android.util.Log
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Logs method, path and status of each call; the query (which carries the device ids and the
 * activation code) is left out.
 */
class LoggingInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        return chain.proceed(request).also {
            // encodedPath drops the query, e.g. GET /a/b?c=1 answered 200 logs GET /a/b -> 200.
            Log.d("LoggingInterceptor", "${request.method} ${request.url.encodedPath} -> ${it.code}")
        }
    }
}
