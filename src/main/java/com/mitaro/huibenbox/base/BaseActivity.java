/*
 * Gives each screen built on it the context field, a POST helper that adds the boxapp header and
 * the user's token, one reusable loading dialog and a back handler for layouts. Subclasses call
 * POSTNormalRequest from onCreate or from click handlers, and show or hide the dialog around the
 * request.
 */
package com.mitaro.huibenbox.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Response;
import com.mitaro.huibenbox.util.Constant;
import com.mitaro.huibenbox.volly.NormalRequest;
import com.mitaro.huibenbox.volly.VolleyTool;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 页面基类：context、带boxapp和token头的POST请求、加载框、返回键
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Set in onCreate, so it is null until super.onCreate has run.
     */
    protected Context context;
    private Dialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
    }

    /**
     * 用POST，对volley的Request类的空间初始化；参数值按字符串发送，params可为null
     */
    public void POSTNormalRequest(String url, Map<String, ?> params, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        Map<String, String> header = new HashMap<String, String>();
        //boxapp写死传1
        header.put("boxapp", "1");
        // No token header is sent while no user is logged in.
        if (Constant.user != null) {
            header.put("token", Constant.user.getLogin_token());
        }
        Map<String, String> request = null;
        if (params != null) {
            request = new HashMap<String, String>();
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                // Each value is turned into text with String.valueOf, so 3 is sent as 3 and a null
                // value as the word null.
                request.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        Log.i("url=====>", url);
        VolleyTool.getInstance(this).getmRequestQueue().add(new NormalRequest(url, header, request, listener, errorListener));
    }

    public void ShowLoadingDialog() {
        // The dialog is built once and reused; it is not shown again while it is already showing,
        // or once the activity is finishing.
        if (loadingDialog == null) {
            loadingDialog = new Dialog(this);
            loadingDialog.setContentView(new ProgressBar(this));
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        if (!isFinishing() && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void HideLoadingDialog() {
        // Does nothing if the dialog was never built or is already hidden.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 布局里的返回按钮
     */
    public void onClickBack(View view) {
        finish();
    }
}
