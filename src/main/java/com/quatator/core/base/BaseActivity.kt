/*
 * Base screen whose showUIToast shows a message through a CustomToast bound to this activity.
 */
package com.quatator.core.base

import androidx.appcompat.app.AppCompatActivity
import com.quatator.core.util.CustomToast

abstract class BaseActivity<T : BasePresenter> : AppCompatActivity() {

    fun showUIToast(msg: String?) {
        CustomToast(this).showToast(msg)
    }
}
