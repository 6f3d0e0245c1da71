/*
 * Runs request callbacks on the thread whose Looper was current when the handler was made. Success
 * and failure messages carry a ResponseCallBackData whose callback receives the response string.
 * Other what codes are ignored.
 */
package com.quatator.core.net

import android.os.Handler
import android.os.Message

class HttpHandler : Handler() {

    override fun handleMessage(msg: Message?) {
        super.handleMessage(msg)
        when (msg?.what) {
            HttpUtil.WHAT_Failed -> {
                val callBackData = (msg.obj as ResponseCallBackData)
                callBackData.iRequestCallBack.onFaile(callBackData.response)
            }
            HttpUtil.WHAT_SUCCESS -> {
                val callBackData = (msg.obj as ResponseCallBackData)
                callBackData.iRequestCallBack.onSuccess(callBackData.response)
            }
            else -> {
             }
        }
    }
}
