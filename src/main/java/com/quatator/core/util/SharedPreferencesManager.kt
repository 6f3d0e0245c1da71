/*
 * Stores and reads booleans and strings in the app's default preferences, looking them up again on
 * each call.
 */
package com.quatator.core.util

import android.content.SharedPreferences
import android.preference.PreferenceManager
import com.quatator.core.base.BaseApplication

/**
 * Keeps values in the default preferences of BaseApplication.application, like SPUtils.
 */
object SharedPreferencesManager {

    /**
     * Needs BaseApplication.application to be set, which happens in BaseApplication.onCreate.
     */
    private fun sp(): SharedPreferences = PreferenceManager.getDefaultSharedPreferences(BaseApplication.application)

    fun saveBoolean(key: String, value: Boolean) {
        // apply writes to disk in the background, while later reads already see the new value.
        sp().edit().putBoolean(key, value).apply()
    }

    /**
     * Missing keys read as false here and as empty text in readString.
     */
    fun readBooean(key: String): Boolean = sp().getBoolean(key, false)

    fun saveString(key: String, value: String) {
        sp().edit().putString(key, value).apply()
    }

    fun readString(key: String): String = sp().getString(key, "") ?: ""
}
