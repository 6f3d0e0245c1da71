package com.mitaro.huibenbox.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.mitaro.huibenbox.R;
import com.mitaro.huibenbox.bean.BooksVideoBean;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

/**
 * 视频页面: plays the BooksVideoBean given in extra "video" (its first data url, as TxtActivity
 * reads it).
 */
public class VideoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        BooksVideoBean bean = JSON.parseObject(getIntent().getStringExtra("video"), BooksVideoBean.class);
        if (bean == null || bean.getData() == null || bean.getData().isEmpty()) {
            finish();
            return;
        }
        JzvdStd player = findViewById(R.id.video_player);
        player.setUp(bean.getData().get(0).getUrl().split(",")[0], bean.getContent(), Jzvd.SCREEN_WINDOW_NORMAL);
        player.startVideo();
    }

    @Override
    public void onBackPressed() {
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
