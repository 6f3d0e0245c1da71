/*
 * Plays the address in extra videoUrl in a full-screen window with no title, and releases the
 * player when the screen is paused.
 */
package com.mitaro.huibenbox.activity;

import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.mitaro.huibenbox.R;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

/**
 * Plays "videoUrl" full screen; back returns to TxtActivity, which counts the view.
 */
public class VideoPlayActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_video);
        JzvdStd player = findViewById(R.id.video_player);
        player.setUp(getIntent().getStringExtra("videoUrl"), "", Jzvd.SCREEN_WINDOW_NORMAL);
        player.startVideo();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback starts only in onCreate, so returning to the screen after a pause does not
        // resume it.
        Jzvd.releaseAllVideos();
    }
}
