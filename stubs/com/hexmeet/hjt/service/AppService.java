package com.hexmeet.hjt.service;

import android.os.Handler;
import android.os.Looper;

import com.hexmeet.hjt.cache.SystemCache;
import com.hexmeet.hjt.model.LoginParams;

/**
 * Stand-in for HexMeet's AppService (com.hexmeet.hjt.service), written from the app's caller
 * (MainActivity). No server is reached: loginInThread keeps the params in SystemCache and then, on
 * the main looper, runs what LoginFragment asked to run after login. No call media runs here, so
 * nothing is ever calling.
 */
public class AppService {

    private boolean userInLogin;
    private Runnable afterLogin;

    public boolean isCalling() {
        return false;
    }

    public void setUserInLogin(boolean userInLogin) {
        this.userInLogin = userInLogin;
    }

    public void setAfterLogin(Runnable afterLogin) {
        this.afterLogin = afterLogin;
    }

    public void loginInThread(LoginParams params, boolean isGuest, String msid) {
        SystemCache.getInstance().setLoginParams(params);
        if (afterLogin != null) {
            new Handler(Looper.getMainLooper()).post(afterLogin);
        }
    }
}
