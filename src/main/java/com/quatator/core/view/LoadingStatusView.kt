/*
 * Switches an inflated layout between a network-error view, an animated loading view, and a hidden
 * state. showStatus is the only control point; it expects one of the three companion constants,
 * and any other integer leaves all visibility unchanged. Every state except loading also clears
 * the image in iv_loading.
 */
package com.quatator.core.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.quatator.core.R
import com.quatator.core.util.ImageLoader

/**
 * @desc :loading加载自定义控件
 */
class LoadingStatusView : FrameLayout{

    companion object{
        /** 显示网络错误  */
        const val SHOW_NET_ERROR = 1
        /** 显示加载中  */
        const val SHOW_LOADING = 2
        /** 显示成功  */
        const val SHOW_NOTHING = 3
    }

    /**
     * All three constructors inflate the same layout into this view, so showStatus can find its
     * children by id whatever way the view was created.
     */
    constructor(context: Context) : super(context) {
        View.inflate(getContext(), R.layout.layout_loading_status, this)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        View.inflate(getContext(), R.layout.layout_loading_status, this)
    }
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        View.inflate(getContext(), R.layout.layout_loading_status, this)
    }

    /**
     * Both visible states set this view to VISIBLE first, so switching back from SHOW_NOTHING
     * works without other calls.
     */
    fun showStatus(visibleType: Int){
        when(visibleType){
            SHOW_NET_ERROR ->{
                this.visibility = View.VISIBLE
                findViewById<View>(R.id.view_net_error).visibility = View.VISIBLE
                findViewById<View>(R.id.view_loading).visibility = View.GONE
                // Clears the loading image while the error view is shown.
                ImageLoader.clear(context,findViewById<ImageView>(R.id.iv_loading))
            }

            SHOW_LOADING ->{
                this.visibility = View.VISIBLE
                findViewById<View>(R.id.view_loading).visibility = View.VISIBLE
                findViewById<View>(R.id.view_net_error).visibility = View.GONE
                // Loads the local gif into iv_loading each time the loading state is entered.
                ImageLoader.showLocalGif(context,R.drawable.loading,findViewById<ImageView>(R.id.iv_loading))
            }

            SHOW_NOTHING ->{
                // Hides the whole view, which also hides both child views whatever their own
                // visibility is.
                this.visibility = View.GONE
                this.visibility = View.GONE
                ImageLoader.clear(context,findViewById<ImageView>(R.id.iv_loading))
            }
        }
    }

}
