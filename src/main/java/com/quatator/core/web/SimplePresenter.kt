/*
 * Implements BasePresenter around a view reference that can be null and replaced; apart from the
 * view accessors and an empty onBindData, each override only calls the BasePresenter default with
 * the same arguments.
 */
package com.quatator.core.web

import com.quatator.core.base.BaseBean
import com.quatator.core.base.BasePresenter
import com.quatator.core.callback.IBaseView
import com.quatator.core.net.HttpMethod
import com.quatator.core.net.LoadingType

import java.io.IOException

/**
 * baseView is a var so setBaseView can replace it or clear it to null after construction.
 */
class SimplePresenter(private var baseView: IBaseView?) : BasePresenter {

    override fun getBaseView(): IBaseView? = baseView

    override fun setBaseView(baseView: IBaseView?) {
        this.baseView = baseView
    }

    /**
     * Empty body, so any BaseBean passed here is ignored.
     */
    override fun onBindData(baseBean: BaseBean?) {
    }

    override fun detach() {
        super.detach()
    }

    override fun successResult(bean: BaseBean?, success: String, tag: String) {
        super.successResult(bean, success, tag)
    }

    override fun faileResult(bean: BaseBean?, faile: String, tag: String) {
        super.faileResult(bean, faile, tag)
    }

    override fun onNetOkFaile(bean: BaseBean?) {
        super.onNetOkFaile(bean)
    }

    override fun toast(s: String) {
        super.toast(s)
    }

    /**
     * Both requestData overloads pass every argument unchanged to the BasePresenter versions and
     * declare the same IOException.
     */
    @Throws(IOException::class)
    override fun requestData(
        method: HttpMethod,
        params: Map<String, Any>,
        url: String,
        loadingType: LoadingType,
        bean: BaseBean?
    ) {
        super.requestData(method, params, url, loadingType, bean)
    }

    /**
     * Differs from the overload above only by the leading showLoading flag, which goes straight to
     * super.
     */
    @Throws(IOException::class)
    override fun requestData(
        showLoading: Boolean,
        method: HttpMethod,
        params: Map<String, Any>,
        url: String,
        loadingType: LoadingType,
        bean: BaseBean?
    ) {
        super.requestData(showLoading, method, params, url, loadingType, bean)
    }
}
