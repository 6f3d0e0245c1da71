package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the ShareSDK sign-in and share service (cn.sharesdk), which no registry here serves;
 * written from the app's caller (LoginActivity.loginThird). No service is reached: a test or a run
 * gives a platform its account with setAccount, and that platform's showUser reports it.
 */
public class ShareSDK {

    static final Map<String, String> userIds = new HashMap<>();
    static final Map<String, HashMap<String, Object>> users = new HashMap<>();

    public static Platform getPlatform(String name) {
        return new Platform(name);
    }

    /** Gives the platform (QQ.NAME, Wechat.NAME, SinaWeibo.NAME) a signed-in account; a null userId takes it away. */
    public static void setAccount(String platformName, String userId, Map<String, Object> fields) {
        if (userId == null) {
            userIds.remove(platformName);
            users.remove(platformName);
        } else {
            userIds.put(platformName, userId);
            users.put(platformName, new HashMap<>(fields));
        }
    }
}
