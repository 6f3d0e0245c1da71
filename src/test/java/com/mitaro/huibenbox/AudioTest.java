/*
 * Drives the song screen end to end against the test server. It covers playback with the
 * highlighted lyric moving every three seconds and loop toggling. It downloads the mp3 and lrc and
 * plays them after the server stops. It checks that pausing and leaving the screen stop the player
 * and its timer thread, and it tests collect and share. ShadowMediaPlayer plays the registered
 * 10-second source, and the main looper is advanced by hand, so lyric timing follows simulated
 * time.
 */
package com.mitaro.huibenbox;

import static com.mitaro.huibenbox.LibraryTabTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mitaro.huibenbox.activity.AudioActivity;
import com.mitaro.huibenbox.activity.MainActivity;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** AudioActivity, the song opened from this week's plan on the library tab (Little Star Song, 10 s). */
public class AudioTest extends AppTest {
    /**
     * The song's URL as the server lists it; the shadow player is given media info for it, and the
     * share link must contain it.
     */
    private static final String MP3 = MEDIA + "audio301.mp3";
    private final List<MediaPlayer> players = new ArrayList<>();

    @Before
    public void media() {
        // Gives this source a 10000 ms duration, which the screen shows as 00:10.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(MP3), new ShadowMediaPlayer.MediaInfo(10000, 0));
        // Keeps players in creation order: index 0 is the first screen's player, index 1 the
        // offline screen's.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
    }

    private static AudioActivity song(MainActivity main) {
        // Opens the first song of the plan's listen row.
        tap(main.getWindow().getDecorView(), R.id.listenListView, 0);
        AudioActivity audio = next(main, AudioActivity.class);
        // Four lyric rows mean the lrc has been fetched and parsed.
        idleUntil(() -> lyrics(audio).getChildCount() == 4);
        return audio;
    }

    private static ListView lyrics(AudioActivity audio) {
        return audio.findViewById(R.id.listview);
    }

