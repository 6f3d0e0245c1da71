/*
 * Runs a read-aloud dubbing screen: a lesson video plays above a list of timed lines, and the user
 * records a voice clip for each line while the video is muted. A row's record tap seeks the video
 * to that line and starts a recorder and a Timer. The Timer posts progress to mHandler until the
 * line's length has passed, then the recording is stopped and its file is stored on the line. The
 * footer button downloads the video and drives a chain of handler messages that delays each clip
 * with FFmpeg, joins the clips, and mixes them, optionally with a downloaded music track, into the
 * video before opening the result screen. The chain keeps its position in shared fields
 * (audioSize, endtime, totalTime, lastEndTime, audioTime), which mergeAudio resets before each
 * run.
 */
package com.mitaro.huibenbox.activity;

import Jni.FFmpegCmd;

import VideoHandle.EpEditor;
import VideoHandle.EpVideo;
import VideoHandle.OnEditorListener;

import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import cn.jzvd.JZMediaManager;
import cn.jzvd.Jzvd;

import com.mitaro.huibenbox.R;
import com.mitaro.huibenbox.base.CommonAdapterPos;
import com.mitaro.huibenbox.base.ViewHolder;
import com.mitaro.huibenbox.bean.DubbingBean;
import com.mitaro.huibenbox.bean.VideoBean;
import com.mitaro.huibenbox.bean.box.QupeiyinBean;
import com.mitaro.huibenbox.util.DateUtils;
import com.mitaro.huibenbox.util.DownloadUtils;
import com.mitaro.huibenbox.util.FolderUtil;
import com.mitaro.huibenbox.util.PermissionUtils;
import com.mitaro.huibenbox.util.ToastUtil;
import com.mitaro.huibenbox.view.ProgressDialog;
import com.mitaro.huibenbox.view.VideoPlayView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class ReadingActivity extends AppCompatActivity{

    private VideoPlayView mVideoView;
    private ListView mListView;
    private Button mBtReading;
    private ImageView ivStart,lastImageView;
    /**
     * Recorder for the line being recorded; it is released and set to null when recording stops,
     * fails to start, or the activity is destroyed.
     */
    MediaRecorder mRecorder;
    private MediaPlayer mediaPlayer;
    /**
     * Path of the most recent recording file; stopRecording copies it onto the row at
     * currPosition.
     */
    private String mFilePath;
    /**
     * Drives the recording progress bar; the task cancels it and sets it to null once the line's
     * length has passed.
     */
    private Timer timer;
    /**
     * Set when recording starts so stopRecording can store the elapsed recording time.
     */
    private long mStartingTimeMillis;
    /**时间单位：毫秒*/
    private float currTime=0;
    /**
     * True while a recording runs; the record button ignores taps while it is set, so only one
     * line records at a time.
     */
    private boolean isAudio=false;
    /**
     * currPosition is the row being recorded; progressPos is the row the video loops over, or -1
     * before any row is chosen.
     */
    private int currPosition,progressPos=-1;
    private ArrayList<QupeiyinBean> qupeiyinList;
    private TextView mTitle;
    private ProgressDialog progressDialog;
    private DownloadUtils downloadUtils;

    /**
     * What codes for mHandler; each worker callback posts one of these instead of touching views
     * itself.
     */
    private final int HANDLER_PROGRESS_CODE=1101;
    private final int HANDLER_SHOW_PROGRESS_CODE=1102;
    private final int HANDLER_ERROR_CODE=1103;
    private final int HANDLER_DOWNLOAD_SUCCESS_CODE=1104;
    private final int HANDLER_MERGE_SUCCESS_CODE=1105;
    private final int HANDLER_MERGE_CODE=1106;
    private final int HANDLER_IMAGE_CODE=1107;
    private final int HANDLER_MERGE_BG_SUCCESS_CODE=1108;
    private final int HANDLER_DOWNLOAD_MP3_SUCCESS_CODE=1109;
    /**
     * Duration filled in by the background query in getVideoTimeLength; 0 means not yet known.
     */
    private long videoTimeLength;
    private CommonAdapterPos<QupeiyinBean> mAdapter;
    private String boxid,boxname;
    /**
     * Folder that receives recordings and every intermediate and final media file built here.
     */
    private String audioPath=FolderUtil.createFile("/hbs/voice/");
    /**
     * Number of lines the merge chain has handled so far; it is also the index of the next line to
     * delay.
     */
    private int audioSize=0;
    long lastEndTime=0;
    private long endtime=0,totalTime=0;
    private String videoUrl,musicUrl,imageUrl;
    /**
     * Timestamp put into delayed-clip names, so the delay step and the join step agree on file
     * names within one merge run.
     */
    private long audioTime;
    /**下载进度*/
    private int downProgress=0;
    Handler mHandler=new Handler(){
        // Every step of the recording and merge flow arrives here, so list refreshes, dialog
        // updates and the next step run on the handler's thread, one at a time.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case HANDLER_IMAGE_CODE:
                    mAdapter.notifyDataSetChanged();
                    break;
                case HANDLER_PROGRESS_CODE:
                    QupeiyinBean qupeiyinBean= (QupeiyinBean) msg.obj;
                    // The timer sends back the same bean with its new progress; putting it in
                    // place and refreshing redraws that row's bar.
                    qupeiyinList.set(currPosition,qupeiyinBean);
                    mAdapter.notifyDataSetChanged();
                    // At 100 the timer has already cancelled itself; isAudio is cleared so a new
                    // recording may start, the file is attached to the row and video sound
                    // returns.
                    if (msg.arg1>=100){
                        isAudio=false;
                        stopRecording();
                        setVolume(true);
                    }
                    break;
                case HANDLER_SHOW_PROGRESS_CODE:
                    if (progressDialog!=null&&progressDialog.isShowing()){
                        progressDialog.setProgress(msg.arg1);
                    }
                    break;
                case HANDLER_ERROR_CODE:
                    ToastUtil.showToastCenter((String) msg.obj);
                    if (progressDialog!=null&&progressDialog.isShowing()){
                        progressDialog.dismiss();
                    }
                    break;
                case HANDLER_DOWNLOAD_SUCCESS_CODE:
                    mergeAudio((String) msg.obj);
                    break;
                case HANDLER_MERGE_CODE:
                    if (progressDialog!=null&&progressDialog.isShowing()){
                        // Share of lines handled so far, e.g. 3 of 10 lines gives 30.
                        progressDialog.setProgress((audioSize*100)/qupeiyinList.size());
                    }
                    // Until every line is handled, the next line is delayed; once audioSize
                    // reaches the list size, the delayed clips are joined.
                    if (audioSize<qupeiyinList.size()){
                        addMergeAudio2((String) msg.obj);
                    }else {
                        addMergeAudio((String) msg.obj);
                    }
                    break;
                case HANDLER_MERGE_SUCCESS_CODE:
                    VideoBean videoBean2= (VideoBean) msg.obj;
                    Log.i("addNullAudio","musicUrl="+musicUrl);
                    // An empty musicUrl or the text "null" means there is no music track, so the
                    // joined voice goes straight onto the video; otherwise the music is downloaded
                    // first and mixed in two passes.
                    if ("".equals(musicUrl)||"null".equals(musicUrl)){
                        mergeVideo(videoBean2.getVideo(),videoBean2.getAudio());
                    }else {
                        downloadMp3(videoBean2);
                    }
                    break;
                case HANDLER_DOWNLOAD_MP3_SUCCESS_CODE:
                    mergeVideoBg((VideoBean) msg.obj);
                    break;
                case HANDLER_MERGE_BG_SUCCESS_CODE:
                    mergeVideoBg2((VideoBean) msg.obj);
                    break;
                default:

            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Builds the screen and then asks for microphone permission; the grant callback does
        // nothing, so recording only depends on whether MediaRecorder can start.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reading);
        init();
        PermissionUtils.requestPermission(this, PermissionUtils.CODE_RECORD_AUDIO, mPermissionGrant);
    }

    private void init() {
        // Order matters: initView supplies the views setData and setVideo use, setVideo reads
        // videoUrl before getVideoTimeLength queries it, and setListener needs the footer button
        // from initView.
        initView();
        setData();
        setVideo();
        setListener();
        getVideoTimeLength();
        audioTime=System.currentTimeMillis();
    }

    /**
     * Converts "m:ss:SSS" to milliseconds: the first part counts as minutes, and the remaining
     * parts are joined as digits and read as milliseconds. For "1:02:500" that is 60000 + 2500 =
     * 62500. Any failure, such as a null string, a single part or a non-digit part, is caught and
     * gives 0.
     */
    private Long timeToLong(String time){
        Long longTime=0l;
        try {
            String a[]=time.split(":");
            if (a.length<=0){
                return longTime;
            }
            StringBuffer sb=new StringBuffer();
            for (int i=0;i<a.length;i++){
                if (i!=0){
                    sb.append(a[i]);
                }
            }
            longTime=(Long.parseLong(a[0])*60*1000)+Long.parseLong(sb.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return longTime;
    }

    /**获取视频总时长*/
    private void getVideoTimeLength() {
        // A throwaway MediaPlayer on videoUrl is prepared on a worker thread, and only its
        // duration is kept; the player is released right after.
        try {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    MediaPlayer mediaPlayer = new MediaPlayer();
                    try {
                        mediaPlayer.setDataSource(videoUrl);
                        mediaPlayer.prepare();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    videoTimeLength = mediaPlayer.getDuration();
                    mediaPlayer.release();
                }
            }).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        mVideoView = findViewById(R.id.videoplayer);
        mListView = findViewById(R.id.read_list);
        // The record-all button lives in a list footer, so it is looked up in the inflated footer
        // view, not in the activity layout.
        View view=View.inflate(this,R.layout.list_reading_foot,null);
        mBtReading = view.findViewById(R.id.bt_reading);
        mListView.addFooterView(view);
        progressDialog = new ProgressDialog(this);
        mTitle=findViewById(R.id.reading_title_tv);
    }

    private void setData() {
        // Lines come in as a serialized list in the intent; without it no adapter is set and the
        // list stays empty.
        qupeiyinList = (ArrayList<QupeiyinBean>) getIntent().getSerializableExtra("qupeiyinList");
        if (qupeiyinList==null){
            return;
        }
        final int listSize=qupeiyinList.size();
        mAdapter=new CommonAdapterPos<QupeiyinBean>(this,qupeiyinList,R.layout.item_reading) {
            @Override
            public void convert(ViewHolder holder, final QupeiyinBean item, final int position) {
                // Shows position out of total, e.g. the third of ten rows reads "3/10".
                holder.setText(R.id.reading_num,(position+1)+"/"+listSize);
                holder.setText(R.id.reading_desc,item.getDesc());
                holder.setText(R.id.reading_name,item.getDesc_chinese());
                holder.setText(R.id.reading_sort,getSort(item));

                Log.i("testingPro",position+"-------"+item.toString());
                final ProgressBar view= holder.getView(R.id.pb_progressbar_accuracy);
                final ImageView ivStart= holder.getView(R.id.read_iv_start);

                // The play icon only appears once the row has a recording path.
                if (item.getAudio_path()!=null&&!"".equals(item.getAudio_path())){
                    ivStart.setVisibility(View.VISIBLE);
                }else {
                    ivStart.setVisibility(View.GONE);
                }
                view.setProgress(item.getProgress());
                if (item.isPlay()){
                    ivStart.setImageResource(R.mipmap.ic_reading_stop);
                }else {
                    ivStart.setImageResource(R.mipmap.ic_reading_start);
                }
                // Tapping a row seeks the video to the line's start and makes the progress
                // listener loop the video over that line.
                holder.getView(R.id.root_view).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setSeekBarProgress(position);
                    }
                });

                // Recording only starts while the video plays and no other recording runs: seek to
                // the line, hide the play icon, mute the video, then record for the line's length.
                holder.getView(R.id.read_iv_audio).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (VideoPlayView.isPlaying&&!isAudio){
                            setSeekBarProgress(position);
                            currPosition=position;
                            ivStart.setVisibility(View.GONE);
                            setVolume(false);
                            Log.i("testingPro","currPosition="+currPosition);
                            onTimer(item,ivStart,getCountTime(item));
                            return;
                        }
                    }
                });
                // Plays this row's recording with the video muted; the icon is remembered so the
                // next playback can set it back to the start image.
                ivStart.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if (item.getAudio_path()!=null&&!"".equals(item.getAudio_path())){
                            setVolume(false);
                            audioPlay(item.getAudio_path());
                            lastImageView=ivStart;
                            ivStart.setImageResource(R.mipmap.ic_reading_stop);
                        }
                    }
                });
            }
        };
        mListView.setAdapter(mAdapter);
    }

    /**
     * The previous row's icon is reset on the calling thread, and the player setup runs on a
     * worker thread under the activity lock. Playback starts in onPrepared. When it completes, the
     * rows are redrawn from their isPlay flags and the video sound is turned back on.
     */
    private void audioPlay(final String url) {
        if (lastImageView!=null){
            lastImageView.setImageResource(R.mipmap.ic_reading_start);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // One tap at a time resets and sets up the shared player.
                synchronized (ReadingActivity.this) {
                    try {
                        if (mediaPlayer==null){
                            mediaPlayer=new MediaPlayer();
                        }
                        if (mediaPlayer.isPlaying()){
                            mediaPlayer.stop();
                        }
                        // reset returns the reused player to its idle state, which setDataSource
                        // needs before a new file can be set.
                        mediaPlayer.reset();
                        mediaPlayer.setDataSource(url);
                        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                            @Override
                            public void onPrepared(MediaPlayer mp) {
                                mp.start();
                            }
                        });
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                setImageView(-1);
                                setVolume(true);
                            }
                        });
                        mediaPlayer.prepareAsync();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();

    }

    /**
     * Marks only the given row as playing and clears every other row. A negative position matches
     * no row and changes no flag, but the list is still refreshed. Posting the refresh lets this
     * be called from player callbacks.
     */
    private void setImageView(int position){
        for (int i=0;i<qupeiyinList.size();i++){
            if (position==i){
                qupeiyinList.get(position).setPlay(true);
            }else {
                if (position>=0){
                    qupeiyinList.get(i).setPlay(false);
                }
            }
        }
        mHandler.sendEmptyMessage(HANDLER_IMAGE_CODE);
    }

    /**
     * Stops any playback and frees the preview player.
     */
    public void audioRelease() {
        if (mediaPlayer!=null){
            if (mediaPlayer.isPlaying()){
                mediaPlayer.stop();
            }
            mediaPlayer.release();
        }
    }

    /**
     * Starts recording and then fills the line's progress bar over countTime ms. If the recorder
     * fails to start, the video is unmuted and no timer runs. The timer fires every 5 ms and adds
     * 5 to currTime, so progress is currTime*100/countTime. For example, a 2000 ms line reaches 50
     * after 1000 ms.
     */
    private void onTimer(final QupeiyinBean qupeiyinBean,final ImageView ivStart,final long countTime){
        if (!startRecording()){
            setVolume(true);
            return;
        }
        isAudio=true;
        currTime=0;
        timer=new Timer();
        // Only the first icon is kept while the field is empty; the timer sets it back to null
        // when the recording ends.
        if (this.ivStart==null){
            this.ivStart=ivStart;
        }
        TimerTask timerTask=new TimerTask() {
            @Override
            public void run() {
                Message msg=new Message();
                msg.what=HANDLER_PROGRESS_CODE;
                // Once currTime passes countTime, a single 100 is sent and the timer cancels
                // itself. For a zero countTime the first tick sends 0, because the float NaN casts
                // to 0, and the next tick sends 100.
                if (currTime<=countTime){
                    float time=currTime*100/countTime;
                    msg.arg1=(int) time;
                    currTime+=5;
                }else {
                    msg.arg1=100;
                    if (timer!=null){
                        timer.cancel();
                    }
                    ReadingActivity.this.ivStart=null;
                    timer=null;
                }
                // Progress is written onto the bean itself, so the list keeps each row's bar after
                // a redraw.
                qupeiyinBean.setProgress(msg.arg1);
                msg.obj=qupeiyinBean;
                mHandler.sendMessage(msg);
            }
        };
        timer.schedule(timerTask,0,5);
    }

    private void setListener(){
        // When playback reaches the end it restarts, and while a line is chosen, passing that
        // line's end time seeks back to its start. The duration check waits until the player has
        // loaded.
        mVideoView.setProgressListener(new VideoPlayView.ProgressListener() {
            @Override
            public void onProgress(SeekBar seekBar, int positon) {
                try {
                    if (positon>=100){
                        mVideoView.startVideo();
                        return;
                    }
                    if (progressPos>=0){
                        long lineEndTime=timeToLong(qupeiyinList.get(progressPos).getEndtime());
                        if (JZMediaManager.getCurrentPosition()>lineEndTime&&JZMediaManager.getDuration()>0){
                            JZMediaManager.seekTo(timeToLong(qupeiyinList.get(progressPos).getBegintime()));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

            }
        });
        // Pauses the video, then downloads it to start the merge chain.
        mBtReading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (VideoPlayView.isPlaying){
                    mVideoView.onPause();
                }
                downloadVideo();
            }
        });
        findViewById(R.id.reading_back_ib).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Mutes or restores both channels of the video player, but only while the video is playing;
     * player errors are swallowed.
     */
    private void setVolume(boolean isVoluem){
        try {
            if (VideoPlayView.isPlaying){
                if (isVoluem)
                    JZMediaManager.instance().jzMediaInterface.setVolume(1f,1f);
                else
                    JZMediaManager.instance().jzMediaInterface.setVolume(0f,0f);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing unless the video plays. progressPos is set even when no seek happens. If the
     * video length is still unknown, it is queried again and this tap does not seek; otherwise the
     * seek needs a loaded player and an index inside the list.
     */
    private void setSeekBarProgress(int position) {
        try {
            if (!VideoPlayView.isPlaying){
                return;
            }
            progressPos=position;
            if (videoTimeLength==0){
                getVideoTimeLength();
            }else if (JZMediaManager.getDuration()>0){
                if (progressPos<qupeiyinList.size()){
                    long value=timeToLong(qupeiyinList.get(progressPos).getBegintime());
                    Log.i("testing",value+"===="+videoTimeLength);
                    JZMediaManager.seekTo(value);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Formats a millisecond instant as time of day with milliseconds, in the default time zone.
     */
    private String tiemT(long time){
        Date date = new Date();
        date.setTime(time);
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss:SSS");
        return sdf.format(date);
    }
    /**获取音频路径*/
    private String getAudioPath(String audioPath){
        Log.i("testing","audioPath="+audioPath+"-----------");
        if (audioPath!=null&&!"".equals(audioPath)){
            String a[]=audioPath.split("/");
            String b=a[a.length-1];
            Log.i("addNullAudio",b);
            StringBuffer sb=new StringBuffer();
            for (int i=0;i<a.length-1;i++){
                sb.append(a[i]).append("/");
            }
            audioPath=sb.toString()+"audio_"+audioTime+"_"+b;
        }
        return audioPath;
    }
    /**
     * Ignores its argument and builds the name from the audioPath folder: its last segment gets a
     * "video_<audioTime>_" prefix. For a folder "/s/hbs/voice" and audioTime 999 the result is
     * "/s/hbs/video_999_voice".
     */
    private String getVideoPath(String videoPath){
        String a[]=this.audioPath.split("/");
        StringBuffer sb=new StringBuffer();
        for (int i=0;i<a.length-1;i++){
            sb.append(a[i]).append("/");
        }
        return sb.toString()+"video_"+audioTime+"_"+a[a.length-1];
    }

    /**
     * Delays the line at index audioSize by the gap since the end of the previous line, e.g. an
     * end at 5000 and a start at 7000 give 2000. The first line's delay is its start time, because
     * endtime begins at 0. endtime moves to this line's end before the handler asks for the next
     * line.
     */
    private void addMergeAudio2(final String videoPath){
        if (audioSize<qupeiyinList.size()){
            QupeiyinBean qupeiyinBean=qupeiyinList.get(audioSize);
            Log.i("addNullAudio",qupeiyinBean.toString());

            long startTime=timeToLong(qupeiyinBean.getBegintime());
            long delay=(startTime-endtime);
            Log.i("testVideoing",endtime+"  ----   "+startTime+"  "+delay+" == "+qupeiyinBean.getBegintime());
            addAdelayAudio(qupeiyinBean,delay,videoPath);
            endtime=timeToLong(qupeiyinBean.getEndtime());
        }
    }

    /**
     *延迟音频
     */
    private void addAdelayAudio(final QupeiyinBean qupeiyinBean,long delay,final String videoPath) {
        // The delay is kept at 1 ms or more, since a start at or before the previous end would
        // otherwise give zero or a negative delay.
        if (delay<=0){
            delay=1;
        }
        // A line without a recording produces no file but still counts as handled. totalTime then
        // holds the span from the end of the last recorded line to the end of this one, and the
        // next recorded line adds it to its delay. For example, a recording ending at 5000, a
        // skipped line ending at 8000 and a next start of 9000 give 1000 + 3000 = 4000. totalTime
        // is set after the message is posted, but before the handler reads it.
        if (qupeiyinBean.getAudio_path()==null||"".equals(qupeiyinBean.getAudio_path())){
            onComplexSuccess(videoPath);
            totalTime=timeToLong(qupeiyinBean.getEndtime())-lastEndTime;
            return;
        }else {
            lastEndTime=timeToLong(qupeiyinBean.getEndtime());
            if (totalTime>0){
                delay=delay+totalTime;
                Log.i("testVideoing","长距离延迟  ----   "+delay);
                totalTime=0;
            }
        }
        Log.e("testVideoing","延迟  ----   "+delay+"  "+transferLongToDate("HH:mm:ss",delay));
        final String audioPathNew=getAudioPath(qupeiyinBean.getAudio_path());
        Log.i("测试测试",audioSize+"   path  "+audioPathNew);
        // FFmpeg's adelay puts the same number of milliseconds of silence on both channels and
        // writes to the audio_ name. The command is split on single spaces, so neither path may
        // contain a space.
        String command="ffmpeg -i "+qupeiyinBean.getAudio_path()+" -filter_complex adelay='"+delay+"|"+delay+"' "+audioPathNew;
        Log.i("addNullAudio","cmd: "+command);
        FFmpegCmd.exec(command.split(" "), 0, new OnEditorListener() {
            @Override
            public void onSuccess() {
                onComplexSuccess(videoPath);
            }

            @Override
            public void onFailure() {
                // A failed delay posts an error and the chain stops there; the handler closes the
                // dialog.
                Log.i("addNullAudio","合成失败 "+audioSize);
                Message msg2=new Message();
                msg2.what=HANDLER_ERROR_CODE;
                msg2.obj="语音合成失败，请重试2222";
                mHandler.sendMessage(msg2);
            }

            @Override
            public void onProgress(float progress) {
            }
        });
    }

    /**
     * Formats a millisecond value with the given pattern in the default time zone; here it only
     * feeds a log line.
     */
    public String transferLongToDate(String dateFormat,Long millSec){
        SimpleDateFormat sdf= new SimpleDateFormat(dateFormat);
        Date date= new Date(millSec);
        return sdf.format(date);
    }
    /**合成一段成功*/
    private void onComplexSuccess(String videoPath) {
        // Counts the line as handled, then queues the next step through the handler instead of
        // calling it inside the FFmpeg callback.
        audioSize=audioSize+1;
        Log.i("addNullAudio","合成成功 "+audioSize);
        Message msg2=new Message();
        msg2.what=HANDLER_MERGE_CODE;
        msg2.obj=videoPath;
        mHandler.sendMessage(msg2);
    }

    /**
     * Joins the delayed clips of the recorded lines in list order into a new merge_<time>.mp3.
     * Each clip starts with its own silence, so when recordings last about as long as their lines,
     * each voice lands near its line's start in the joined track. On success the audio and video
     * paths travel on in one VideoBean.
     */
    private void addMergeAudio(final String videoPath){
        try {
            Log.e("测试测试","添加合成  addMergeAudio");
            ArrayList<EpVideo> list=new ArrayList<>();
            int i=0;
            for (QupeiyinBean qupeiyinBean:qupeiyinList){
                if (qupeiyinBean.getAudio_path()==null||"".equals(qupeiyinBean.getAudio_path())){
                    continue;
                }
                String audioPathNew=getAudioPath(qupeiyinBean.getAudio_path());
                Log.i("测试测试",(++i)+"  合成地址  "+audioPathNew);
                list.add(new EpVideo(audioPathNew));
            }
            final String filePath=audioPath+"/merge_"+System.currentTimeMillis()+".mp3";
            File fileNew = new File(filePath);
            fileNew.createNewFile();
            EpEditor.mergeByLc(ReadingActivity.this, list, new EpEditor.OutputOption(filePath), new OnEditorListener() {
                @Override
                public void onSuccess() {
                    Log.e("测试测试","onSuccess  音频文件="+filePath);
                    Log.e("测试测试","onSuccess  视频文件="+videoPath);
                    Message msg2=new Message();
                    msg2.what=HANDLER_MERGE_SUCCESS_CODE;
                    VideoBean videoBean=new VideoBean();
                    videoBean.setAudio(filePath);
                    videoBean.setVideo(videoPath);
                    msg2.obj=videoBean;
                    mHandler.sendMessage(msg2);
                }

                @Override
                public void onFailure() {
                    Log.e("addNullAudio","onFailure  addMergeAudio");
                    Message msg2=new Message();
                    msg2.what=HANDLER_ERROR_CODE;
                    msg2.obj="语音合成失败，请重试111";
                    mHandler.sendMessage(msg2);
                }

                @Override
                public void onProgress(float progress) {
                    Log.e("addNullAudio","addMergeAudio   progress="+progress);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Extracts the video into a file named by getVideoPath; its callbacks do nothing.
     */
    private void separateVideo(String videoPath){
        EpEditor.demuxer(videoPath, getVideoPath(videoPath), EpEditor.Format.MP4, new OnEditorListener() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onFailure() {

            }

            @Override
            public void onProgress(float progress) {

            }
        });
    }

    /***
     * 合成音频文件
     */
    private void mergeAudio(String videoPath) {
        // Starts a merge run: audioSize and the delay fields return to zero and audioTime changes,
        // so a retry after an error delays every line again under new names. Then the first line
        // is handled.
        try {
            audioSize=0;
            reSetTime();
            progressDialog.setTitle("配音合成中");
            if (!progressDialog.isShowing()){
                progressDialog.show();
            }
            progressDialog.setOnBackPressed(false);
            Message msg=new Message();
            msg.what=HANDLER_SHOW_PROGRESS_CODE;
            msg.arg1=0;
            mHandler.sendMessage(msg);
            addMergeAudio2(videoPath);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /***
     * 下载视频
     */
    private void downloadVideo() {
        // A new download only starts when none is running; both completion and error set
        // downloadUtils to null and reset downProgress, so the button can start another.
        progressDialog.setTitle("下载视频");
        progressDialog.setOnBackPressed(true);
        if (!progressDialog.isShowing()){
            progressDialog.show();
        }
        if (downloadUtils==null){
            downloadUtils=new DownloadUtils(new DownloadUtils.DownLoadCallback() {
                @Override
                public void progress(int downloaded,int total) {
                    // The product is taken as a long so large files do not overflow int;
                    // 30,000,000 bytes times 100 is 3,000,000,000, beyond the int range.
                    int lenghtProgress= (int) (downloaded *100L/total);
                    if (downProgress<lenghtProgress){
                        downProgress=lenghtProgress;
                        Message msg=new Message();
                        msg.what=HANDLER_SHOW_PROGRESS_CODE;
                        msg.arg1=lenghtProgress;
                        mHandler.sendMessage(msg);
                    }
                }

                @Override
                public void completed(String videoPath) {
                    Message msg=new Message();
                    msg.what=HANDLER_DOWNLOAD_SUCCESS_CODE;
                    msg.obj=videoPath;
                    mHandler.sendMessage(msg);
                    downProgress=0;
                    downloadUtils=null;
                }

                @Override
                public void error() {
                    Message msg=new Message();
                    msg.what=HANDLER_ERROR_CODE;
                    msg.obj="视频下载失败，请重试";
                    mHandler.sendMessage(msg);
                    downProgress=0;
                    downloadUtils=null;
                }
            });
            downloadUtils.startDownload(videoUrl);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (mVideoView!=null){
            mVideoView.startVideo();
        }
    }

    /**合成音频视频*/
    private void mergeVideo(final String videoFile,final String audioFile) {

        if (progressDialog==null){
            return;
        }
        if (!progressDialog.isShowing()){
            progressDialog.show();
        }
        final String outfilePath = audioPath+"/video_"+System.currentTimeMillis()+ ".mp4";
        EpEditor.music(videoFile, audioFile, outfilePath, 0f, 1f, new OnEditorListener() {

            @Override
            public void onSuccess() {
                if (progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
                onStartActivity(outfilePath);
            }

            @Override
            public void onFailure() {
                Message msg2=new Message();
                msg2.what=HANDLER_ERROR_CODE;
                msg2.obj="视频音频合成失败，请重试";
                mHandler.sendMessage(msg2);
            }

            @Override
            public void onProgress(float progress) {
                Message msg=new Message();
                msg.what=HANDLER_SHOW_PROGRESS_CODE;
                // The editor reports a fraction, e.g. 0.42 becomes 42 percent.
                msg.arg1=((int) (progress*100));
                mHandler.sendMessage(msg);
            }
        });
    }


    /**
     *  下载MP3背景音乐
     */
    private void downloadMp3(final VideoBean videoBean){
        if (!progressDialog.isShowing()){
            progressDialog.show();
        }
        if (downloadUtils==null){
            downloadUtils=new DownloadUtils(new DownloadUtils.DownLoadCallback() {
                @Override
                public void progress(int downloaded,int total) {
                }

                @Override
                public void completed(String mp3PathLocal) {
                    Log.i("addNullAudio","mp3="+mp3PathLocal);
                    Message msg=new Message();
                    msg.what=HANDLER_DOWNLOAD_MP3_SUCCESS_CODE;
                    videoBean.setMp3(mp3PathLocal);
                    msg.obj=videoBean;
                    mHandler.sendMessage(msg);
                    downProgress=0;
                    downloadUtils=null;
                }

                @Override
                public void error() {
                    Message msg=new Message();
                    msg.what=HANDLER_ERROR_CODE;
                    msg.obj="音视频合成失败，请重试";
                    mHandler.sendMessage(msg);
                    downProgress=0;
                    downloadUtils=null;
                }
            });
            downloadUtils.startDownloadMp3(musicUrl);
        }
    }

    /**合成视频，背景音乐*/
    private void mergeVideoBg(final VideoBean videoBean) {
        if (progressDialog==null){
            return;
        }
        progressDialog.setTitle("视频音频合成(1/2)");
        if (!progressDialog.isShowing()){
            progressDialog.show();
        }
        final String outfilePath = audioPath+"/video_"+System.currentTimeMillis()+ ".mp4";
        Log.i("测试测试","合成视频1"+videoBean.getVideo());
        Log.i("测试测试","合成音频1"+videoBean.getMp3());
        Log.i("测试测试","合成文件 "+outfilePath);
        EpEditor.music(videoBean.getVideo(), videoBean.getMp3(), outfilePath, 0f, 1f, new OnEditorListener() {
            @Override
            public void onSuccess() {
                Log.i("测试测试","合成1  成功");
                Message msg2=new Message();
                msg2.what=HANDLER_MERGE_BG_SUCCESS_CODE;
                videoBean.setVideo(outfilePath);
                msg2.obj=videoBean;
                mHandler.sendMessage(msg2);
            }

            @Override
            public void onFailure() {
                Log.i("测试测试","合成1  失败");
                Message msg2=new Message();
                msg2.what=HANDLER_ERROR_CODE;
                msg2.obj="视频音频合成失败，请重试";
                mHandler.sendMessage(msg2);
            }

            @Override
            public void onProgress(float progress) {
                Message msg=new Message();
                msg.what=HANDLER_SHOW_PROGRESS_CODE;
                msg.arg1=((int) (progress*100));
                mHandler.sendMessage(msg);
                Log.i("测试测试","合成1  progress=  "+progress);
            }
        });
    }

    /**启动页面*/
    private void onStartActivity(String recordingPath){
        DubbingBean bean=new DubbingBean();
        bean.setAccuracy(0);
        bean.setFluency(0);
        bean.setIntegrity(0);
        bean.setBoxName(boxname);
        bean.setBoxId(boxid);
        bean.setDubbingImage(imageUrl);
        bean.setRecordingUrl(recordingPath) ;
        reSetTime();
        Intent intent = new Intent(ReadingActivity.this, DubbingDetailActivity.class);
        intent.putExtra("type", "reading");
        intent.putExtra("bean", bean);
        startActivity(intent);
        finish();
    }

    /**合成视频，配音音频*/
    private void mergeVideoBg2(final VideoBean videoBean) {
        if (progressDialog==null){
            return;
        }
        progressDialog.setTitle("视频音频合成(2/2)");
        if (!progressDialog.isShowing()){
            progressDialog.show();
        }
        final String outfilePath = audioPath+"/video_"+System.currentTimeMillis()+ ".mp4";
        Log.i("测试测试","合成2  outfilePath="+videoBean.getVideo());
        Log.i("测试测试","合成2  outfilePath="+videoBean.getAudio());
        Log.i("测试测试","合成2  outfilePath="+outfilePath);
        EpEditor.music(videoBean.getVideo(), videoBean.getAudio(), outfilePath, 0.7f, 1f, new OnEditorListener() {

            @Override
            public void onSuccess() {
                if (progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
                onStartActivity(outfilePath);
            }

            @Override
            public void onFailure() {
                Log.i("测试测试","合成2  失败");
                Message msg2=new Message();
                msg2.what=HANDLER_ERROR_CODE;
                msg2.obj="视频音频合成失败，请重试";
                mHandler.sendMessage(msg2);
            }

            @Override
            public void onProgress(float progress) {
                Message msg=new Message();
                msg.what=HANDLER_SHOW_PROGRESS_CODE;
                msg.arg1=((int) (progress*100));
                mHandler.sendMessage(msg);
            }
        });
    }

    /**
     * A new audioTime gives the next session different intermediate file names, and endtime,
     * totalTime and lastEndTime restart the delay chain from 0.
     */
    private void reSetTime(){
        audioTime=System.currentTimeMillis();

        endtime=0;
        totalTime=0;
        lastEndTime=0;
    }

    /**
     * Line length as seconds with two decimals; 2345 ms gives 2, tenths 3 and hundredths 4, shown
     * as "2.34 s".
     */
    private String getSort(QupeiyinBean qupeiyinBean){
        String str_endtime=qupeiyinBean.getEndtime();
        String str_begintime=qupeiyinBean.getBegintime();
        long endTime=DateUtils.dateToMillis(str_endtime);
        long beginTime=DateUtils.dateToMillis(str_begintime);
        long time=endTime-beginTime;
        long seconds=time/1000;
        long tenths=(time%1000)/100;
        long hundredths=(time%100)/10;
        return seconds+"."+tenths+hundredths+" s";
    }

    /** 计算时间差多少毫秒 */
    private long getCountTime(QupeiyinBean qupeiyinBean){
        String str_endtime=qupeiyinBean.getEndtime();
        String str_begintime=qupeiyinBean.getBegintime();
        long endTime=DateUtils.dateToMillis(str_endtime);
        long beginTime=DateUtils.dateToMillis(str_begintime);
        long time=endTime-beginTime;
        Log.e("开始录音","endTime="+endTime);
        Log.e("开始录音","beginTime="+beginTime);
        return time;
    }

    private void setVideo() {
        // Reads the box, video, music and cover details from the intent; an empty video URL hides
        // the player instead of starting it.
        boxid=getIntent().getStringExtra("boxid");
        boxname=getIntent().getStringExtra("boxname");
        videoUrl =getIntent().getStringExtra("videoUrl");
        musicUrl =getIntent().getStringExtra("musicUrl");
        Log.i("测试测试","musicUrl="+musicUrl);
        Log.i("测试测试","videoUrl="+videoUrl);
        imageUrl=getIntent().getStringExtra("ImageUrl");
        mTitle.setText(boxname);

        if ("".equals(videoUrl)){
            mVideoView.setVisibility(View.GONE);
        }else {
            mVideoView.setVisibility(View.VISIBLE);
            mVideoView.setUp(videoUrl, "", Jzvd.SCREEN_WINDOW_NORMAL);
            mVideoView.startVideo();
        }
        // Turns off the player library's saving of playback progress.
        Jzvd.SAVE_PROGRESS = false;
    }

    /**
     * Records mono AAC at 44.1 kHz and 192 kbps in an MPEG-4 container, even though the file name
     * ends in .mp3. The setters follow the order MediaRecorder requires: source, then format, then
     * file and encoder. If prepare or start fails, the recorder is released and false tells
     * onTimer to restore the sound and skip the timer.
     */
    public boolean startRecording() {
        setFileNameAndPath();
        mRecorder = new MediaRecorder();
        mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        mRecorder.setOutputFile(mFilePath);
        mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        //设置音频声道数 参数为Int 1为单声道,2为双声道，默认为1
        mRecorder.setAudioChannels(1);
        //设置录制的音频的采样率，采样率越高，音质越好
        mRecorder.setAudioSamplingRate(44100);
        //设置录制的音频的比特率 越大文件所占空间越大
        mRecorder.setAudioEncodingBitRate(192000);
        try {
            mRecorder.prepare();
            mRecorder.start();
            mStartingTimeMillis = System.currentTimeMillis();
            return true;
        } catch (IOException | RuntimeException e) {
            Log.e("AsyncHttpClient", "prepare() or start() failed");
            mRecorder.release();
            mRecorder = null;
            return false;
        }
    }

    /**
     * Names the recording after the current time inside audioPath and creates the empty file; a
     * failure to create it is only logged, and mFilePath keeps the new name.
     */
    public void setFileNameAndPath(){
        try {
            mFilePath = audioPath+"/"+System.currentTimeMillis()+".mp3";
            File f = new File(mFilePath);
            f.createNewFile();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void stopRecording() {
        try {
            // The row gets the file path before the recorder stops, so its play icon appears with
            // the next refresh.
            qupeiyinList.get(currPosition).setAudio_path(mFilePath);
            if (mRecorder!=null){
                try {
                    mRecorder.stop();
                }catch (IllegalStateException e){
                    // If stop throws IllegalStateException, a fresh recorder takes its place so
                    // the release below still has an object.
                    mRecorder=null;
                    mRecorder=new MediaRecorder();
                }
                mRecorder.release();
                mRecorder = null;

                // The path and the elapsed milliseconds of the last recording are kept in the
                // "sp_name_audio" preferences.
                long mElapsedMillis = (System.currentTimeMillis() - mStartingTimeMillis);
                SharedPreferences sp = getSharedPreferences("sp_name_audio", MODE_PRIVATE);
                sp.edit().putString("audio_path", mFilePath)
                        .putLong("elpased", mElapsedMillis).apply();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Grant callback for the microphone request; it takes no action.
     */
    private PermissionUtils.PermissionGrant mPermissionGrant = new PermissionUtils.PermissionGrant() {
        @Override
        public void onPermissionGranted(int requestCode) {
        }
    };

    @Override
    public void onBackPressed() {
        // The player handles back first, e.g. to leave full screen, before the activity closes.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Analytics pause pairs with the resume in onResume; every video player is released, and
        // onRestart starts playback again.
        MobclickAgent.onPause(this);
        Jzvd.releaseAllVideos();
    }

    @Override
    protected void onDestroy() {
        // Stops a running recording timer and frees the recorder and the preview player so that
        // none outlives the activity.
        super.onDestroy();
        if (timer!=null){
            timer.cancel();
        }
        if (mRecorder!=null){
            mRecorder.release();
            mRecorder = null;
        }
        audioRelease();
        if (progressDialog.isShowing()){
            progressDialog.dismiss();
        }
        // With the dialog null, later calls to mergeVideo, mergeVideoBg and mergeVideoBg2 return
        // at once.
        progressDialog=null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports the resume to analytics, matching the pause call in onPause.
        MobclickAgent.onResume(this);
    }
}
