/*
 * Handles requests from WeChat through the ShareSDK handler activity. A get-message request
 * relaunches this app, and a show-message request carrying app extension data toasts its extra
 * info.
 */
package com.mitaro.huibenbox.wxapi;

import android.content.Intent;
import android.widget.Toast;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;
import cn.sharesdk.wechat.utils.WechatHandlerActivity;

public class WXEntryActivity extends WechatHandlerActivity {

    /**
     * 处理微信发出的向第三方应用请求app message，启动本应用
     */
    @Override
    public void onGetMessageFromWXReq(WXMediaMessage msg) {
        if (msg != null) {
            // Launch intent for this app's own package. Null messages are ignored.
            Intent iLaunchMyself = getPackageManager().getLaunchIntentForPackage(this.getPackageName());
            startActivity(iLaunchMyself);
        }
    }

    /**
     * 处理微信向第三方应用发起的消息，显示其中的扩展信息
     */
    @Override
    public void onShowMessageFromWXReq(WXMediaMessage msg) {
        if (msg != null && msg.mediaObject != null
                && (msg.mediaObject instanceof WXAppExtendObject)) {
            WXAppExtendObject appInfo = (WXAppExtendObject) msg.mediaObject;
            // Other media object types are ignored without any message.
            Toast.makeText(this, appInfo.extInfo, Toast.LENGTH_SHORT).show();
        }
    }

}
