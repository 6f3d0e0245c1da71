/*
 * Extends the JzvdStd player to restyle its seek bar and bottom progress bar, pass seek bar
 * progress to an optional listener, and keep a playing flag. The flag is set true on entering the
 * playing state and false on preparing or pause. onPause runs the pause path by hand: it sends the
 * user-action event, pauses the shared media manager, then moves this view into the pause state.
 */
package com.mitaro.huibenbox.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.SeekBar;

import cn.jzvd.JZMediaManager;
import cn.jzvd.JZUserAction;
import cn.jzvd.JzvdStd;

import com.mitaro.huibenbox.R;

public class VideoPlayView extends JzvdStd {
    private ProgressListener progressListener;
    /**
     * Static, so it is shared by every instance and holds whatever the last state change of any
     * player set.
     */
    public static boolean isPlaying = false;
    public VideoPlayView(Context context) {
        this(context, null);
    }

    public VideoPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }


    public void init(){
        progressBar = findViewById(R.id.bottom_seek_progress);
        bottomProgressBar = findViewById(R.id.bottom_progress);//底部进度条
        // Loads the two custom progress drawables in place of the library's default look.
        progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.shape_video_seek));
        bottomProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.shape_video_progress));
    }

    public void setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        super.onProgressChanged(seekBar, progress, fromUser);
        // A listener is optional; the superclass handling runs either way.
        if(progressListener!=null){
            progressListener.onProgress(seekBar,progress);
        }
    }

    public void startFullscreen(Context context, String url, String title) {
        // Opens fullscreen with the plain JzvdStd class, so the restyling and listener of this
        // subclass do not carry into it.
        startFullscreen(context, JzvdStd.class, url, title);
    }

    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
        startButton.setEnabled(true);
        isPlaying = true;
    }

    @Override
    public void onStatePreparing() {
        super.onStatePreparing();
        isPlaying = false;
    }

    @Override
    public void onStatePause() {
        super.onStatePause();
        isPlaying = false;
    }

    public void onPause() {
        onEvent(JZUserAction.ON_CLICK_PAUSE);
        Log.d("JZVD", "pauseVideo [" + this.hashCode() + "] ");
        JZMediaManager.pause();
        // Called last so the UI and isPlaying follow the pause that JZMediaManager has just made.
        onStatePause();
    }

    public interface ProgressListener{
        void onProgress(SeekBar seekBar,int progress);
    }
}
