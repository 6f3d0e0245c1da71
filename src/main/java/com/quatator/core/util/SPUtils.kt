/*
 * Keeps one lazily created default SharedPreferences and reads and writes typed values through it.
 * Every typed getter and setter calls init when sp is null, so callers need no setup step. Missing
 * keys read back as 0, 0f or false for the numeric and boolean getters. The splash flag and the
 * user info JSON go through SharedPreferencesManager instead and never touch sp.
 */
package com.quatator.core.util

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager
import com.quatator.core.base.BaseApplication

object SPUtils {
    /**
     * Created once, then shared by every typed getter and setter for the rest of the process;
     * nothing resets it.
     */
    private  var sp: SharedPreferences? = null
    private var TAG = "SpUtils"

    /**
     * The context argument is not used. Preferences always come from BaseApplication.application,
     * so the same default store opens whichever context the first caller passes.
     */
    private fun init(context: Context) {
        if (null == sp) {
            sp = PreferenceManager.getDefaultSharedPreferences(BaseApplication.application)
        }
    }


    fun setSharedIntData(context: Context, key: String, value: Int) {
        if (null == sp) {
            init(context)
        }
        // commit() writes to disk synchronously on the calling thread. The other setters use
        // apply(), which updates memory at once and writes in the background.
        sp!!.edit().putInt(key, value).commit()
    }

    fun getSharedIntData(context: Context, key: String): Int {
        if (null == sp) {
            init(context)
        }
        return sp?.getInt(key, 0)!!
    }

    /**
     * Passing an Activity selects this overload, which reads the same store with the same default
     * of 0 as the Context version.
     */
    fun getSharedIntData(activity: Activity, key: String): Int {

        if (null == sp) {
            init(activity)
        }
        return sp!!.getInt(key, 0);
    }

    fun setSharedlongData(context: Context, key: String, value: Long) {
        if (null == sp) {
            init(context)
        }
        sp!!.edit().putLong(key, value).apply()
    }

    fun getSharedlongData(context: Context, key: String): Long {
        if (null == sp) {
            init(context)
        }
        return sp?.getLong(key, 0)!!
    }

    fun setSharedFloatData(context: Context, key: String, value: Float) {
        if (sp == null) {
            init(context)
        }
        sp!!.edit().putFloat(key, value).apply()
    }

    fun getSharedFloatData(context: Context, key: String): Float {
        if (sp == null) {
            init(context)
        }
        return sp?.getFloat(key, 0f)!!
    }

    fun setSharedBooleanData(context: Context, key: String, value: Boolean) {
        if (sp == null) {
            init(context)
        }
        sp!!.edit().putBoolean(key, value).apply()
    }

    fun getSharedBooleanData(context: Context, key: String): Boolean {
        if (sp == null) {
            init(context)
        }
        return sp?.getBoolean(key, false)!!
    }


    fun setSharedStringData(context: Context, key: String, value: String) {
        if (sp == null) {
            init(context)
        }
        sp!!.edit().putString(key, value).apply()
    }

    fun getSharedStringData(context: Context, key: String): String? {
        if (null == sp) {
            init(context)
        }
        return sp!!.getString(key, "")
    }

    /**
     * 保存showSplash标志
     */
    fun saveSplashTag(isShowed: Boolean) {
        // These helpers use SharedPreferencesManager with fixed keys rather than sp, so they need
        // no context and skip init.
        SharedPreferencesManager.saveBoolean("showSplash", isShowed)
    }

    /**
     * 读取showSplash标志
     */
    fun readSplashTagg(): Boolean {
        return SharedPreferencesManager.readBooean("showSplash")
    }

    fun saveUserInfoJson(userInfoJson: String) {
        LogUtil.i(TAG, "saveUserInfoJson: $userInfoJson")
        SharedPreferencesManager.saveString("userInfo", userInfoJson)
    }

    fun readUserInfoJson(): String {
        return SharedPreferencesManager.readString("userInfo")
    }



}
