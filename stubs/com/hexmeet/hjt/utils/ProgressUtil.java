package com.hexmeet.hjt.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for HexMeet's ProgressUtil (com.hexmeet.hjt.utils), written from the app's caller
 * (MainActivity). showDelayed shows a progress dialog with the hint after the delay; unless dismiss
 * comes first, the dialog closes and the timeout runnable runs timeout ms after showDelayed.
 */
public class ProgressUtil {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable show, expire;
    private final int timeout;
    private ProgressDialog dialog;

    public ProgressUtil(Activity activity, int timeout, Runnable onTimeout, String hint) {
        this.timeout = timeout;
        show = () -> {
            if (!activity.isFinishing()) {
                dialog = ProgressDialog.show(activity, null, hint);
            }
        };
        expire = () -> {
            dismiss();
            onTimeout.run();
        };
    }

    public void showDelayed(int delay) {
        dismiss();
        handler.postDelayed(show, delay);
        handler.postDelayed(expire, timeout);
    }

    public void dismiss() {
        handler.removeCallbacks(show);
        handler.removeCallbacks(expire);
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
