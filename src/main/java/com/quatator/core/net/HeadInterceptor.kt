/*
 * Adds a token header, read from UserInfoManager and logged, to each request and passes the
 * rebuilt request on through the OkHttp chain.
 */
package com.quatator.core.net

import com.quatator.core.user.UserInfoManager
import com.quatator.core.util.LogUtil

import java.io.IOException

import okhttp3.Interceptor
import okhttp3.Response

class HeadInterceptor : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain?): Response? {
        if (chain == null) {
            throw Exception("chain 为空")
        }
        return chain.proceed(
            chain.request().newBuilder().addHeader("token",getToken())
                .build()
        )
    }

    /**
     * Read on each request, so a changed token is sent from the next request on.
     */
    private fun getToken(): String {
        val token = UserInfoManager.getInstance().token
        LogUtil.i(TAG,"getToken: $token")
        return token
    }

    companion object {
        const val TAG = "HeadInterceptor"
    }

}
