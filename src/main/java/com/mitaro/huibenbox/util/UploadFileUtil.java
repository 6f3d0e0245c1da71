/*
 * Posts a file as the multipart field "userfile" to the upload endpoint for the baby whose id is
 * in Constant.updateBabyId. It reports progress in percent, then either the returned image URL or
 * an error text. Callers must set Constant.updateBabyId first, because the id is read when the
 * request URL is built.
 */
package com.mitaro.huibenbox.util;

import android.app.Activity;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 上传宝贝头像（Constant.updateBabyId），成功时回调服务器给的图片地址
 */
public class UploadFileUtil {

    public interface UploadCallback {
        void onSuccess(String url);

        void onError(String msg);

        void onProgress(int progress);
    }

    public static void uploadFile(Activity activity, File file, final UploadCallback callback) {
        RequestParams params = new RequestParams();
        try {
            // A missing file fails at once through onError, and no request is sent.
            params.put("userfile", file);
        } catch (FileNotFoundException e) {
            callback.onError(e.getMessage());
            return;
        }
        HttpUtil.post(Constant.getIP("domain?do=uploadImg&baby_id=" + Constant.updateBabyId), params, new JsonHttpResponseHandler() {
            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                if (totalSize > 0) {
                    // Example: 512 of 2048 bytes gives 25; multiplying in long before dividing
                    // keeps the percentage from truncating to 0.
                    callback.onProgress((int) (bytesWritten * 100 / totalSize));
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                // A successful HTTP reply still carries a result flag; any value other than "1" is
                // reported with the server's message.
                if ("1".equals(response.optString("result"))) {
                    callback.onSuccess(response.optString("data"));
                } else {
                    callback.onError(response.optString("message"));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // String.valueOf turns a null throwable into "null" rather than throwing.
                callback.onError(String.valueOf(throwable));
            }
        });
    }
}
