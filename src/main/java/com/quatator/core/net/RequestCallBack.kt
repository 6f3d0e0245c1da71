package com.quatator.core.net

import com.quatator.core.callback.IBaseView

/**
 * 功能描述: 请求回调接口
 */
interface RequestCallBack {
    //普通的post请求
    fun post(
        baseview: IBaseView,
        loadingType: LoadingType,
        url: String,
        params: Map<String?, Any?>?,
        iRequestCallBack: IRequestCallBack
    )

    //普通的get请求
    fun get(
        baseview: IBaseView,
        loadingType: LoadingType,
        url: String, params: Map<String?, Any?>?,
        iRequestCallBack: IRequestCallBack
    )

}
