/*
 * Tests ReadingActivity, where each line of a box's video is played, looped, recorded and played
 * back before the clips are merged into a dubbing. reading() configures Robolectric's media
 * players before the activity exists: the box video lasts 9 s and reports its first rendered
 * frame, while any other source lasts 500 ms. Each created player's shadow is kept in players, so
 * a test can find the one playing a recording. The activity is reached from the box detail's
 * dubbing button and is returned only once its video player reports that it is playing.
 */
package com.mitaro.huibenbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.mitaro.huibenbox.activity.BoxListDetailsActivity;
import com.mitaro.huibenbox.activity.DubbingDetailActivity;
import com.mitaro.huibenbox.activity.ReadingActivity;
import com.mitaro.huibenbox.bean.DubbingBean;
import com.mitaro.huibenbox.view.VideoPlayView;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import androidx.test.platform.app.InstrumentationRegistry;

import cn.jzvd.JZMediaManager;
import cn.jzvd.Jzvd;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/** Dubbing a box line by line (ReadingActivity), as the box detail's dubbing button starts it. */
public class ReadingTest extends BoxAppTest {
    /**
     * Filled by the create listener in reading(); JUnit makes a new instance for each test, so
     * each test starts with an empty list.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();

    @Test
    public void eachLinePlaysLoopsRecordsAndPlaysBack() {
        ReadingActivity reading = reading();
        ListView lines = reading.findViewById(R.id.read_list);
        // The first row shows the line counter, the English and Chinese text and the line's length
        // of 2.00 s.
        assertTrue(screen(lines).contains("1/3\nI am a hungry cat.\n我是一只饿猫。\n2.00 s\n"));
        row(lines, 1).performClick();                                   // line 2: 3.0 s to 5.2 s
        // Tapping row 1 seeks the video to the line's start at 3000 ms; 200 ms of tolerance allows
        // for playback having moved on.
        idleUntil(() -> Math.abs(JZMediaManager.getCurrentPosition() - 3000) < 200);
        // Idling 2.5 s carries playback past the line's 5.2 s end, after which the player must
        // have jumped back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        idleUntil(() -> JZMediaManager.getCurrentPosition() < 5200);    // back to the line's start

        String recording = record(lines, 0);
        // A finished recording shows an accuracy of 100.
        assertEquals(100, ((ProgressBar) row(lines, 0).findViewById(R.id.pb_progressbar_accuracy)).getProgress());
        ImageView play = row(lines, 0).findViewById(R.id.read_iv_start);
        play.performClick();
        // While the clip plays back, the button shows the stop icon.
        assertEquals(R.mipmap.ic_reading_stop, icon(play));
        // Waits for a started player whose source is the recording file, which shows that playback
        // used the clip and not the video.
        idleUntil(() -> players.stream().anyMatch(p -> DataSource.toDataSource(recording).equals(p.getDataSource())
                && p.getState() == ShadowMediaPlayer.State.STARTED));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));   // the recording ends
        // Once the 500 ms clip has ended, the icon returns to start.
        idleUntil(() -> icon(row(lines, 0).findViewById(R.id.read_iv_start)) == R.mipmap.ic_reading_start);
    }

    @Test
    public void submitMergesTheClipsAndOpensTheDubbing() {
        ReadingActivity reading = reading();
        record(reading.findViewById(R.id.read_list), 1);
        reading.findViewById(R.id.bt_reading).performClick();
        DubbingDetailActivity done = next(reading, DubbingDetailActivity.class);
        assertEquals("reading", done.getIntent().getStringExtra("type"));
        DubbingBean bean = (DubbingBean) done.getIntent().getSerializableExtra("bean");
        // The bean carries the box's id and name and the path of the merged mp4 on the device.
        assertEquals("1", bean.getBoxId());
        assertEquals("The Hungry Cat", bean.getBoxName());
        File merged = new File(bean.getRecordingUrl());
        assertTrue(merged.getName().endsWith(".mp4") && merged.length() > 0);
        // Submitting also finishes the reading screen.
        assertTrue(reading.isFinishing());
    }

    @Test
    public void failedVideoDownloadSaysSo() {
        ReadingActivity reading = reading();
        // Nothing listens on port 1, so the video download behind submit fails and a toast reports
        // it.
        System.setProperty("http.proxyPort", "1");                      // the network is gone
        reading.findViewById(R.id.bt_reading).performClick();
        waitToast("视频下载失败，请重试");
    }

    @Test
    public void backLeavesFullscreenFirstAndLeavingWhileRecordingFreesTheMicrophone() throws Exception {
        ReadingActivity reading = reading();
        ((VideoPlayView) reading.findViewById(R.id.videoplayer)).startWindowFullscreen();
        Thread.sleep(400);                                   // the player ignores a back press in its first 300 ms
        reading.onBackPressed();
        assertFalse(reading.isFinishing());
        row(reading.findViewById(R.id.read_list), 0).findViewById(R.id.read_iv_audio).performClick();
        // The microphone button has started a recording, so the recorder field is read by
        // reflection to check its state.
        MediaRecorder mic = ReflectionHelpers.getField(reading, "mRecorder");
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadowOf(mic).getState());
        // Destroying the activity in the middle of a recording must release the recorder.
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(reading);
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(mic).getState());
    }

    /** ReadingActivity started by the box's dubbing button, its video playing. */
    private ReadingActivity reading() {
        // Set before the activity creates any player; data sources are compared to pick each
        // source's length.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            if (!source.equals(DataSource.toDataSource(BoxDetailTest.MEDIA + "box1_silent.mp4"))) {
                return new ShadowMediaPlayer.MediaInfo(500, 0);
            }
            ShadowMediaPlayer.MediaInfo video = new ShadowMediaPlayer.MediaInfo(9000, 0);
            video.scheduleInfoAtOffset(1, MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);   // its first frame shows
            return video;
        });
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        // RECORD_AUDIO is granted up front so the microphone button records instead of asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        BoxListDetailsActivity detail = openBox(boxTab(), 1);
        withText(detail.getWindow().getDecorView(), "配音").performClick();
        ReadingActivity reading = next(detail, ReadingActivity.class);
        VideoPlayView video = reading.findViewById(R.id.videoplayer);
        // The screen hands the player its surface.
        JZMediaManager.textureView.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 320, 200);
        // Each poll advances the main looper by 5 ms so the scheduled media events fire, until
        // both the view state and the static flag say playing.
        idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5));
            return video.currentState == Jzvd.CURRENT_STATE_PLAYING && VideoPlayView.isPlaying;
        });
        return reading;
    }

    /** Records line {@code i} through its microphone button; returns the file the app keeps for it. */
    private static String record(ListView lines, int i) {
        row(lines, i).findViewById(R.id.read_iv_audio).performClick();
        // The play button becomes visible once the recording is finished.
        idleUntil(() -> row(lines, i).findViewById(R.id.read_iv_start).getVisibility() == View.VISIBLE);
        // The app keeps the last recording's path in shared preferences under audio_path, and that
        // file must exist.
        String path = lines.getContext().getSharedPreferences("sp_name_audio", Context.MODE_PRIVATE).getString("audio_path", null);
        assertTrue(new File(path).isFile());
        return path;
    }

    private static int icon(View image) {
        // Returns the resource id the drawable was created from, so icons are compared by
        // resource.
        return shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId();
    }
}
