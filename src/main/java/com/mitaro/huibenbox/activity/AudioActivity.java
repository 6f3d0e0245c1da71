/*
 * Plays one audio item, described by a JSON string from the launching intent, on a two-page
 * ViewPager: the left page shows the cover, text details and controls, and the right page shows
 * lyrics kept in step with playback. setURL picks saved files under the voice folder when they
 * exist and remote URLs otherwise, and initMedia then gives the player its source, prepares it and
 * loads the lyrics from file or network through a background parse into mLrcEntryList. During
 * playback a Timer sends message 1001 each second to refresh the seek bars and time labels, while
 * a self-reposting runnable sends the index of the current lyric entry to the same handler, which
 * highlights and scrolls to that line. The play, loop and download controls on both pages share
 * one set of flags and always update the icons on both pages together. Collecting, sharing, play
 * counting and medal dialogs go through POST requests made by the base activity.
 */
package com.mitaro.huibenbox.activity;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.mitaro.huibenbox.R;
import com.mitaro.huibenbox.adapter.AudioLrcAdapter;
import com.mitaro.huibenbox.adapter.AudioPageAdapter;
import com.mitaro.huibenbox.base.BaseActivity;
import com.mitaro.huibenbox.bean.AudioBean;
import com.mitaro.huibenbox.bean.LrcEntry;
import com.mitaro.huibenbox.fragment.ChioseWeekFragment;
import com.mitaro.huibenbox.util.CommonUtil;
import com.mitaro.huibenbox.util.Constant;
import com.mitaro.huibenbox.util.FolderUtil;
import com.mitaro.huibenbox.util.HttpUtil;
import com.mitaro.huibenbox.util.Options;
import com.mitaro.huibenbox.util.ScreenUtils;
import com.mitaro.huibenbox.util.ThreadPool;
import com.mitaro.huibenbox.view.NoDragSeekBar;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * The page callback and the listeners share these fields; views such as icon_iv, seekbar_left or
 * currtime_right_tv stay null until the ViewPager inflates the page that holds them.
 */
public class AudioActivity extends BaseActivity {

