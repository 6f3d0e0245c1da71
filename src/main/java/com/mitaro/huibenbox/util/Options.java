/*
 * Builds Universal Image Loader options on one shared base of memory cache, disk cache and
 * EXIF-aware decoding. The overloads differ only in whether a RoundedBitmapDisplayer is added.
 */
package com.mitaro.huibenbox.util;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * Universal Image Loader 的显示配置
 */
public class Options {

    /**
     * A new Builder is made on each call, so one caller's displayer never carries into another
     * caller's options.
     */
    private static DisplayImageOptions.Builder builder() {
        return new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).considerExifParams(true);
    }

    public static DisplayImageOptions getListOptions() {
        return builder().build();
    }

    /**
     * 圆角图片，cornerRadius为圆角像素
     */
    public static DisplayImageOptions getListOptions(int cornerRadius) {
        return builder().displayer(new RoundedBitmapDisplayer(cornerRadius)).build();
    }

    /**
     * 圆角图片，cornerRadius为圆角像素，margin为边距像素
     */
    public static DisplayImageOptions getListOptions(int cornerRadius, int margin) {
        // The margin insets the rounded image from the view's edges by that many pixels.
        return builder().displayer(new RoundedBitmapDisplayer(cornerRadius, margin)).build();
    }

    /**
     * 头像
     */
    public static DisplayImageOptions getHeaderOptions() {
        // Gives the same options as getListOptions(), so header images get no rounding here.
        return builder().build();
    }
}
