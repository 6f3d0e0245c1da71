/*
 * Shows a dubbing's box name and cover from the DubbingBean in extra bean, and starts playing its
 * recording at once in the page's player.
 */
package com.mitaro.huibenbox.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.mitaro.huibenbox.R;
import com.mitaro.huibenbox.bean.DubbingBean;
import com.mitaro.huibenbox.util.Options;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

/**
 * 配音详情: the dubbing's name and cover, and its recording played. "type" is "reading" (just
 * made) or "myDubbing" (from the list).
 */
public class DubbingDetailActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dubbing_detail);
        // The starting intent must carry a DubbingBean under bean, since the name, the cover and
        // the recording address all come from it.
        DubbingBean bean = (DubbingBean) getIntent().getSerializableExtra("bean");
        ((TextView) findViewById(R.id.tv_title)).setText(bean.getBoxName());
        ImageLoader.getInstance().displayImage(bean.getDubbingImage(), (ImageView) findViewById(R.id.iv_cover), Options.getListOptions());
        JzvdStd player = findViewById(R.id.video_player);
        player.setUp(bean.getRecordingUrl(), bean.getBoxName(), Jzvd.SCREEN_WINDOW_NORMAL);
        player.startVideo();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Every player is released when the screen is paused, and playback is started only in
        // onCreate, so coming back to this screen does not restart it.
        Jzvd.releaseAllVideos();
    }
}
