/*
 * Forwards info and error messages to android.util.Log under the given tag.
 */
package com.quatator.core.util

import android.util.Log

object LogUtil {

    fun i(tag: String, msg: String) {
        Log.i(tag, msg)
    }

    fun e(tag: String, msg: String) {
        Log.e(tag, msg)
    }
}
