package cn.easyar.engine;

import android.app.Activity;

/**
 * Stand-in for the EasyAR engine (cn.easyar.engine), which no registry here serves; written from its
 * caller GLView. No camera or tracking runs: initialize reports success, and the lifecycle calls that
 * GLView forwards do nothing.
 */
public class EasyAR {

    public static boolean initialize(Activity activity, String key) {
        return true;
    }

    public static void onResume() {
    }

    public static void onPause() {
    }
}
