/*
 * Contract a screen implements so shared code can ask it to fetch data, show or clear loading
 * indicators, and report errors or failures.
 */
package com.quatator.core.callback

import com.quatator.core.base.BaseBean
import com.quatator.core.net.LoadingType

/**
 * 视图的基类
 */
interface IBaseView {

    fun getNetData()

    fun showLoading(loadingType: LoadingType)

    fun cancelLoading()

    fun hideLoading()

    fun onError(e: java.lang.Exception?, baseBean: BaseBean?)

    fun onFail(baseBean: BaseBean?)

    fun cancelGifLoading()
}
