/*
 * Converts dp to pixels by the system density and reads the platform status bar height.
 */
package com.quatator.core.util

import android.app.Activity
import android.content.res.Resources

object DensityUtil {

    /**
     * Adding 0.5 rounds: at density 2.75, 10dp is 27.5 + 0.5, which truncates to 28.
     */
    fun dp2px(dp: Float): Int = (dp * Resources.getSystem().displayMetrics.density + 0.5f).toInt()

    fun getStatusHeight(activity: Activity?): Int {
        val resources = activity?.resources ?: return 0
        val id = resources.getIdentifier("status_bar_height", "dimen", "android")
        // 0 when the activity is null or the platform has no such dimension.
        return if (id > 0) resources.getDimensionPixelSize(id) else 0
    }
}
