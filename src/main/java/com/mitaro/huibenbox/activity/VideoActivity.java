/*
 * Parses a BooksVideoBean from the JSON in extra video and plays the first address of its first
 * data item, with the bean's content as the title. When a baby is selected, it also reports one
 * view to the server. The player is released on pause, and the back key goes to the player first.
 */
package com.mitaro.huibenbox.activity;

import android.os.Bundle;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mitaro.huibenbox.R;
import com.mitaro.huibenbox.base.BaseActivity;
import com.mitaro.huibenbox.bean.BooksVideoBean;
import com.mitaro.huibenbox.util.Constant;

import org.json.JSONObject;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

/**
 * 视频页面: plays the BooksVideoBean given in extra "video" (its first data url, as TxtActivity
 * reads it), and reports the view as TxtActivity does.
 */
public class VideoActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        BooksVideoBean bean = JSON.parseObject(getIntent().getStringExtra("video"), BooksVideoBean.class);
        // A missing extra, or a bean without data items, closes the screen before any player is
        // set up.
        if (bean == null || bean.getData() == null || bean.getData().isEmpty()) {
            finish();
            return;
        }
        JzvdStd player = findViewById(R.id.video_player);
        // The url may hold several comma-separated addresses, and only the part before the first
        // comma is played; for example, a.mp4,b.mp4 plays a.mp4.
        player.setUp(bean.getData().get(0).getUrl().split(",")[0], bean.getContent(), Jzvd.SCREEN_WINDOW_NORMAL);
        player.startVideo();
        addCount(bean);
    }

    public void addCount(BooksVideoBean bean) {
        // No count is sent while no baby is selected; the response is only logged, and errors are
        // ignored.
        if (Constant.baby != null) {
            // res_type 2 is the type this screen reports for its views (1 audio, 4 book).
            String url = "domain?do=addcount&res_type=2&baby_id=" + Constant.baby.getId() + "&res_id=" + bean.getResource_id();
            POSTNormalRequest(Constant.getIP(url), null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    Log.i("addcount", response.toString());
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // When the player takes the back press, for example to leave its full-screen mode, the
        // activity stays open.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Jzvd.releaseAllVideos();
    }
}
