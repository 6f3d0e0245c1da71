/*
 * Reports the display width and height in pixels from the current resources' display metrics.
 */
package com.mitaro.huibenbox.util;

import android.content.Context;

/**
 * 屏幕宽高（像素）
 */
public class SystemAttribute {

    public static int getWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
