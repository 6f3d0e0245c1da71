/*
 * Runs BaseApplication's setup, then initializes the image loader with default settings before any
 * screen asks it to display an image.
 */
package com.mitaro.huibenbox.base;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.quatator.core.base.BaseApplication;

/**
 * 应用入口：BaseApplication.application 由父类 onCreate 设为本应用；初始化 Universal Image Loader
 */
public class MyApplication extends BaseApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }
}
