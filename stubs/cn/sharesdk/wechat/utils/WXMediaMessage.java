package cn.sharesdk.wechat.utils;

/** Stand-in for ShareSDK's WXMediaMessage (cn.sharesdk.wechat.utils), written from WXEntryActivity. */
public class WXMediaMessage {

    public interface IMediaObject {
    }

    public IMediaObject mediaObject;
}
