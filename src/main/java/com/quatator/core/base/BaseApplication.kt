/*
 * Publishes the running Application instance in the companion once onCreate has run; before that
 * it is null.
 */
package com.quatator.core.base

import android.app.Application

open class BaseApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        application = this
    }

    companion object {
        var application: BaseApplication? = null
    }
}
