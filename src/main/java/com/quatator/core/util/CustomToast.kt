/*
 * Shows a centered Toast whose text goes into the toastContent view of a custom layout; null or
 * empty text shows nothing.
 */
package com.quatator.core.util

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.TextView
import android.widget.Toast

import com.quatator.core.R

class CustomToast(context: Context) : Toast(context){
    var toastContent:TextView? = null

    init {
        val toastView = LayoutInflater.from(context)
            .inflate(R.layout.toast_view, null)
        toastContent = toastView.findViewById(R.id.toastContent)

        setGravity(Gravity.CENTER, 0, 0)
        // The inflated layout replaces the default toast view.
        view = toastView
    }

    fun showToast(content: String?) {
        content?.let {
            if (it.isEmpty()) {
                return
            }
            toastContent?.text = it
            show()
        }
    }

    fun showToast(resID:Int){
        // Resource ids resolve through the inflated view's context.
        val curString = toastContent?.context?.resources?.getString(resID)
        showToast(curString)
    }

    fun showToast(content: String?, time:Int){
        content?.let {
            if (it.isEmpty()) {
                return
            }
            toastContent?.text = it
            // duration stays set on this instance, so later showToast(content) calls reuse it.
            duration = time
            show()
        }
    }

    fun showToast(resID:Int, time: Int){
        val curString = toastContent?.context?.resources?.getString(resID)
        showToast(curString,time)
    }
}
