/*
 * Takes a phone number and passes it on, as extra phone, to RegisterByPhonePassWordActivity; the
 * only input it refuses is an empty field.
 */
package com.mitaro.huibenbox.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.mitaro.huibenbox.R;
import com.mitaro.huibenbox.base.BaseActivity;
import com.mitaro.huibenbox.util.ToastUtil;

/**
 * 页面功能描述：第三方账号未绑定时的手机号页面，下一步到设置密码页面
 */
public class BindPhoneActivity extends BaseActivity {

    private EditText phone_et;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone);
        phone_et = findViewById(R.id.phone_et);
    }

    /**
     * The single View parameter fits a layout click handler, and nothing is sent to the server
     * here.
     */
    public void onClickNext(View view) {
        // The text is not trimmed, so a field holding only spaces passes this check and is sent on
        // as typed.
        if ("".equals(phone_et.getText().toString())) {
            ToastUtil.showToastCenter("请输入手机号码");
            return;
        }
        startActivity(new Intent(context, RegisterByPhonePassWordActivity.class).putExtra("phone", phone_et.getText().toString()));
    }
}
