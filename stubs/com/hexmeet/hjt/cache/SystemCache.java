package com.hexmeet.hjt.cache;

import com.hexmeet.hjt.model.LoginParams;

/**
 * Stand-in for HexMeet's SystemCache (com.hexmeet.hjt.cache), written from the app's caller
 * (MainActivity.doLogin); it also keeps the last login's params for the meeting screen.
 */
public class SystemCache {

    private static final SystemCache instance = new SystemCache();
    private boolean anonymousMakeCall;
    private LoginParams loginParams;

    public static SystemCache getInstance() {
        return instance;
    }

    public void setAnonymousMakeCall(boolean anonymousMakeCall) {
        this.anonymousMakeCall = anonymousMakeCall;
    }

    public LoginParams getLoginParams() {
        return loginParams;
    }

    public void setLoginParams(LoginParams loginParams) {
        this.loginParams = loginParams;
    }
}
