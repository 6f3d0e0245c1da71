package cn.sharesdk.sina.weibo;

/** Stand-in for ShareSDK's SinaWeibo platform (cn.sharesdk), written from the app's caller (LoginActivity): its name only. */
public class SinaWeibo {

    public static final String NAME = "SinaWeibo";
}
