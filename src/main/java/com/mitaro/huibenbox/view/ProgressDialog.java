/*
 * Wraps a platform Dialog around the progress_dialog layout. It keeps the title, percent text and
 * bar from that layout, so callers can update them through setTitle and setProgress between show
 * and dismiss.
 */
package com.mitaro.huibenbox.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mitaro.huibenbox.R;

/**
 * 带标题和百分比的进度框（下载、合成）
 */
public class ProgressDialog {
    private final Dialog dialog;
    private final TextView title, percent;
    private final ProgressBar bar;

    public ProgressDialog(Context context) {
        View view = View.inflate(context, R.layout.progress_dialog, null);
        title = view.findViewById(R.id.progress_title);
        percent = view.findViewById(R.id.progress_percent);
        bar = view.findViewById(R.id.progress_bar);
        dialog = new Dialog(context);
        // Must come before setContentView, because a window feature can't be requested after
        // content is added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        // Outside taps never close it; whether the back key does depends on setOnBackPressed.
        dialog.setCanceledOnTouchOutside(false);
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    /**
     * progress 为 0..100
     */
    public void setProgress(int progress) {
        bar.setProgress(progress);
        // The text shows the value exactly as given, with no clamping: 42 shows "42%".
        percent.setText(progress + "%");
    }

    /**
     * 返回键能否关闭进度框
     */
    public void setOnBackPressed(boolean cancelable) {
        dialog.setCancelable(cancelable);
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
