/*
 * Shows short toasts through the application context, so callers need no Activity; showToastCenter
 * puts the toast in the middle of the screen.
 */
package com.mitaro.huibenbox.util;

import android.view.Gravity;
import android.widget.Toast;

import com.quatator.core.base.BaseApplication;

/**
 * 用应用的context弹Toast
 */
public class ToastUtil {

    public static void showToast(String msg) {
        // Must be called on a thread with a Looper, normally the main thread.
        Toast.makeText(BaseApplication.Companion.getApplication(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void showToastCenter(String msg) {
        Toast toast = Toast.makeText(BaseApplication.Companion.getApplication(), msg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
