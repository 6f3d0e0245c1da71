package cn.sharesdk.framework;

import java.util.HashMap;

/**
 * Stand-in for ShareSDK's Platform (cn.sharesdk), written from the app's caller (LoginActivity).
 * showUser reports at once: onComplete with the fields of the account given by ShareSDK.setAccount,
 * or onError when none was given.
 */
public class Platform {

    public static final int ACTION_USER_INFOR = 8;

    private final String name;
    private PlatformActionListener listener;

    Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * Keeps the account here, whereas ShareSDK's removeAccount clears the stored authorization.
     */
    public void removeAccount(boolean removeCookie) {
    }

    public void SSOSetting(boolean disable) {
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public PlatformDb getDb() {
        return new PlatformDb(ShareSDK.userIds.get(name));
    }

    public void showUser(String account) {
        HashMap<String, Object> user = ShareSDK.users.get(name);
        if (listener == null) {
            return;
        }
        if (user == null) {
            listener.onError(this, ACTION_USER_INFOR, new IllegalStateException("no " + name + " account given to the ShareSDK stand-in"));
        } else {
            listener.onComplete(this, ACTION_USER_INFOR, new HashMap<>(user));
        }
    }
}
