/*
 * Clears the in-memory and saved login state, shows the server's message, and restarts at the
 * login screen as a fresh task.
 */
package com.mitaro.huibenbox.util;

import android.app.Activity;
import android.content.Intent;

import org.json.JSONObject;

/**
 * 服务器返回 downline（账号在别处登录）时退出登录，回到登录页
 */
public class LogoutUtil {

    public static void onLogout(Activity activity, JSONObject response) {
        Constant.user = null;
        Constant.baby = null;
        // Empty strings overwrite the saved user and baby, so the next start finds no login.
        PreferenceUtils.setPrefString(activity, "USER", "");
        PreferenceUtils.setPrefString(activity, "CurrentBaby", "");
        ToastUtil.showToast(response.optString("message", "请重新登录"));
        // NEW_TASK together with CLEAR_TASK drops every activity in the task, so Back cannot
        // return to logged-in screens.
        activity.startActivity(new Intent().setClassName(activity, "com.mitaro.huibenbox.activity.LoginActivity")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        activity.finish();
    }
}
