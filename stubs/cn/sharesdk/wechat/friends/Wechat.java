package cn.sharesdk.wechat.friends;

/** Stand-in for ShareSDK's Wechat platform (cn.sharesdk), written from the app's caller (LoginActivity): its name only. */
public class Wechat {

    public static final String NAME = "Wechat";
}
