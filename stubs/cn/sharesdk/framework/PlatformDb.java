package cn.sharesdk.framework;

/** Stand-in for ShareSDK's PlatformDb (cn.sharesdk), written from the app's caller (LoginActivity). */
public class PlatformDb {

    private final String userId;

    PlatformDb(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }
}
