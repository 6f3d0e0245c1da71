/*
 * Confirm dialog with a title, a message and two buttons. builder inflates the layout and creates
 * the Dialog, so it must run before any setter or show. The setters return this for chaining and
 * make their part visible. Each button first dismisses the dialog, then runs the caller's listener
 * if one was given.
 */
package com.mitaro.huibenbox.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.mitaro.huibenbox.R;

/**
 * 确认框：标题、内容、取消与确定；按钮先关闭对话框再执行监听
 */
public class MyAlertDialog {
    private final Context context;
    private Dialog dialog;
    private TextView txtTitle, txtMsg, btnNeg, btnPos;

    public MyAlertDialog(Context context) {
        this.context = context;
    }

    public MyAlertDialog builder() {
        View view = View.inflate(context, R.layout.my_alert_dialog, null);
        txtTitle = view.findViewById(R.id.txt_title);
        txtMsg = view.findViewById(R.id.txt_msg);
        btnNeg = view.findViewById(R.id.btn_neg);
        btnPos = view.findViewById(R.id.btn_pos);
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        // Gives the positive button a dismiss-only handler, so it closes the dialog even if the
        // caller never sets one.
        setPositiveButton(null);
        return this;
    }

    public MyAlertDialog setTitle(String title) {
        txtTitle.setText(title);
        // Setting a title makes its view visible, whatever visibility the layout gave it.
        txtTitle.setVisibility(View.VISIBLE);
        return this;
    }

    public MyAlertDialog setMsg(String msg) {
        txtMsg.setText(msg);
        txtMsg.setVisibility(View.VISIBLE);
        return this;
    }

    public MyAlertDialog setNegativeButton(View.OnClickListener listener) {
        // The negative button is shown only once this is called, even with a null listener; until
        // then it keeps the layout's visibility.
        btnNeg.setVisibility(View.VISIBLE);
        btnNeg.setOnClickListener(dismissThen(listener));
        return this;
    }

    public MyAlertDialog setPositiveButton(View.OnClickListener listener) {
        // Unlike the negative button, this leaves the button's visibility unchanged.
        btnPos.setOnClickListener(dismissThen(listener));
        return this;
    }

    private View.OnClickListener dismissThen(final View.OnClickListener listener) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dismiss runs before the listener, so a listener that opens another dialog
                // does so after this one has closed.
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        };
    }

    public void show() {
        dialog.show();
    }
}
