/*
 * Lazily creates one Volley RequestQueue for the whole process on the first getInstance call and
 * hands the same queue out afterwards.
 */
package com.mitaro.huibenbox.volly;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * 全应用共用一个Volley请求队列
 */
public class VolleyTool {
    private static VolleyTool mInstance;
    private final RequestQueue mRequestQueue;

    private VolleyTool(Context context) {
        // The application context keeps the queue from holding an Activity; contexts passed after
        // the first call are ignored.
        mRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    public static synchronized VolleyTool getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new VolleyTool(context);
        }
        return mInstance;
    }

    public RequestQueue getmRequestQueue() {
        return mRequestQueue;
    }
}
