/*
 * Passes each request unchanged to the rest of the OkHttp chain and returns the response it gets
 * back.
 */
package com.quatator.core.net

import java.io.IOException

import okhttp3.Interceptor
import okhttp3.Response

class LoggerInterceptor: Interceptor {

    companion object {
        private const val TAG = "LoggerInterceptor"
    }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        return chain.proceed(chain.request())
    }
}
