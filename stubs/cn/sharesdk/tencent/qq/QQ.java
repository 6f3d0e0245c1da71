package cn.sharesdk.tencent.qq;

/** Stand-in for ShareSDK's QQ platform (cn.sharesdk), written from the app's caller (LoginActivity): its name only. */
public class QQ {

    public static final String NAME = "QQ";
}
