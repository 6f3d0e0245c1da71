package cn.easyar.engine;

/**
 * Stand-in for the EasyAR engine (cn.easyar.engine), which no registry here serves; written from its
 * caller GLView. No camera or tracking runs: the lifecycle calls that GLView forwards do nothing.
 */
public class EasyAR {

    public static void onResume() {
    }

    public static void onPause() {
    }
}
