package com.hexmeet.hjt.login;

import com.hexmeet.hjt.model.LoginParams;

/** Stand-in for HexMeet's LoginFragmentCallback (com.hexmeet.hjt.login), written from its implementer MainActivity. */
public interface LoginFragmentCallback {

    void gotoPrivateLogin();

    void gotoCloudLogin();

    void gotoLoginDetail(int mod);

    void onBackClick(String btnType);

    void gotAdvanceSetting(boolean isGOT);

    void dialOut();

    void doLogin(LoginParams loginParams, boolean isGuest, String msid);
}
