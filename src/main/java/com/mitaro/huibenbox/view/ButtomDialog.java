/*
 * Bottom dialog with four actions and a cancel button. builder inflates the layout, wires every
 * button to this object and creates the Dialog, so it must run before setTextView, setCancelable
 * or show. Cancel is dismissed here. Other clicks are passed on by view id, and the caller decides
 * what each one does and whether to dismiss.
 */
package com.mitaro.huibenbox.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.mitaro.huibenbox.R;

/**
 * 底部弹出的宝贝菜单：设为当前、拍照、相册、删除；点击的控件id交给OnClickDialogListenerSure
 */
public class ButtomDialog implements View.OnClickListener {

    public interface OnClickDialogListenerSure {
        void onClick(int viewId);
    }

    private final Activity activity;
    public Dialog dialog;
    private TextView setCurrTv;
    private OnClickDialogListenerSure listener;

    public ButtomDialog(Activity activity) {
        this.activity = activity;
    }

    public ButtomDialog builder() {
        View view = View.inflate(activity, R.layout.buttom_dialog, null);
        setCurrTv = view.findViewById(R.id.set_curr_tv);
        // All five buttons share this one listener and are told apart by id in onClick.
        for (int id : new int[]{R.id.set_curr_tv, R.id.btn_take_photo, R.id.btn_pick_photo, R.id.delete_tv, R.id.btn_cancel}) {
            view.findViewById(id).setOnClickListener(this);
        }
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        // Bottom gravity with full width and wrapped height makes the dialog sit as a strip along
        // the lower edge of the screen.
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return this;
    }

    /**
     * Changes the label of the set-as-current entry only; its click handling is unchanged.
     */
    public void setTextView(String text) {
        setCurrTv.setText(text);
    }

    public void setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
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
            // Clicks made before a listener is set are ignored, and the dialog stays open after a
            // click is passed on.
            listener.onClick(v.getId());
        }
    }
}
