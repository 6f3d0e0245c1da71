/*
 * Defines presenter behaviour for implementations that hold an IBaseView: it checks connectivity,
 * sends GET, form POST or JSON POST requests through HttpUtil, and routes the outcomes.
 * successResult parses the raw success text into the runtime class of the supplied bean and passes
 * the result to onBindData or onNetOkFaile. faileResult routes transport failures to onNetOkFaile.
 * onNetOkFaile shows the message as a toast on the bound activity or fragment. After detach clears
 * the view, requests take the no-network path.
 */
package com.quatator.core.base

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import com.alibaba.fastjson.JSON
import com.quatator.core.callback.IBaseView
import com.quatator.core.constant.BASE_IP
import com.quatator.core.constant.NET_Failed
import com.quatator.core.constant.NET_SUCCESS
import com.quatator.core.exception.NoNetExcepiton
import com.quatator.core.net.HttpMethod
import com.quatator.core.net.HttpUtil
import com.quatator.core.net.IRequestCallBack
import com.quatator.core.net.LoadingType
import com.quatator.core.util.LogUtil
import java.io.IOException

interface BasePresenter {


    fun detach() {
        setBaseView(null)
    }

    fun getBaseView(): IBaseView?

    fun setBaseView(baseView: IBaseView?)

    fun onBindData(baseBean: BaseBean?)

    /**
     * A null bean throws NullPointerException before anything is shown; a status of 1000 also
     * calls AppLoginOut.loginout after the toast.
     */
    fun onNetOkFaile(baseBean: BaseBean?) {

        // Http失败统一处理
        toast(baseBean?.msg ?: throw NullPointerException())
        if (baseBean?.status == 1000) {
            AppLoginOut.loginout()
        }

    }

    fun faileResult(
        t: BaseBean?,
        faile: String,
        tag: String
    ) {
        LogUtil.i("Http", "${tag}= onFaile =${faile}")
        // Overwrites the caller's bean in place with the failure text and NET_Failed, so that bean
        // serves as the error result.
        t?.msg = faile
        t?.status = NET_Failed
        onNetOkFaile(t)
    }

    fun successResult(
        t: BaseBean?,
        success: String,
        tag: String
    ) {
        LogUtil.i("Http", "${tag}= successResult =${success}")

        // An empty or whitespace-only body becomes a failure with status 1001 and the message
        // 返回为空.
        if (success.isBlank()) {
            t?.msg = "返回为空"
            t?.status = 1001
            onNetOkFaile(t)
            return
        }

        // Parsing builds a new object of the bean's runtime class, so the caller's flag is copied
        // over and still identifies the request.
        val bean = JSON.parseObject(success, t?.javaClass)
        bean?.flag = t?.flag
        if (bean == null) {
            t?.msg = "返回为空"
            t?.status = 1001
            onNetOkFaile(t)
            return
        }
        // Only NET_SUCCESS reaches onBindData; any other status from the server goes to
        // onNetOkFaile with the parsed bean.
        if (bean.status == NET_SUCCESS) {
            onBindData(bean)
        } else {
            onNetOkFaile(bean)
        }

    }

    @Throws(IOException::class)

    fun requestData(
        isSync: Boolean,
        method: HttpMethod,
        params: Map<String, Any>,
        url: String,
        loadingType: LoadingType,
        t: BaseBean?
    ) {
        // Does nothing when BaseApplication.application is null.
        BaseApplication.application?.run {
            var isNetAvailable = true

            val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            connectivityManager?.run {
                // A missing active network, or one not in the CONNECTED state, counts as offline.
                if (activeNetworkInfo == null || activeNetworkInfo!!.state != NetworkInfo.State.CONNECTED) {
                    isNetAvailable = false

                }
            }
            // A null view also takes the offline branch.
            if (isNetAvailable && getBaseView() != null) {

                // Only POSTJSON passes isSync on; GET and POST ignore it.
                if (method == HttpMethod.GET) {
                    HttpUtil.get(
                        getBaseView()!!,
                        loadingType,
                        BASE_IP + url,
                        params,
                        object : IRequestCallBack {

                            // The GET tag also carries the url into the log.
                            override fun onSuccess(success: String) {
                                successResult(t, success, "GET,$url")
                            }

                            override fun onFaile(faile: String) {
                                faileResult(t, faile, "GET")
                            }


                        })
                } else if (method == HttpMethod.POST) {
                    HttpUtil.post(
                        getBaseView()!!,
                        loadingType,
                        BASE_IP + url,
                        params,
                        object :
                            IRequestCallBack {
                            override fun onSuccess(success: String) {

                                successResult(t, success, "POST")
                            }

                            override fun onFaile(faile: String) {

                                faileResult(t, faile, "POST")
                            }


                        })
                } else if (method == HttpMethod.POSTJSON) {
                    HttpUtil.postJson(
                        isSync,
                        getBaseView()!!,
                        loadingType,
                        BASE_IP + url,
                        params,
                        object :
                            IRequestCallBack {
                            override fun onSuccess(success: String) {

                                successResult(t, success, "POSTJSON")
                            }

                            override fun onFaile(faile: String) {

                                faileResult(t, faile, "POSTJSON")
                            }


                        })
                }

            } else {
                // The view first receives a NoNetExcepiton, then the bean is failed with 无网络 and
                // shown through onNetOkFaile.
                getBaseView()?.onError(NoNetExcepiton("net unuse"), t)
                faileResult(t, "无网络", "POSTJSON")
            }
        }
    }

    @Throws(IOException::class)
    fun requestData(
        method: HttpMethod,
        params: Map<String, Any>,
        url: String,
        loadingType: LoadingType,
        t: BaseBean?
    ) {
       // Defaults isSync to false.
       requestData(false,method,params,url,loadingType,t)
    }


    fun toast(s: String) {
        if (getBaseView() != null) {
            // A view that is neither a BaseActivity nor a BaseFragment gets no toast.
            if (getBaseView() is BaseActivity<*>) {
                (getBaseView() as BaseActivity<*>).showUIToast(s)
            } else if (getBaseView() is BaseFragment<*>) {
                (getBaseView() as BaseFragment<*>).showUIToast(s)
            }
        }
    }

}
