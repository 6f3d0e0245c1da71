/*
 * Returns the device brand string from android.os.Build.
 */
package com.mitaro.huibenbox.util;

import android.os.Build;

public class SystemUtil {

    public static String getDeviceBrand() {
        return Build.BRAND;
    }
}
