/*
 * Fetches the AR image list through the activity's POSTNormalRequest and stores the parsed ARInfo
 * objects in the static arInfoList for AR screens to read. The list is replaced only when the
 * reply's result is "1". Before a reply arrives, or after a failed one, the list keeps its
 * previous contents.
 */
package com.mitaro.huibenbox.util;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mitaro.huibenbox.ar.ARInfo;
import com.mitaro.huibenbox.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 获取AR图列表，存在arInfoList里给AR页面用
 */
public class GetARImageModel {
    /**
     * Starts empty, so readers see an empty list before the first successful fetch.
     */
    public static List<ARInfo> arInfoList = new ArrayList<ARInfo>();
    private final BaseActivity activity;

    public GetARImageModel(BaseActivity activity) {
        this.activity = activity;
    }

    public void getARImageList() {
        activity.POSTNormalRequest(Constant.getIP("domain?do=getARImage"), null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    if ("1".equals(response.getString("result"))) {
                        // fastjson parses the array text into ARInfo objects; the assignment
                        // replaces the list object rather than filling the old one.
                        arInfoList = JSON.parseArray(response.getJSONArray("data").toString(), ARInfo.class);
                    }
                } catch (Exception e) {
                    // A missing key or malformed data ends up here and leaves the old list in
                    // place.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            // Network errors are ignored, and the list stays as it was.
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
    }
}
