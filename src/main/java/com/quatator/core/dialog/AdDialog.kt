/*
 * Shows one ad image in a dialog with a transparent window that does not close on outside touches.
 * Tapping the image opens the ad's target URL in WebActivity, and the close view dismisses the
 * dialog. The ad is read from the fragment arguments each time it is used, so the dialog has to be
 * created through the ad constructor.
 */
package com.quatator.core.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.DialogFragment
import com.quatator.core.R
import com.quatator.core.base.WebActivity
import com.quatator.core.model.AdModel
import com.quatator.core.util.ImageLoader
import com.quatator.core.util.LogUtil

/**
 * describe:广告弹窗
 */
class AdDialog() : DialogFragment() {

    // The ad is kept in the arguments, so the fragment manager can rebuild the dialog after a
    // configuration change or process restore.
    constructor(ad: AdModel) : this() {
        arguments = Bundle().apply { putSerializable("ad", ad) }
    }

    /**
     * Reads the ad back from the arguments on each access; a dialog built with the no-argument
     * constructor has no arguments, so requireArguments throws here.
     */
    val ad get() = requireArguments().getSerializable("ad") as AdModel

    private val TAG = "AdDialog"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        dialog?.run { setCanceledOnTouchOutside(false) }
        dialog?.window?.run { setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT)) }
        return inflater.inflate(R.layout.dialog_ad, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.NoBackDialog)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        LogUtil.i(TAG, "onActivityCreated: ${ad.showUrl}")
        ImageLoader.showImage(activity, ad.showUrl, R.drawable.layout_empty, requireView().findViewById(R.id.iv_ad), 15)
        requireView().findViewById<ImageView>(R.id.iv_ad).setOnClickListener {
            // If the fragment is no longer attached, activity is null and the tap does nothing.
            activity?.run { WebActivity.toWeb(this, ad.toUrl) }
        }
        requireView().findViewById<ImageView>(R.id.tv_close).setOnClickListener {
            dismiss()
        }
    }
}
