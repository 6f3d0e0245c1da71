package com.android.tedcoder.wkvideoplayer.dlna.util;

import android.util.Log;

/**
 * Replacement for LogUtil of the tedcoder SuperVideoPlayer library, which no registry here serves;
 * written from its callers (MainActivity, MyFragment). Writes to android.util.Log.
 */
public final class LogUtil {

    public static void i(String tag, String message) {
        Log.i(tag, message);
    }
}