	private ListView listView;
	private MediaPlayer mediaPlayer;
	/**
	 * Filled only by onLrcLoaded after sorting and cleared by loadLrc; updateLrcPosition scans it
	 * on every lyric tick.
	 */
	private List<LrcEntry> mLrcEntryList; // 歌词列表
	private AudioLrcAdapter lrcAdapter;
	private ViewPager viewpage;
	private ImageView iv_play_left, iv_play_right, iv_collect,iv_indictor_left,iv_indictor_right;
	private NoDragSeekBar seekbar_left, seekbar_right;
	private AudioPageAdapter pageAdapter;
	/**
	 * height is one third of the display height; it is both the pixel offset used to place the
	 * current lyric row and the delay in ms between lyric checks, e.g. a 1920 px display gives
	 * 640.
	 */
	private int lastPosition, height;
	private ImageView icon_iv;
	private AudioBean audio;
	private TextView tv_page, currtime_left_tv, currtime_right_tv;
	/**
	 * Last rotation angle of the cover, saved on each animation frame so a paused spin resumes
	 * from the same angle.
	 */
	private float currentValue = 0;
	private ImageView looper_left_iv, looper_right_iv;
	private Boolean isLooper = false;
	/**
	 * True when a saved mp3 or lrc exists or a download has been started; it blocks further
	 * download taps until a request fails.
	 */
	private Boolean isDownload = false;
	private ObjectAnimator objectAnimator = null;
	private ImageView download_left_iv, download_right_iv;
	private Boolean isCollect = false;
	private String LyricTXT = null;
	private Timer mTimer = new Timer();
	private String sumTime = "00:00";
	private int mCurrentLine;
	private long mNextTime;
	/**
	 * Holds the text passed to the latest loadLrc call, compared by reference, so only that call's
	 * parse result is applied.
	 */
	private Object mFlag;
	/**
	 * True while the user drags or flings the lyric list; automatic scrolling to the current line
	 * is suppressed then.
	 */
	private boolean isTouch;
	/**
	 * Set by setURL to a local absolute path when the file exists, otherwise to the remote URL
	 * from the bean.
	 */
	private String MP3URL="",LyricURL="";
	private File mp3 = null,lrc=null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_audio);
		// The extra is the AudioBean as JSON; when it is missing or empty, audio stays null and
		// setURL is skipped, so no source is set later.
		String str = getIntent().getStringExtra(ChioseWeekFragment.listenKey);
		if (!TextUtils.isEmpty(str)) {
			Log.i("aduio", str);
			audio = JSON.parseObject(str, AudioBean.class);
			// Must run before initData, because initMedia reads MP3URL, LyricURL and the lrc file
			// chosen here.
			setURL();
		}
		initView();
		initData();
		getCollent();
	}

	private void initView() {
		viewpage = findViewById(R.id.viewpage);
		tv_page = findViewById(R.id.tv_page);
		iv_indictor_left=findViewById(R.id.iv_indictor_left);
		iv_indictor_right=findViewById(R.id.iv_indictor_right);
		iv_collect=findViewById(R.id.iv_collect);
	}

	private void initData() {
		mLrcEntryList = new ArrayList<LrcEntry>();
		// Example: a 1800 px high display gives height 600.
		height = getWindowManager().getDefaultDisplay().getHeight() / 3;
		lrcAdapter = new AudioLrcAdapter(context, mLrcEntryList);
		pageAdapter = new AudioPageAdapter(context);
		viewpage.setAdapter(pageAdapter);
		viewpage.setPageMargin(ScreenUtils.Dp2Px(context, 15));
		// With only two pages, this limit keeps both alive, so the page-built fields and listeners
		// are not lost when the user swipes.
		viewpage.setOffscreenPageLimit(2);
		// Runs before the page callback exists, so in the offline case sumTime already holds the
		// duration when the pages are inflated.
		this.initMedia();
		pageAdapter.setPageCallBack(new AudioPageAdapter.PageCallBack() {
			@Override
			public View instantiateItem(int position) {
				View view;
				// Position 0 builds the details page and any other position builds the lyrics
				// page; each stores its views in activity fields used by the handler and
				// listeners.
				if (position == 0) {
					view = View.inflate(context, R.layout.audio_left_page, null);
					icon_iv = view.findViewById(R.id.icon_iv);
					iv_play_left = view.findViewById(R.id.iv_play_left);
					seekbar_left=view.findViewById(R.id.seekbar_left);
					initViewLeft(view);
				} else {
					view = View.inflate(context, R.layout.audio_right_page, null);
					listView = view.findViewById(R.id.listview);
					iv_play_right = view.findViewById(R.id.iv_play_right);
					seekbar_right=view.findViewById(R.id.seekbar_right);
					listView.setAdapter(lrcAdapter);
					initViewRight(view);
				}
				return view;
			}
		});
		viewpage.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Updates the "n/2" label and swaps which indicator dot is green.
				if (position == 0) {
					tv_page.setText("1/2");
					iv_indictor_left.setImageResource(R.drawable.shape_indictor_green);
					iv_indictor_right.setImageResource(R.drawable.shape_indictor_white);
				} else {
					tv_page.setText("2/2");
					iv_indictor_right.setImageResource(R.drawable.shape_indictor_green);
					iv_indictor_left.setImageResource(R.drawable.shape_indictor_white);
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}
		});
	}

	private void initMedia() {
		try {
			mediaPlayer = new MediaPlayer();
			// Without an audio bean or its info the player gets no source and no lyrics are
			// loaded; only the completion listener is set.
			if (audio != null && audio.getInfo_1() != null) {
				mediaPlayer.setDataSource(MP3URL);
				// A network source is prepared on a pool thread, so the main thread is not blocked;
				// offline only a saved file can play, and it is prepared here.
				if (!CommonUtil.checkNetworkAvailable(context)) {
					mediaPlayer.prepare();
					sumTime = new SimpleDateFormat("mm:ss").format(new Date(mediaPlayer.getDuration()));
				} else {
					ThreadPool.getThreadPool().addTask(new Runnable() {
						@Override
						public void run() {
							try {
								mediaPlayer.prepare();
								sumTime = new SimpleDateFormat("mm:ss").format(new Date(mediaPlayer.getDuration()));
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										for (int i = 0; i < viewpage.getChildCount(); i++) {
											((TextView) viewpage.getChildAt(i).findViewById(R.id.sumtime_tv)).setText(sumTime);
										}
									}
								});
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
				}
				// The duration is read once prepare() has finished, so sumTime holds the length as
				// mm:ss, e.g. 95000 ms gives "01:35". Pages built later copy this value into their
				// total-time labels, and pages already built get it when the pool thread is done.
				if(lrc.exists()) {
					LyricTXT=FolderUtil.txt2String(lrc);
					loadLrc(LyricTXT);
				}else {
					
					HttpUtil.get(LyricURL, new AsyncHttpResponseHandler() {  
						@Override
						public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
							try {
								LyricTXT = new String(responseBody);
								loadLrc(LyricTXT);
							}catch (Exception e) {
								e.printStackTrace();
							}
						}
						@Override
						public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
							
						}
					});
				}
			}
			// When a track ends and does not loop, the cover stops spinning and its saved angle is
			// reset to 0.
			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					AudioActivity.this.stopAnimation();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setURL() {
		try {
			if (audio != null && audio.getInfo_1() != null) {
				String resource_id=audio.getResource_id();
				// Saved files live at <root>/hbs/voice/<id>/<id>.mp3 and .lrc, the same layout
				// downloadFile writes, so a finished download is picked up the next time the
				// screen opens.
				mp3=new File(FolderUtil.getRootPath(), "/hbs/voice/"+resource_id+"/"+resource_id+".mp3");
				if(mp3.exists()) {
					MP3URL=mp3.getAbsolutePath();
					isDownload=true;
				}else {
					MP3URL=audio.getInfo_1().getUrl();
				}
				lrc=new File(FolderUtil.getRootPath(), "/hbs/voice/"+resource_id+"/"+resource_id+".lrc");
				// Either saved file on its own is enough to mark the item as downloaded.
				if(lrc.exists()) {
					LyricURL=lrc.getAbsolutePath();
					isDownload=true;
				}else {
					LyricURL=audio.getInfo_1().getLyrics();
				}
				Log.i("mp3path",MP3URL+"        "+LyricURL);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initViewRight(View view) {
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Only the idle state clears isTouch, so auto-scroll resumes once a fling has
				// fully stopped.
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					isTouch = false;
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
				case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
					isTouch = true;
					break;
				default:
					break;
				}
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
		iv_play_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				playAudio();
			}
		});
		looper_right_iv = view.findViewById(R.id.looper_iv);
		looper_right_iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// Toggles the shared loop flag and updates the loop icons on both pages, so it
					// relies on the left page already being built.
					if (isLooper) {
						isLooper = false;
						mediaPlayer.setLooping(false);
						looper_left_iv.setImageResource(R.mipmap.mp3cycle_0);
						looper_right_iv.setImageResource(R.mipmap.mp3cycle_0);
					} else {
						isLooper = true;
						mediaPlayer.setLooping(true);
						looper_left_iv.setImageResource(R.mipmap.mp3cycle_1);
						looper_right_iv.setImageResource(R.mipmap.mp3cycle_1);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		download_right_iv = view.findViewById(R.id.download_iv);
		// The download icon starts filled when a saved file was found by setURL.
		if(isDownload) {
			download_right_iv.setImageResource(R.mipmap.mp3_down_1);
		}
		download_right_iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// The download starts only once unless it fails. The flag is set before the
					// requests go out, so repeated taps do nothing.
					if (!isDownload) {
						isDownload = true;
						download_left_iv.setImageResource(R.mipmap.mp3_down_1);
						download_right_iv.setImageResource(R.mipmap.mp3_down_1);
						downloadFile();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		currtime_right_tv = view.findViewById(R.id.currtime_right_tv);
		TextView sumtime_tv = view.findViewById(R.id.sumtime_tv);
		// Shows whatever sumTime holds when this page is built; a later prepare updates it through
		// the pool-thread callback.
		sumtime_tv.setText(sumTime);
	}

	private void initViewLeft(View view) {
		iv_play_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				playAudio();
			}
		});
		// Text details and the current-time label are only set up when an audio bean exists, so
		// currtime_left_tv stays null otherwise.
		if (audio != null) {
			ImageLoader.getInstance().displayImage(audio.getImg_index(), icon_iv, Options.getListOptions());
			TextView title_tv = view.findViewById(R.id.title_tv);
			title_tv.setText(audio.getContent());
			TextView auhtor_tv = view.findViewById(R.id.auhtor_tv);
			auhtor_tv.setText("作者/绘者:" + audio.getAuthor());
			TextView age_tv = view.findViewById(R.id.age_tv);
			// Newlines, carriage returns and tabs are removed so the age range fits on one line.
			age_tv.setText(audio.getBetween_age().replaceAll("\n|\r|\t", ""));
			TextView lanuage_tv = view.findViewById(R.id.lanuage_tv);
			lanuage_tv.setText("L" + audio.getLanguage());
			TextView content_tv = view.findViewById(R.id.content_tv);
			content_tv.setText("     " + audio.getSummary());
			currtime_left_tv = view.findViewById(R.id.currtime_left_tv);
			TextView sumtime_tv = view.findViewById(R.id.sumtime_tv);
			sumtime_tv.setText(sumTime);
		}
		looper_left_iv = view.findViewById(R.id.looper_iv);
		looper_left_iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					if (isLooper) {
						isLooper = false;
						mediaPlayer.setLooping(false);
						looper_left_iv.setImageResource(R.mipmap.mp3cycle_0);
						looper_right_iv.setImageResource(R.mipmap.mp3cycle_0);
					} else {
						isLooper = true;
						mediaPlayer.setLooping(true);
						looper_left_iv.setImageResource(R.mipmap.mp3cycle_1);
						looper_right_iv.setImageResource(R.mipmap.mp3cycle_1);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		download_left_iv = view.findViewById(R.id.download_iv);
		if(isDownload) {
			download_left_iv.setImageResource(R.mipmap.mp3_down_1);
		}
		// Mirrors the right page's download handler, so a tap on either page starts the same
		// single download.
		download_left_iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					if (!isDownload) {
						isDownload = true;
						download_left_iv.setImageResource(R.mipmap.mp3_down_1);
						download_right_iv.setImageResource(R.mipmap.mp3_down_1);
						downloadFile();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * The mp3 and the lrc are fetched separately. Each file is written only when its own request
	 * succeeds. A failure of either clears the flag and both icons, so the download can be tapped
	 * again.
	 */
	public void downloadFile() {
		// The remote URL is used here; when a saved file exists, isDownload is already true and
		// the taps never reach this method.
		HttpUtil.get(MP3URL, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					String resource_id=audio.getResource_id();
					// createFile returns the folder path for this resource, and saveFile writes
					// the response bytes into it under the given name.
					String path=FolderUtil.createFile("/hbs/voice/"+resource_id);
					Log.i("path", path);
					FolderUtil.saveFile(responseBody, path,resource_id+".mp3");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				isDownload = false;
				download_left_iv.setImageDrawable(null);
				download_right_iv.setImageDrawable(null);
			}
		});
		
		// Runs at the same time as the mp3 request, so the two files may finish in either order.
		HttpUtil.get(LyricURL, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					String resource_id=audio.getResource_id();
					String path=FolderUtil.createFile("/hbs/voice/"+resource_id);
					Log.i("path", path);
					FolderUtil.saveFile(responseBody, path,resource_id+".lrc");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				isDownload = false;
				download_left_iv.setImageDrawable(null);
				download_right_iv.setImageDrawable(null);
			}
		});
	}

	public void loadLrc(final String text) {
		// The list and line state are reset at once, so the adapter shows nothing until the new
		// parse is applied.
		mLrcEntryList.clear();
		mCurrentLine = 0;
		mNextTime = 0L;
		mFlag = text;
		new AsyncTask<String, Integer, List<LrcEntry>>() {
			@Override
			protected List<LrcEntry> doInBackground(String... params) {
				// Parsing runs off the main thread; onPostExecute then applies the result on the
				// main thread.
				return LrcEntry.parseLrc(params[0]);
			}
			@Override
			protected void onPostExecute(List<LrcEntry> lrcEntryList) {
				// A parse started by an earlier call finishes with a stale text reference and is
				// dropped.
				if (mFlag == text) {
					onLrcLoaded(lrcEntryList);
					mFlag = null;
				}
			}
		}.execute(text);
	}

	private void onLrcLoaded(List<LrcEntry> entryList) { // 成功解析后
		// Sorted with LrcEntry's own ordering before use, because updateLrcPosition treats the
		// first entry later than the playback position as the boundary.
		Collections.sort(entryList);
		mLrcEntryList.addAll(entryList);
		addText(entryList);
	}

	private void addText(List<LrcEntry> listsrc) {
		// The adapter gets the same sorted list that was added to mLrcEntryList, so highlight
		// indices match both.
		lrcAdapter.setListsrc(listsrc);
		lrcAdapter.notifyDataSetChanged();
	}

	public void playAudio() {
		try {
			// Starting posts the lyric runnable, sets both play icons, spins the cover, reports a
			// play count and restarts the progress timer; pausing undoes the first four.
			if (!mediaPlayer.isPlaying()) {
				mediaPlayer.start();
				handler.post(runnable);
				iv_play_left.setImageResource(R.mipmap.mp3play_1);
				iv_play_right.setImageResource(R.mipmap.mp3play_1);
				startAnimation();
				// Runs on every start, including a resume after a pause, so each press of play
				// sends a count request.
				addCount();
				startTimer();
			} else {
				mediaPlayer.pause();
				handler.removeCallbacks(runnable);
				iv_play_left.setImageResource(R.mipmap.mp3play_0);
				iv_play_right.setImageResource(R.mipmap.mp3play_0);
				pauseAnimation();
				// purge only drops cancelled tasks; the periodic task keeps firing but sends
				// nothing while the player is paused, because it checks isPlaying.
				mTimer.purge();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 1001 refreshes progress and time, any other value highlights that lyric line
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1001) {
				int currentPosition = mediaPlayer.getCurrentPosition();
				int maxTime = mediaPlayer.getDuration();
				// Guards the division below; before prepare finishes the duration is not positive
				// and nothing is updated.
				if (maxTime > 0) {
					int max = seekbar_right.getMax();
					// Progress is scaled to the bar's maximum, e.g. max 100, position 30000 ms of
					// 120000 ms gives 25.
					long position = max * currentPosition / maxTime;
					seekbar_right.setProgress((int) position);
					seekbar_left.setProgress((int) position);
					String currTime =new SimpleDateFormat("mm:ss").format(new Date(currentPosition));
					currtime_left_tv.setText(currTime);
					currtime_right_tv.setText(currTime);
					// At the exact end, the total time is shown instead of the formatted position.
					if(currentPosition==maxTime) {
						currtime_left_tv.setText(sumTime);
						currtime_right_tv.setText(sumTime);
					}
				}
			} else {
				updateLineToColor(msg.what);
			}
		};
	};

	private void updateLineToColor(int lineNum) {
		// lineNum is the index of the first entry whose time is after the playback position, so
		// the current line is normally the one before it. Example: entries at 0, 4000 and 9000 ms
		// with position 5000 give lineNum 2, and the line highlighted is 1. Index 0 is not shifted;
		// past the last entry's time lineNum is the entry count, which gives the last line.
		if (lastPosition == lineNum)
			return;
		if (lineNum > 0)
			lineNum--;
		lastPosition = lineNum;
		lrcAdapter.setSelect(lineNum);
		lrcAdapter.notifyDataSetChanged();
		// area is about the middle visible row, taken as the sum of halves, e.g. first 4 and last
		// 12 give 2 + 6 = 8.
		int last = listView.getLastVisiblePosition();
		int first = listView.getFirstVisiblePosition();
		int area = last / 2 + first / 2;
		boolean respondStart = listView.getFirstVisiblePosition() == 0;
		boolean respondEnd = listView.getLastVisiblePosition() == lrcAdapter.getCount() - 1;
		// Nothing scrolls while the user is touching the list, or when the whole list fits so both
		// ends are visible.
		if (!isTouch && (!respondStart || !respondEnd)) {
			// At the top of the list, it scrolls only once the highlighted line has passed the
			// middle row.
			if (respondStart && !respondEnd) {
				if (area < lineNum)
					move(lineNum);
			}
			if (!respondStart && !respondEnd) {
				move(lineNum);
			}
			// At the bottom, it scrolls only when the highlighted line lies above the middle row.
			if (respondEnd) {
				if (area > lineNum)
					move(lineNum);
			}
		}
	}

	private void move(int position) {
		// Puts the row height pixels below the top of the list, i.e. one third of the screen
		// height down.
		listView.setSelectionFromTop(position, height);
	}

	private void initNextTime() {
		// With fewer than two entries there is no next line, so the next time is pushed beyond any
		// position.
		if (mLrcEntryList.size() > 1) {
			mNextTime = mLrcEntryList.get(1).getTime();
		} else {
			mNextTime = Long.MAX_VALUE;
		}
	}

	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			// Lyrics are checked only while playing, but the runnable reposts itself every height
			// ms until removeCallbacks stops it.
			if (mediaPlayer.isPlaying()) {
				long currentPosition = mediaPlayer.getCurrentPosition();
				updateLrcPosition(currentPosition);
			}
			handler.postDelayed(runnable, height);
		}
	};

	private void updateLrcPosition(long currentPosition) {
		for (int i = 0; i < mLrcEntryList.size(); i++) {
			// A linear scan for the first entry whose time is later than the position, e.g.
			// entries at 0, 4000 and 9000 ms with position 5000 stop at i = 2.
			if (mLrcEntryList.get(i).getTime() > currentPosition) {
				if (i == 0) {
					mCurrentLine = i;
					initNextTime();
				} else {
					mCurrentLine = i - 1;
					mNextTime = mLrcEntryList.get(i).getTime();
				}
				// The message code is the entry index, and 1001 is kept for the progress refresh,
				// so handleMessage treats every other code as a lyric line.
				handler.sendEmptyMessage(i);
				return;
			}
		}
		// Past the last entry's time the entry count is sent, which updateLineToColor turns into
		// the last line; an empty list sends nothing.
		if (!mLrcEntryList.isEmpty())
			handler.sendEmptyMessage(mLrcEntryList.size());
	}

	public void startTimer() {
		try {
			// The previous timer's thread is ended before a new timer replaces it.
			mTimer.cancel();
			mTimer = new Timer();
			// The task runs on the Timer's own thread, so it only posts messages and leaves the
			// view updates to the handler.
			TimerTask task = new TimerTask() {
				@Override
				public void run() {
					if (mediaPlayer == null) {
						return;
					}
					// Progress is not refreshed while the right seek bar is pressed, so the thumb
					// is not moved under the finger.
					boolean touch = seekbar_right.isPressed();
					if (mediaPlayer.isPlaying() && touch == false) {
						handler.sendEmptyMessage(1001);
					}
				}
			};
			// Fires at once and then every 1000 ms.
			mTimer.schedule(task, 0, 1000);
		} catch (Exception e) {
			handler.sendEmptyMessage(1001);
			e.printStackTrace();
		} finally {
			// The finally block always requests one refresh at once, so the bars and labels update
			// without waiting for the timer.
			handler.sendEmptyMessage(1001);
		}
	}

	public void onClickCollect(View view) {
		// Does nothing when Constant.isEmpty() is true or no audio bean was parsed.
		if(Constant.isEmpty()||audio==null) {
			return;
		}
		String dianzan=null;
		// The current collect state chooses the request: a collected item sends the cancel action,
		// any other sends the add action.
		if(isCollect) {
			dianzan="domain?do=quxiaodianzan&uid="+Constant.user.getUser_id()+"&resource_id="+audio.getResource_id();
		}else {
			dianzan="domain?do=dianzan&uid="+Constant.user.getUser_id()+"&resource_id="+audio.getResource_id();
		}
		//userId-uid   audioId-resource_id
		ShowLoadingDialog();
		POSTNormalRequest(Constant.getIP(dianzan), null, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				try {
					HideLoadingDialog();
					Log.i("dianzan", response.toString());
					// Only a result of "1" flips the state and icon; any other result shows the
					// server's message in an alert.
					if("1".equals(response.getString("result"))) {
						if(isCollect) {
							isCollect=false;
							iv_collect.setImageResource(R.mipmap.collection_no);
						}else {
							isCollect=true;
							iv_collect.setImageResource(R.mipmap.collection_ok);
						}
					}else {
						CommonUtil.ShowAlertDialog(context, response.getString("message"));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// On a network error only the loading dialog is hidden and the collect state is
				// unchanged.
				HideLoadingDialog();
			}
		});
	}

	public void onClickShare(View view) {
		if(audio==null) {
			return;
		}
		// Without info the audio parameter of the share link is left empty.
		String sharePath="";
		if(audio.getInfo_1()!=null) {
			sharePath=audio.getInfo_1().getUrl();
		}
		String shareUrl="http://share.example/hbAdmin/shareMp3.html?boxapp=1&audio="+sharePath+"&img="+audio.getImg_main();
		// The same share link is used as title URL, page URL and site URL, and the summary fills
		// the text, comment and site fields.
		final OnekeyShare oks = new OnekeyShare();
		oks.disableSSOWhenAuthorize();
		oks.setTitle(audio.getContent()+"\n快来绘本树app听这首儿歌吧！");
		oks.setTitleUrl(shareUrl);
		oks.setText(audio.getSummary());
		oks.setImageUrl(audio.getImg_main());
		oks.setUrl(shareUrl);
		oks.setComment(audio.getSummary());
		oks.setSite(audio.getSummary());
		oks.setSiteUrl(shareUrl);
		// 启动分享GUI
		oks.show(context);
	}
	
	public void getCollent() {
		// Skipped when Constant.isEmpty() is true, so the collect icon keeps its layout default.
		if(Constant.isEmpty()) {
			return;
		}
		ShowLoadingDialog();
		POSTNormalRequest(Constant.getIP("domain?do=dianzanListpre&uid="+Constant.user.getUser_id()), null, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				try {
					HideLoadingDialog();
					Log.i("dianzanListpre", response.toString());
					// The returned list is scanned for the current resource id; a match sets
					// isCollect, while no match leaves its previous value, which starts false.
					if("1".equals(response.getString("result"))) {
						List<AudioBean> parseArray = JSON.parseArray(response.getJSONObject("data").getString("audio"),AudioBean.class);
						for (AudioBean audio : parseArray) {
							if(audio.getResource_id().equals(AudioActivity.this.audio.getResource_id())) {
								isCollect = true; 
								break;
							}
						}
					}else {
						isCollect = false; 
					}
					// The icon is set from isCollect after every successful response, whatever the
					// result code.
					if(isCollect) {
						iv_collect.setImageResource(R.mipmap.collection_ok);
					}else {
						iv_collect.setImageResource(R.mipmap.collection_no);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				HideLoadingDialog();
			}
		});
	}
	
	public void startAnimation() {
		// One full turn ending at the saved angle, e.g. paused at 120 gives -240 to 120, which
		// starts at the same visual angle, so the cover continues without a jump.
		objectAnimator = ObjectAnimator.ofFloat(icon_iv, "Rotation", currentValue - 360, currentValue);
		objectAnimator.setDuration(6000);
		objectAnimator.setRepeatCount(ValueAnimator.INFINITE); // 无限循环
		objectAnimator.setInterpolator(new LinearInterpolator()); // 匀速运动
		objectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() { // 记录恢复位置动作
					@Override
					public void onAnimationUpdate(ValueAnimator animation) {
						// Stores each frame's angle so pauseAnimation and a later start resume
						// from here.
						currentValue = (Float) animation.getAnimatedValue();
					}
				});
		objectAnimator.start(); // 开始播放
	}

	public void stopAnimation() { // 停止旋转
		if (objectAnimator != null) {
			objectAnimator.end();
		}
		if (icon_iv != null)
			icon_iv.clearAnimation();
		// Reset so the next start begins a full turn from 0.
		currentValue = 0;
	}

	public void pauseAnimation() {
		// Reached only from the pause branch of playAudio, after a start has already created the
		// animator; cancel keeps currentValue at the last angle.
		objectAnimator.cancel();
		icon_iv.clearAnimation();
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (objectAnimator != null)
			objectAnimator.cancel();
		icon_iv.clearAnimation();
	}
	
	public void addCount() {
		// Needs both a selected baby and an audio bean; otherwise no count is sent.
		if(Constant.baby==null||audio==null) {
			return;
		}
		String url="domain?do=addcount&res_type=1&baby_id="+Constant.baby.getId()+"&res_id="+audio.getResource_id();
		POSTNormalRequest(Constant.getIP(url), null, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				try {
					Log.i("babyResCount", response.toString());
					// When the message says the resource was already viewed, nothing follows; any
					// other message leads to a medal check.
					if("该资源已经看过了".equals(response.getString("message"))) {
						
					}else {
						getMedal();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				
			}
		});
	}
	/**
	 * 获取勋章
	 */
	public void getMedal() {
		if(Constant.baby==null) {
			return;
		}
		POSTNormalRequest(Constant.getIP("domain?do=babyResCount&baby_id="+Constant.baby.getId()), null, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				try {
					Log.i("babyResCount", response.toString());
					if("1".equals(response.getString("result"))) {
						JSONObject jsonObject = response.getJSONObject("data");
						// checkDailog turns the three counts into a code; codes 1 to 6 pick the
						// matching medal image and any other code shows nothing.
						switch (CommonUtil.checkDailog(jsonObject.getInt("audioCount"), jsonObject.getInt("videoCount"), jsonObject.getInt("bookCount"))) {
						case 1:
							showDaliog(R.mipmap.xunzhang1_1);
							break;
						case 2:
							showDaliog(R.mipmap.xunzhang2_1);
							break;
						case 3:
							showDaliog(R.mipmap.xunzhang3_1);
							break;
						case 4:
							showDaliog(R.mipmap.xunzhang4_1);
							break;
						case 5:
							showDaliog(R.mipmap.xunzhang5_1);
							break;
						case 6:
							showDaliog(R.mipmap.xunzhang6_1);
							break;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				
			}
		});
	}
	
	public void showDaliog(int drawable) {
		final AlertDialog dialog=new AlertDialog.Builder(context).create();
		// A ColorDrawable without a color is transparent, so only the inflated layout is visible.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable());
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_xuanzhang,null);
		ImageView icon_iv=view.findViewById(R.id.icon_iv);
		icon_iv.setImageResource(drawable);
		TextView sure_tv=view.findViewById(R.id.sure_tv);
		sure_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
		// Set after show(), once the AlertDialog has built its own content, so this layout
		// replaces that content.
		dialog.setContentView(view);
	}
	
	public void closeSomthing() {
		try {
			// The player is stopped if it is still playing, and released, when the screen is left.
			if (mediaPlayer != null && mediaPlayer.isPlaying()) {
				// The lyric runnable is removed here only when the player is still playing.
				handler.removeCallbacks(runnable);
				mediaPlayer.stop();
			}
			if (mediaPlayer != null) {
				// Released and nulled, so a second call from onDestroy after onClickBack skips the
				// player.
				mediaPlayer.release();
				mediaPlayer = null;
			}
			if (mTimer != null) {
				// Cancelling an already cancelled Timer has no effect, so the repeated call is
				// harmless.
				mTimer.cancel();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Pausing the screen pauses playback, which play resumes; leaving it releases the player.
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			playAudio();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Also runs after onClickBack has already cleaned up; the null checks make the second pass
		// do nothing for the player.
		this.closeSomthing();
	}
	
	@Override
	public void onClickBack(View view) {
		super.onClickBack(view);
		this.closeSomthing();
	}
}
