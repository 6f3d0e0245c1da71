/*
 * The same bottom-dialog pattern with only take-photo, pick-photo and cancel. builder must run
 * before show; cancel is dismissed here, and the two photo choices are passed on by view id
 * without dismissing.
 */
package com.mitaro.huibenbox.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.mitaro.huibenbox.R;

/**
 * 底部弹出的“拍照 / 从相册选择”；点击的控件id交给OnClickDialogListenerSure
 */
public class ChiosePicDialog implements View.OnClickListener {

    public interface OnClickDialogListenerSure {
        void onClick(int viewId);
    }

    private final Activity activity;
    /** 点对话框外面是否关闭 */
    private final boolean cancelOutside;
    public Dialog dialog;
    private OnClickDialogListenerSure listener;

    public ChiosePicDialog(Activity activity) {
        // By default, touching outside the dialog closes it.
        this(activity, true);
    }

    public ChiosePicDialog(Activity activity, boolean cancelOutside) {
        this.activity = activity;
        this.cancelOutside = cancelOutside;
    }

    public ChiosePicDialog builder() {
        View view = View.inflate(activity, R.layout.chiose_pic_dialog, null);
        for (int id : new int[]{R.id.btn_take_photo, R.id.btn_pick_photo, R.id.btn_cancel}) {
            view.findViewById(id).setOnClickListener(this);
        }
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        // The flag is applied at build time, so the constructor's choice holds for this instance.
        dialog.setCanceledOnTouchOutside(cancelOutside);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        // Full width with wrapped height at the bottom makes the dialog a strip along the lower
        // edge of the screen.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return this;
    }

    public void setOnClickListenerSure(OnClickDialogListenerSure listener) {
        this.listener = listener;
    }

    public void show() {
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_cancel) {
            dialog.dismiss();
        } else if (listener != null) {
            // With no listener set, the photo buttons do nothing.
            listener.onClick(v.getId());
        }
    }
}
