/*
 * Builds GET, form-POST and JSON-POST requests from a parameter map and shows the caller's loading
 * state unless the type is NOTHING. Every response goes through answer, which reads the body and
 * hides the loading state. Async calls end in send, which posts a message tagged WHAT_SUCCESS or
 * WHAT_Failed to the shared handler. Sync calls end in deliver, which calls the callback directly.
 */
package com.quatator.core.net

import com.alibaba.fastjson.JSON
import com.quatator.core.callback.IBaseView
import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.HttpUrl
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import java.io.IOException

/**
 * The requests of BasePresenter over OkHttp. Answers reach the IRequestCallBack on the thread that
 * first used HttpUtil (the main thread), through HttpHandler; a synchronous postJson answers on the
 * calling thread.
 */
object HttpUtil {

    /**
     * Message what codes that send posts; deliver treats anything but WHAT_SUCCESS as a failure.
     */
    const val WHAT_SUCCESS = 1
    const val WHAT_Failed = 2

    /**
     * One shared client for every request; application interceptors run in the order added,
     * HeadInterceptor before LoggerInterceptor.
     */
    private val client = OkHttpClient.Builder()
        .addInterceptor(HeadInterceptor())
        .addInterceptor(LoggerInterceptor())
        .build()

    private val handler = HttpHandler()

    fun get(baseView: IBaseView, loadingType: LoadingType, url: String, params: Map<String, Any>, callBack: IRequestCallBack) {
        val builder = HttpUrl.get(url).newBuilder()
        // Values are sent through toString, so 3 becomes "3". HttpUrl.get throws on a malformed
        // url before any loading state is shown.
        params.forEach { builder.addQueryParameter(it.key, it.value.toString()) }
        enqueue(baseView, loadingType, Request.Builder().url(builder.build()).build(), callBack)
    }

    fun post(baseView: IBaseView, loadingType: LoadingType, url: String, params: Map<String, Any>, callBack: IRequestCallBack) {
        val body = FormBody.Builder()
        params.forEach { body.add(it.key, it.value.toString()) }
        enqueue(baseView, loadingType, Request.Builder().url(url).post(body.build()).build(), callBack)
    }

    fun postJson(isSync: Boolean, baseView: IBaseView, loadingType: LoadingType, url: String, params: Map<String, Any>, callBack: IRequestCallBack) {
        // fastjson turns the map into one JSON object, e.g. a map of id to 3 becomes {"id":3}.
        val body = RequestBody.create(MediaType.get("application/json; charset=utf-8"), JSON.toJSONString(params))
        val request = Request.Builder().url(url).post(body).build()
        if (!isSync) {
            enqueue(baseView, loadingType, request, callBack)
            return
        }
        // Blocks the calling thread until the response or the failure arrives.
        showLoading(baseView, loadingType)
        try {
            client.newCall(request).execute().use { answer(baseView, it) { what, text -> deliver(callBack, what, text) } }
        } catch (e: IOException) {
            baseView.hideLoading()
            callBack.onFaile(e.toString())
        }
    }

    private fun enqueue(baseView: IBaseView, loadingType: LoadingType, request: Request, callBack: IRequestCallBack) {
        showLoading(baseView, loadingType)
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                baseView.hideLoading()
                // hideLoading runs here on an OkHttp thread; only the callback is moved to the
                // handler's thread.
                send(callBack, WHAT_Failed, e.toString())
            }

            override fun onResponse(call: Call, response: Response) {
                response.use { answer(baseView, it) { what, text -> send(callBack, what, text) } }
            }
        })
    }

    private fun showLoading(baseView: IBaseView, loadingType: LoadingType) {
        if (loadingType != LoadingType.NOTHING) baseView.showLoading(loadingType)
    }

    private fun answer(baseView: IBaseView, response: Response, to: (Int, String) -> Unit) {
        // The body is read in full before hideLoading; a missing body counts as empty text.
        val text = response.body()?.string() ?: ""
        baseView.hideLoading()
        // A non-2xx response drops the body and reports the code and reason instead, e.g. "404 Not
        // Found".
        if (response.isSuccessful) to(WHAT_SUCCESS, text) else to(WHAT_Failed, "${response.code()} ${response.message()}")
    }

    private fun send(callBack: IRequestCallBack, what: Int, text: String) {
        handler.obtainMessage(what, ResponseCallBackData(callBack, text)).sendToTarget()
    }

    private fun deliver(callBack: IRequestCallBack, what: Int, text: String) {
        if (what == WHAT_SUCCESS) callBack.onSuccess(text) else callBack.onFaile(text)
    }
}
