/*
 * Receives a request's response text on success or on failure.
 */
package com.quatator.core.net

/**
 * 功能描述: 请求回调
 */
interface IRequestCallBack {

    fun onSuccess(success: String)
    fun onFaile(faile: String)

}
