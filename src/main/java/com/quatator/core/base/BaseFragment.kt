/*
 * Gives fragments a shell that inflates a common base layout, places the subclass layout inside
 * its fragment_baseContainer, and attaches a presenter. Once the view exists, the subclass layout
 * is added, createPresenter builds the presenter, and then initConfig and initClick run in that
 * order, so both can use the presenter and the inflated views. getNetData follows in
 * onActivityCreated. Each loading and error callback switches fragment_statusView between the
 * loading, net-error and empty states on the UI thread. onDestroy detaches the presenter.
 */
package com.quatator.core.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import com.quatator.core.R
import com.quatator.core.callback.IBaseView
import com.quatator.core.net.LoadingType
import com.quatator.core.util.ClickUtils
import com.quatator.core.util.CustomToast
import com.quatator.core.util.DensityUtil
import com.quatator.core.util.LogUtil
import com.quatator.core.view.LoadingStatusView

abstract class BaseFragment<T : BasePresenter> : Fragment(), IBaseView, View.OnClickListener {
    /**
     * Pixel sizes for 3 dp and 2 dp, computed once per instance.
     */
    val dp3 = DensityUtil.dp2px(3f)
    val dp2 = DensityUtil.dp2px(2f)
    private val TAG = "BaseFragment"
    lateinit var presenter: T
    abstract fun createPresenter(): T
    abstract fun getLayoutId(): Int
    abstract fun initConfig()
    fun setStatusBarModeLight(isLight: Boolean) {

    }

    /**
     * Uses requireView, so calling this before onCreateView or after the view is destroyed throws.
     */
    fun getBaseContainer(): View {
        return requireView().findViewById<FrameLayout>(R.id.fragment_baseContainer)
    }

    override fun getNetData() {

    }

    abstract fun initClick()

    /**
     * Pushes the content container below the status bar by setting its top margin to the status
     * bar height.
     */
    private fun showStatusbarTop() {
        val baseContainer = requireView().findViewById<FrameLayout>(R.id.fragment_baseContainer)
        val params = baseContainer.layoutParams as FrameLayout.LayoutParams
        params.topMargin = DensityUtil.getStatusHeight(activity)
        requireView().findViewById<FrameLayout>(R.id.fragment_baseContainer).layoutParams = params
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_base, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With the container as root, the subclass layout is attached to it before initConfig and
        // initClick look up its views.
        layoutInflater?.inflate(
            getLayoutId(),
            requireView().findViewById<FrameLayout>(R.id.fragment_baseContainer)
        )
        presenter = createPresenter()
        initConfig()
        initClick()
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // 启动网络请求
        LogUtil.i(TAG, "onActivityCreated: ")
        createPresenter()
        getNetData()
    }

    override fun onResume() {
        super.onResume()

    }

    override fun onPause() {
        super.onPause()

    }

    fun onclick(view: View) {
        ClickUtils.avoidDouleClick(view)
        when (view.id) {
        }
    }

    override fun cancelLoading() {
        // runOnUiThread lets network callbacks call this from any thread; with no activity or no
        // view it does nothing.
        activity?.runOnUiThread {
            view?.findViewById<LoadingStatusView>(R.id.fragment_statusView)
                ?.showStatus(LoadingStatusView.SHOW_NOTHING)
        }
    }

    override fun cancelGifLoading() {
      activity?.runOnUiThread {
            view?.findViewById<LoadingStatusView>(R.id.fragment_statusView)
                ?.showStatus(LoadingStatusView.SHOW_NOTHING)
        }
    }

    override fun onError(e: Exception?, t: BaseBean?) {
        activity?.runOnUiThread {
            view?.findViewById<LoadingStatusView>(R.id.fragment_statusView)
                ?.showStatus(LoadingStatusView.SHOW_NOTHING)
        }
    }

    /**
     * The only callback that shows the network-error state instead of clearing the status view.
     */
    override fun onFail(baseBean: BaseBean?) {
        activity?.runOnUiThread {
            view?.findViewById<LoadingStatusView>(R.id.fragment_statusView)
                ?.showStatus(LoadingStatusView.SHOW_NET_ERROR)
        }
    }

    override fun hideLoading() {
        activity?.runOnUiThread {
            view?.findViewById<LoadingStatusView>(R.id.fragment_statusView)
                ?.showStatus(LoadingStatusView.SHOW_NOTHING)
        }
    }

    override fun showLoading(type: LoadingType) {
        activity?.runOnUiThread {
            view?.findViewById<LoadingStatusView>(R.id.fragment_statusView)
                ?.showStatus(LoadingStatusView.SHOW_LOADING)
        }
    }

    fun showUIToast(msg: String?) {
        // Nothing is shown if the fragment has no activity or msg is null.
        activity?.let { msg?.let { text -> CustomToast(it).showToast(text) } }
    }

    fun showUIToast(stringId: Int) {
        activity?.let { CustomToast(it).showToast(stringId) }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The presenter is set only in onViewCreated, so without this check a fragment destroyed
        // before its view was created would throw here.
        if (::presenter.isInitialized)
            presenter.detach()
    }

}