    /** The lyric line drawn in white, the one being sung. */
    private static String sung(AudioActivity audio) {
        ListView list = lyrics(audio);
        // Only rows laid out as children are checked; null means no row is white.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView line = (TextView) list.getChildAt(i);
            if (line.getCurrentTextColor() == Color.WHITE) return line.getText().toString();
        }
        return null;
    }

    /** Taps play; frames of the turning cover then come one a frame time, not all at once. */
    private static void start(AudioActivity audio) {
        ShadowChoreographer.setPaused(true);
        audio.findViewById(R.id.iv_play_left).performClick();
    }

    /** Lets the clock run in small steps (one long idleFor stops at the layout barrier). */
    private static void play(long millis) {
        // play(3000) runs 60 steps of 50 ms.
        for (long t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    @Test
    public void playsWithTheLyricsInStepAndLoops() {
        MainActivity main = library("13800000000", "123456");
        AudioActivity audio = song(main);
        // The shadow player's duration, formatted as mm:ss.
        assertEquals("00:10", ((TextView) audio.findViewById(R.id.sumtime_tv)).getText().toString());
        start(audio);
        assertTrue(players.get(0).isPlaying());
        assertEquals(R.mipmap.mp3play_1, image(audio.findViewById(R.id.iv_play_left)));
        // At 3 s, 6 s and 9 s the white row has moved to the first, second and third line.
        play(3000);
        assertEquals("Little star up in the sky", sung(audio));
        play(3000);
        assertEquals("Shining bright, shining high", sung(audio));
        play(3000);
        assertEquals("Good night, little star", sung(audio));

        ImageView loop = audio.findViewById(R.id.looper_iv);
        loop.performClick();
        // The loop button sets looping on the same player, and a second tap clears it.
        assertTrue(players.get(0).isLooping());
        assertEquals(R.mipmap.mp3cycle_1, image(loop));
        loop.performClick();
        assertFalse(players.get(0).isLooping());
    }

    @Test
    public void downloadsTheSongAndLyricsThenPlaysOffline() {
        MainActivity main = library("13800000000", "123456");
        AudioActivity audio = song(main);
        ImageView download = audio.findViewById(R.id.download_iv);
        download.performClick();
        // The icon changes at once, while the files arrive asynchronously.
        assertEquals(R.mipmap.mp3_down_1, image(download));
        // Files are stored under the song id 301 on external storage.
        File dir = new File(Environment.getExternalStorageDirectory(), "hbs/voice/301");
        File mp3 = new File(dir, "301.mp3"), lrc = new File(dir, "301.lrc");
        idleUntil(() -> mp3.length() > 0 && lrc.length() > 0);
        audio.finish();

        // With the server stopped, the second screen can only play and show lyrics from the
        // downloaded files.
        server.stop();
        // The local path needs its own media info before the shadow player can play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(mp3.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(10000, 0));
        AudioActivity offline = song(main);
        // The downloaded icon shows on opening, before any tap.
        assertEquals(R.mipmap.mp3_down_1, image(offline.findViewById(R.id.download_iv)));
        start(offline);
        // Shows that the offline screen plays the local file rather than the URL.
        assertEquals(DataSource.toDataSource(mp3.getAbsolutePath()), shadowOf(players.get(1)).getDataSource());
        assertTrue(players.get(1).isPlaying());
        play(3000);
        assertEquals("Little star up in the sky", sung(offline));
    }

    /**
     * java.util.Timer names its thread Timer-N, so this counts live timers.
     */
    private static long timerThreads() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.isAlive() && t.getName().startsWith("Timer-")).count();
    }

    @Test
    public void pausedScreenPlaysOnAndTheLeftScreenFreesItsPlayerAndTimers() {
        MainActivity main = library("13800000000", "123456");
        // Baseline, so only timers the song screen adds are counted.
        long timers = timerThreads();
        tap(main.getWindow().getDecorView(), R.id.listenListView, 0);
        Intent[] started = new Intent[1];
        idleUntil(() -> (started[0] = shadowOf(main).getNextStartedActivity()) != null);
        // Built by hand to keep the controller, so the lifecycle can be paused, stopped and
        // destroyed.
        ActivityController<AudioActivity> screen = Robolectric.buildActivity(AudioActivity.class, started[0]).setup();
        AudioActivity audio = screen.get();
        idleUntil(() -> lyrics(audio).getChildCount() == 4);
        start(audio);
        audio.findViewById(R.id.iv_play_left).performClick();   // pause, then play again
        audio.findViewById(R.id.iv_play_left).performClick();
        screen.pause().resume();                                 // the screen was covered
        // Pausing the screen pauses playback, and resume does not restart it.
        assertFalse(players.get(0).isPlaying());
        audio.findViewById(R.id.iv_play_left).performClick();
        assertTrue(players.get(0).isPlaying());
        idleUntil(() -> timerThreads() == timers + 1);           // one progress timer at a time
        audio.findViewById(R.id.iv_play_left).performClick();
        // Pauses first, then tears down; destroy must put the player in END and stop its timer
        // thread.
        screen.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());
        idleUntil(() -> timerThreads() == timers);
    }

    @Test
    public void collectUncollectAndShare() {
        MainActivity main = library("13800000000", "123456");
        AudioActivity audio = song(main);
        ImageView collect = audio.findViewById(R.id.iv_collect);
        // Starts uncollected, as the server reports it.
        idleUntil(() -> image(collect) == R.mipmap.collection_no);
        collect.performClick();
        idleUntil(() -> image(collect) == R.mipmap.collection_ok);
        collect.performClick();
        idleUntil(() -> image(collect) == R.mipmap.collection_no);

        // The share action is found by its button text.
        click(audio.getWindow().getDecorView(), "分享");
        ShadowAlertDialog share = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        // The title is the song name plus a fixed share line; the message carries a link with the
        // audio and cover URLs.
        assertEquals("Little Star Song\n快来绘本树app听这首儿歌吧！", share.getTitle().toString());
        assertTrue(share.getMessage().toString().contains("shareMp3.html?boxapp=1&audio=" + MP3 + "&img=" + MEDIA + "audio301.png"));
    }
}
