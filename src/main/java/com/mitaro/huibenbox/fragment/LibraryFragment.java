/*
 * Builds the library screen inside MainActivity: a banner of ads, three horizontal strips for
 * books, videos and audio, and a row of three tab icons that switch the strips between this week's
 * study plan, search results and favorites. onActivityCreated starts the network loads
 * (background, plan, banner, hot keywords) through the activity's POSTNormalRequest. Each callback
 * fills field lists and swaps them into the three shared CommonAdapters with setList, so the plan,
 * search and favorite data stay in separate lists while the adapters are reused. The three select
 * methods reorder the tab icons inside rl_label and choose which list set the adapters show. A
 * touch listener on the root layout and the banner handler slide the top views by transHeight,
 * which is measured from the banner's height after layout.
 */
package com.mitaro.huibenbox.fragment;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.legacy.widget.Space;
import androidx.viewpager.widget.PagerAdapter;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.mitaro.huibenbox.R;
import com.mitaro.huibenbox.activity.AudioActivity;
import com.mitaro.huibenbox.activity.MainActivity;
import com.mitaro.huibenbox.activity.StudyPlanActivity;
import com.mitaro.huibenbox.activity.TxtActivity;
import com.mitaro.huibenbox.activity.VideoActivity;
import com.mitaro.huibenbox.base.CommonAdapter;
import com.mitaro.huibenbox.base.ViewHolder;
import com.mitaro.huibenbox.bean.AudioBean;
import com.mitaro.huibenbox.bean.BooksVideoBean;
import com.mitaro.huibenbox.bean.BoxBean;
import com.mitaro.huibenbox.bean.LibraryAdBean;
import com.mitaro.huibenbox.bean.LibraryLabelBean;
import com.mitaro.huibenbox.util.CommonUtil;
import com.mitaro.huibenbox.util.Constant;
import com.mitaro.huibenbox.util.FolderUtil;
import com.mitaro.huibenbox.util.Options;
import com.mitaro.huibenbox.util.PermissionUtils;
import com.mitaro.huibenbox.util.ScreenUtils;
import com.mitaro.huibenbox.util.SystemAttribute;
import com.mitaro.huibenbox.util.ToastUtil;
import com.mitaro.huibenbox.view.ChiosePicDialog;
import com.mitaro.huibenbox.view.CircleImageView;
import com.mitaro.huibenbox.view.HorizontalListView;
import com.mitaro.huibenbox.view.MyLinearLayout;
import com.mitaro.huibenbox.view.banner.ConvenientBanner;
import com.mitaro.huibenbox.view.banner.NetworkImageHolderView;
import com.mitaro.huibenbox.view.banner.holder.CBViewHolderCreator;
import com.mitaro.huibenbox.view.banner.listener.OnItemClickListener;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * @description 图书馆
 * */
public class LibraryFragment extends Fragment implements OnItemClickListener {
    /**
     * Sentinel height for show(): when the height argument equals this value, the popup height is
     * computed from the room left below the anchor instead of being taken as given.
     */
    public static final int defaultBotom = -100;     //  popupwindow 默认底部
    private MyLinearLayout ll_parent;
    private MainActivity activity;
    public CircleImageView avatar_iv;
    private TextView nickname_tv;
    private RelativeLayout rl_label;
    private ProgressBar weekProgressBar;
    private TextView select_level_tv;
    private Space space;
    private LinearLayout ll_hot_label;
    private LinearLayout ll_search;
    private LinearLayout ll_items;
    private ImageView my_library_iv;
    private ImageView search_iv;
    private ImageView collection_iv;
    private TextView tv_week;
    private EditText et_search;
    private LinearLayout study_plan_ll;
    private HorizontalListView bookListView;
    private HorizontalListView videoListView;
    private HorizontalListView listenListView;
    /**
     * Audio items of the current plan week; listenSearchList holds the last search results, and
     * selectSearch swaps it into the same adapter.
     */
    private List<AudioBean> listenList;
    private List<AudioBean> listenSearchList;
    private List<BooksVideoBean> videoSearchList;
    private List<BooksVideoBean> bookSearchList;
    private CommonAdapter bookAdapter;
    private CommonAdapter videoAdapter;
    private CommonAdapter listenAdapter;
    /**
     * bookList and videoList hold only the current week's plan items; bookSearchList and
     * videoSearchList hold search results, so switching tabs never loses either set.
     */
    private List<BooksVideoBean> bookList;
    private List<BooksVideoBean> videoList;
    /**
     * Full plan lists for every week, set by getPlanData before it filters them by whichWeek;
     * being static, they outlive this fragment instance.
     */
    public static List<AudioBean> listAudio;
    public static List<BooksVideoBean> listVideo;
    public static List<BooksVideoBean> listBooks;
    private boolean isUp;                                                // 是否往上移动一半的界限
    private TextView tv_label0, tv_label1, tv_label2, tv_label3;
    private List<BoxBean> boxlist;
    private PopupWindow popupWindow;
    /**
     * Grade level chosen in the level popup, 0 to 4, and sent as levelid in every search URL; 0
     * until the user picks one.
     */
    private int level_id;
    private String URL_Recommend;
    private List<LibraryLabelBean> listLabel;                   // 热门搜索标签数据
    private ConvenientBanner convenientBanner;
    private List<LibraryAdBean> libraryAdBeanList;              // vp数据
    private ChiosePicDialog chiosePicDialog;
    public float downy;
    public File picFile = null;
    public String path = null;
    private PagerAdapter mViewPagerAdapter;
    /**
     * Slide distance for transAnim, set to two thirds of the banner height on each global layout;
     * it stays 0 before the first layout pass, so animations run before then move nothing.
     */
    private float transHeight;
    private int whichWeek = 0;//当前的学习周数
    private int imgWidth;
    private int imgHeight;
    private int topMargin;
    private boolean isSearch = false;
    /**
     * Message codes for the handler; any other what value, such as the 1 sent by getPagerAdData,
     * takes the banner branch instead.
     */
    private final int MYLIBRARY = 65539;
    private final int SEARCH = 65540;
    private final int FAVORITE = 65541;
    private boolean isFlushNext = true;
    /**
     * Set when selectSearch shows the search panel, so showSearchHotAnim fades the panel out only
     * once, on the first tab change that leaves search.
     */
    private boolean isLastClickLabel2;
    /**
     * True while the search panel is shown; selectSearch checks it to skip reordering icons and
     * replaying the fade when search is already active.
     */
    private boolean isShowSearch;

    // 切换标签页，其他消息则加载轮播图数据
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MYLIBRARY) {
                selectLibrary();
            } else if (msg.what == SEARCH) {
                selectSearch();
            } else if (msg.what == FAVORITE) {
                selectCollection();
            } else {
                // libraryAdBeanList is set by getPagerAdData before it sends the message, so it is
                // filled by the time the pages are built; banner clicks come back to onItemClick
                // of this fragment.
                convenientBanner.setPages(new CBViewHolderCreator<NetworkImageHolderView>() {
                    @Override
                    public NetworkImageHolderView createHolder() {
                        return new NetworkImageHolderView();
                    }
                }, libraryAdBeanList).setOnItemClickListener(LibraryFragment.this);
                // upHalf(false) animates the views from translationY 0 to transHeight, so the page
                // starts in the lowered position after the banner loads.
                upHalf(false);
                // Fades the three views in from alpha 0 to 1 over 500 ms at the same moment they
                // slide.
                alphaAnim(rl_label, true);
                alphaAnim(ll_items, true);
                alphaAnim(convenientBanner, true);
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_library, null);
        // The cast requires the host to be MainActivity; any other host throws ClassCastException
        // here, and the later network calls depend on its request and loading-dialog methods.
        activity = (MainActivity) getActivity();

        study_plan_ll = v.findViewById(R.id.study_plan_ll);
        avatar_iv = v.findViewById(R.id.avatar_iv);     //默认头像
        nickname_tv = v.findViewById(R.id.nickname_tv);        //默认用户名
        weekProgressBar = v.findViewById(R.id.weekProgressBar);
        rl_label = v.findViewById(R.id.rl_label);
        my_library_iv = v.findViewById(R.id.my_library_iv);
        search_iv = v.findViewById(R.id.search_iv);
        collection_iv = v.findViewById(R.id.collection_iv);
        tv_label0 = v.findViewById(R.id.tv_label0);
        tv_label1 = v.findViewById(R.id.tv_label1);
        tv_label2 = v.findViewById(R.id.tv_label2);
        tv_label3 = v.findViewById(R.id.tv_label3);
        tv_week = v.findViewById(R.id.tv_week);
        ll_parent = v.findViewById(R.id.ll_parent);
        ll_search = v.findViewById(R.id.ll_search);
        ll_hot_label = v.findViewById(R.id.ll_hot_label);
        ll_items = v.findViewById(R.id.ll_items);
        et_search = v.findViewById(R.id.et_search);
        select_level_tv = v.findViewById(R.id.select_level_tv);
        space = v.findViewById(R.id.space);
        convenientBanner = v.findViewById(R.id.convenientbanner);
        // Must run after convenientBanner is bound, because it registers a layout listener on that
        // view.
        setViewPager();
        bookListView = v.findViewById(R.id.bookListView);
        videoListView = v.findViewById(R.id.videoListView);
        listenListView = v.findViewById(R.id.listenListView);
        return v;
    }

    /*
     * @description 设置viewpager
     **/
    private void setViewPager() {
        convenientBanner.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Computed in int before it is stored as a float, so the result truncates: a
                // banner 301 px high gives 602 / 3 = 200.
                transHeight = convenientBanner.getHeight() * 2 / 3;
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setBackgournd();
        chiosePicDialog = new ChiosePicDialog(getActivity());
        // Icon sizes are fixed fractions of the screen width against a 750 px design width; on a
        // 1080 px screen, height is 1080 * 125 / 750 = 180 and width is 1080 * 130 / 750 = 187,
        // truncated from 187.2.
        imgHeight = (ScreenUtils.getScreenWidth(getActivity()) * 125) / 750;
        imgWidth = (ScreenUtils.getScreenWidth(getActivity()) * 130) / 750;
        topMargin = ScreenUtils.Dp2Px(getActivity(), 4);
        // setData has to run before getPlanData, since the plan callback writes into bookList and
        // the adapters that setData creates; setIconParams also reads the sizes computed just
        // above.
        setData();
        setBabyInfo();
        getPlanData();
        initEvent();
        initViewPagerData();
        initLabelData();

    }

    /*
     * @description 设置背景
     **/
    public void setBackgournd() {
        // Fetches background images for module 4 and uses only the first entry's img_url; once the
        // image loader delivers the bitmap it becomes the background of ll_parent, and request or
        // parse failures leave the current background in place.
        activity.POSTNormalRequest(Constant.getIP("domain?do=getBigEyeList&module_id=4&len=2"), new HashMap<String, String>(), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    if ("1".equals(response.getString("result"))) {
                        JSONArray jsonArray = response.getJSONArray("data");
                        // An empty data array means no image is loaded at all.
                        if (jsonArray.length() > 0) {
                            String url = ((JSONObject) jsonArray.get(0)).getString("img_url");
                            ImageLoader.getInstance().loadImage(url, Options.getListOptions(), new SimpleImageLoadingListener() {
                                @Override
                                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                    super.onLoadingComplete(imageUri, view, loadedImage);
                                    Drawable drawable = new BitmapDrawable(getResources(), loadedImage);
                                    ll_parent.setBackground(drawable);
                                }
                            });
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

    /*
     * @description 初始化热门搜索标签
     **/
    private void initLabelData() {
        // Reset before the request so the field is an empty list, not null, until the response
        // arrives.
        listLabel = new ArrayList<>();
        activity.ShowLoadingDialog();
        activity.POSTNormalRequest(Constant.getIP("/domain?do=getKeyword"), new HashMap<String, String>(), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    Log.i("getKeyword", response.toString());
                    activity.HideLoadingDialog();
                    if ("1".equals(response.getString("result"))) {
                        // The null check covers a data value that parses to no list; the labels
                        // then keep their layout state.
                        listLabel = JSON.parseArray(response.getString("data"), LibraryLabelBean.class);
                        if (listLabel == null) {
                            return;
                        }
                        // Only the first four keywords are shown, one per label; with fewer, only
                        // that many labels are made visible. For example, two keywords fill
                        // tv_label0 and tv_label1 and leave tv_label2 and tv_label3 untouched.
                        if (listLabel.size() == 1) {
                            setLabel(tv_label0, listLabel.get(0).getKeyword_name());
                        }
                        if (listLabel.size() == 2) {
                            setLabel(tv_label0, listLabel.get(0).getKeyword_name());
                            setLabel(tv_label1, listLabel.get(1).getKeyword_name());
                        }
                        if (listLabel.size() == 3) {
                            setLabel(tv_label0, listLabel.get(0).getKeyword_name());
                            setLabel(tv_label1, listLabel.get(1).getKeyword_name());
                            setLabel(tv_label2, listLabel.get(2).getKeyword_name());
                        }
                        if (listLabel.size() >= 4) {
                            setLabel(tv_label0, listLabel.get(0).getKeyword_name());
                            setLabel(tv_label1, listLabel.get(1).getKeyword_name());
                            setLabel(tv_label2, listLabel.get(2).getKeyword_name());
                            setLabel(tv_label3, listLabel.get(3).getKeyword_name());
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                activity.HideLoadingDialog();
            }
        });
        // Tapping a hot label copies its text into the search box and runs the search at once,
        // calling getRecommendInfo directly rather than through the editor's isSearch check.
        tv_label0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_search.setText(tv_label0.getText().toString());
                et_search.setSelection(et_search.length()); // 将光标移至文字末尾
                getRecommendInfo();
            }
        });

        tv_label1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_search.setText(tv_label1.getText().toString());
                et_search.setSelection(et_search.length()); // 将光标移至文字末尾
                getRecommendInfo();
            }
        });


        tv_label2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_search.setText(tv_label2.getText().toString());
                et_search.setSelection(et_search.length()); // 将光标移至文字末尾
                getRecommendInfo();

            }
        });

        tv_label3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_search.setText(tv_label3.getText().toString());
                et_search.setSelection(et_search.length()); // 将光标移至文字末尾
                getRecommendInfo();
            }
        });


    }


    /**
     * Creates the three strip adapters over empty lists; they are filled later by the plan, search
     * and favorite callbacks.
     */
    private void setData() {
        bookList = new ArrayList<>();
        bookSearchList = new ArrayList<>();
        boxlist = new ArrayList<>();
        bookAdapter = new CommonAdapter<BooksVideoBean>(getContext(), bookList, R.layout.fragment_library_read) {
            @Override
            public void convert(ViewHolder holder, BooksVideoBean item) {
                ImageView icon = holder.getView(R.id.icon_iv);
                icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
                setIconParams(icon);
                ImageLoader.getInstance().displayImage(item.getImg_main(), icon, Options.getListOptions());
                holder.setText(R.id.title_tv, item.getContent());
            }
        };
        bookListView.setAdapter(bookAdapter);
        bookListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads from the adapter's current list, not bookList, because the adapter may be
                // showing search or favorite items; the position indexes whatever list is
                // displayed. The bean is sent to the reader as a fastjson string.
                goToBooks(JSON.toJSONString(bookAdapter.getList().get(position)));
            }
        });
        videoList = new ArrayList<>();
        videoSearchList = new ArrayList<>();

        videoAdapter = new CommonAdapter<BooksVideoBean>(getContext(), videoList, R.layout.fragment_library_watch) {
            @Override
            public void convert(ViewHolder holder, BooksVideoBean item) {
                ImageView icon = holder.getView(R.id.icon_iv);
                icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
                setIconParams(icon);
                ImageLoader.getInstance().displayImage(item.getImg_main(), icon, Options.getListOptions(10));
                holder.setText(R.id.title_tv, item.getContent());
            }
        };
        videoListView.setAdapter(videoAdapter);
        videoListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                goToVideo(JSON.toJSONString(videoAdapter.getList().get(position)));
            }
        });
        listenList = new ArrayList<>();
        listenSearchList = new ArrayList<>();

        listenAdapter = new CommonAdapter<AudioBean>(getContext(), listenList, R.layout.fragment_library_listen) {
            @Override
            public void convert(ViewHolder holder, AudioBean item) {
                // Audio icons keep the scale type from their layout, unlike books and videos,
                // which are cropped to fill the box.
                ImageView icon = holder.getView(R.id.icon_iv);
                setIconParams(icon);
                ImageLoader.getInstance().displayImage(item.getImg_main(), icon, Options.getListOptions());
                holder.setText(R.id.title_tv, item.getContent());
            }
        };
        listenListView.setAdapter(listenAdapter);
        listenListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                goToListen(JSON.toJSONString(listenAdapter.getList().get(position)));
            }
        });
    }

    /*
     * @description 设置图标的尺寸并居中
     **/
    private void setIconParams(ImageView icon) {
        // Copies the icon's existing layout params into RelativeLayout params, so the icon's
        // parent must be a RelativeLayout; size and top margin are replaced with the values
        // computed in onActivityCreated, which are 0 if called earlier.
        RelativeLayout.LayoutParams params_picture = new RelativeLayout.LayoutParams(icon.getLayoutParams());
        params_picture.height = imgHeight;
        params_picture.width = imgWidth;
        params_picture.topMargin = topMargin;
        params_picture.addRule(RelativeLayout.CENTER_IN_PARENT);
        icon.setLayoutParams(params_picture);
    }

    /**
     * Each goTo method passes one item as a JSON string under the matching key constant from
     * ChioseWeekFragment; JudgeTypeToNext passes raw array elements from the server the same way.
     */
    private void goToListen(String bookJson) {
        startActivity(new Intent(getActivity(), AudioActivity.class).putExtra(ChioseWeekFragment.listenKey, bookJson));
    }

    private void goToVideo(String bookJson) {
        startActivity(new Intent(getActivity(), VideoActivity.class).putExtra(ChioseWeekFragment.watchKey, bookJson));
    }

    private void goToBooks(String bookJson) {
        startActivity(new Intent(getActivity(), TxtActivity.class).putExtra(ChioseWeekFragment.readKey, bookJson));
    }


    /**
     * Does nothing while no user is set. The avatar comes from the baby when one with a non-empty
     * avatar URL exists, otherwise the default image. The name falls back from the baby's nickname
     * to the student's name.
     */
    public void setBabyInfo() {
        if (Constant.user != null) {
            if (Constant.baby != null && !TextUtils.isEmpty(Constant.baby.getBaby_avatar())) {
                ImageLoader.getInstance().displayImage(Constant.baby.getBaby_avatar(), avatar_iv, Options.getHeaderOptions());
            } else {
                avatar_iv.setImageResource(R.mipmap.profileimg);
            }
            if (Constant.baby != null) {
                nickname_tv.setText(Constant.baby.getBaby_nickname());
            } else {
                nickname_tv.setText(Constant.user.getStudent_name());
            }
        }
    }

    /**
     * Loads the study plan for the current user and baby, reads the current week, and keeps only
     * items whose weekday equals that week. For example, with whichWeek 3 and books whose weekday
     * values are 1, 3 and 3, bookList ends with the two week-3 books.
     */
    public void getPlanData() {//   plan
        activity.ShowLoadingDialog();
        if (Constant.baby == null) {
            // Without a baby no request is sent, and the strips keep their current contents.
            return;
        }
        String addUrl_Middle = "isnewplan=0";
        // Reads Constant.user without a check, so a baby being set implies a user must also be set
        // here.
        String URL = Constant.getIP("domain?do=learnplanpre&" + addUrl_Middle + "&uid=" + Constant.user.getUser_id() + "&baby_id=" + Constant.baby.getId());
        activity.POSTNormalRequest(URL, new HashMap<String, String>(), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    activity.HideLoadingDialog();
                    Log.i("whichWeek", "response=" + response.toString());
                    if ("1".equals(response.getString("result"))) {
                        whichWeek = response.getInt("whichWeek");
                        Log.i("whichWeek", "whichWeek=" + whichWeek);
                        // The week number is used directly as the progress value, so the bar's
                        // maximum in the layout sets the scale.
                        weekProgressBar.setProgress(whichWeek);
                        tv_week.setText("WEEK" + whichWeek);
                        listBooks = JSON.parseArray(response.getJSONObject("data").getString("books"), BooksVideoBean.class);
                        // Cleared in place rather than replaced, so the list object the adapter
                        // already holds keeps the same identity.
                        bookList.clear();
                        for (BooksVideoBean book : listBooks) {
                            if (book.getWeekday() == whichWeek) {
                                bookList.add(book);
                            }
                        }
                        Log.i("bookList", bookList.size() + " ");
                        bookAdapter.setList(bookList);
                        bookAdapter.notifyDataSetChanged();
                        //设置视频数据
                        listVideo = JSON.parseArray(response.getJSONObject("data").getString("video"), BooksVideoBean.class);
                        videoList.clear();
                        for (BooksVideoBean vBook : listVideo) {
                            if (vBook.getWeekday() == whichWeek) {
                                videoList.add(vBook);
                            }
                        }
                        videoAdapter.setList(videoList);
                        videoAdapter.notifyDataSetChanged();
                        //设置音频数据
                        listAudio = JSON.parseArray(response.getJSONObject("data").getString("audio"), AudioBean.class);
                        listenList.clear();
                        for (AudioBean mAudio : listAudio) {
                            if (mAudio.getWeekday() == whichWeek) {
                                listenList.add(mAudio);
                            }
                        }
                        Log.d("plan_listen", "listenList");
                        listenAdapter.setList(listenList);
                        // selectLibrary then puts the plan tab in front and restores the plan
                        // lists, so a plan response switches the screen to the plan tab even if
                        // another tab was chosen meanwhile.
                        notyfiListen(MYLIBRARY);
                        selectLibrary();


                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                activity.HideLoadingDialog();
            }
        });
    }

    /**
     * Returns without any request when Constant.isEmpty() is true. The favorite lists are kept
     * only in the adapters, not in fields, so every visit to the favorites tab fetches them again.
     */
    public void getCollectionData() {
        if (Constant.isEmpty()) {
            return;
        }
        activity.ShowLoadingDialog();
        activity.POSTNormalRequest(Constant.getIP("domain?do=dianzanListpre&uid=" + Constant.user.getUser_id()), new HashMap<String, String>(), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                try {
                    activity.HideLoadingDialog();
                    Log.i("dianzanListpre", response.toString());
                    if ("1".equals(response.getString("result"))) {
                        List<BooksVideoBean> books = JSON.parseArray(response.getJSONObject("data").getString("books"), BooksVideoBean.class);
                        bookAdapter.setList(books);
                        bookAdapter.notifyDataSetChanged();
                        List<BooksVideoBean> video = JSON.parseArray(response.getJSONObject("data").getString("video"), BooksVideoBean.class);
                        videoAdapter.setList(video);
                        videoAdapter.notifyDataSetChanged();
                        List<AudioBean> audios = JSON.parseArray(response.getJSONObject("data").getString("audio"), AudioBean.class);
                        listenAdapter.setList(audios);
                        notyfiListen(FAVORITE);
                    } else {
                        List<BooksVideoBean> books = new ArrayList<>();
                        bookAdapter.setList(books);
                        bookAdapter.notifyDataSetChanged();
                        List<BooksVideoBean> video = new ArrayList<>();
                        videoAdapter.setList(video);
                        videoAdapter.notifyDataSetChanged();
                        List<AudioBean> audios = new ArrayList<>();
                        listenAdapter.setList(audios);
                        listenAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                activity.HideLoadingDialog();
            }
        });

    }

    /*
     * @description 初始化 viewpager 数据
     **/
    private void initViewPagerData() {
        // Only delegates to getPagerAdData; the banner itself is built later in the handler once
        // data arrives.
        getPagerAdData();
    }

    /**
     * Looks up a resource id from a banner click and opens the first item of each non-empty books,
     * audio and video array. When more than one array has items, more than one activity is
     * started, in the order books, audio, video, with the last started on top.
     */
    private void JudgeTypeToNext(String resource_id) {
        activity.ShowLoadingDialog();
        String URl = Constant.getIP("/domain?do=getResUrl&resource_id=" + resource_id);
        activity.POSTNormalRequest(URl, new HashMap<String, String>(), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                activity.HideLoadingDialog();
                try {
                    if ("1".equals(response.getString("result"))) {
                        if (response.getJSONObject("data") == null) {
                            return;
                        }
                        if (response.getJSONObject("data").getJSONArray("books").length() != 0) {
                            // getString(0) returns the element's JSON text, which is handed to the
                            // reader unchanged.
                            goToBooks(response.getJSONObject("data").getJSONArray("books").getString(0));
                        }
                        if (response.getJSONObject("data").getJSONArray("audio").length() != 0) {
                            goToListen(response.getJSONObject("data").getJSONArray("audio").getString(0));
                        }
                        if (response.getJSONObject("data").getJSONArray("video").length() != 0) {
                            goToVideo(response.getJSONObject("data").getJSONArray("video").getString(0));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("JudgeTypeToNext", error.toString());
                activity.HideLoadingDialog();
            }
        });
    }

    /*
     * @description 获取轮播图数据
     **/
    private void getPagerAdData() {
        // Loads up to ten ad entries for module 3 with a fixed URL rather than through
        // Constant.getIP.
        activity.ShowLoadingDialog();
        activity.POSTNormalRequest("http://admin.picturebook.example/hbAdmin/domain?do=getBigEyeList&module_id=3&len=10&version=1.0.0&appid=YOUR_APP_ID&sign=YOUR_SIGN", new HashMap<String, String>(), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("getPagerAdData_ok", response.toString());
                activity.HideLoadingDialog();
                try {
                    if ("1".equals(response.getString("result"))) {
                        libraryAdBeanList = JSON.parseArray(response.getString("data"), LibraryAdBean.class);
                        if (libraryAdBeanList != null) {
                            // The banner is built on the handler, which was created on the main
                            // thread; the value 1 matters only because it matches none of the
                            // three tab codes.
                            handler.sendEmptyMessage(1);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("getPagerAdData_e", error.toString());
                activity.HideLoadingDialog();
            }
        });
    }


    /**
     * Switches to the plan tab. The icons are removed and added back in a new order; in a
     * RelativeLayout the last child added is drawn above the others, so my_library_iv ends on top.
     */
    private void selectLibrary() {

        rllabelRemoveChildViews();
        rl_label.addView(collection_iv);
        rl_label.addView(search_iv);
        rl_label.addView(my_library_iv);
        // Hides the search panel, but only when search was the tab last shown, as tracked by
        // isLastClickLabel2.
        isShowSearch = false;
        showSearchHotAnim(isShowSearch);
        Log.i("bookList", bookList.size() + " ");
        // Puts the per-week plan lists back into the shared adapters, replacing any search or
        // favorite lists.
        bookAdapter.setList(bookList);
        bookAdapter.notifyDataSetChanged();

        videoAdapter.setList(videoList);
        videoAdapter.notifyDataSetChanged();

        listenAdapter.setList(listenList);
        listenAdapter.notifyDataSetChanged();

    }

    private void initEvent() {
        my_library_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectLibrary();
                isFlushNext = false;
            }
        });
        search_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectSearch();
                isFlushNext = false;
            }
        });

        collection_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap on the favorites icon sends a new favorites request.
                selectCollection();
            }
        });

        // Returning true consumes every touch on ll_parent. Vertical moves of more than 10 px
        // toggle isUp, and upHalf runs only when the direction changes. downy is reset to the
        // event's Y after each toggle step, so the next move is measured from there.
        ll_parent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downy = event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        Log.d("eventy", downy + "==" + event.getRawY());

                        if (event.getY() - downy > 10) {
                            downy = event.getY();
                            space.setVisibility(View.VISIBLE);
                            Log.d("aaa", "=====");
                            if (isUp) {
                                isUp = false;
                                upHalf(isUp);
                            }
                            // Lets ancestors of rl_label intercept the gesture again after a slide
                            // step.
                            my_library_iv.getParent().requestDisallowInterceptTouchEvent(false);
                        }
                        if (-(event.getY() - downy) > 10) {
                            Log.d("aaa", "bbbbbb");
                            downy = event.getY();
                            if (!isUp) {
                                isUp = true;
                                upHalf(isUp);
                            }
                            my_library_iv.getParent().requestDisallowInterceptTouchEvent(false);

                        }
                        break;
                    default:
                        break;
                }
                return true;
            }
        });

        study_plan_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the current week, which is 0 if the plan response has not arrived.
                startActivity(new Intent(getActivity(), StudyPlanActivity.class).putExtra("whichWeek", whichWeek));
            }
        });

        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Accepts the keyboard's send action or an Enter key; any other action returns
                // false so the editor handles it normally.
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // isSearch blocks a second request while one is in flight. It is cleared in
                    // both the success and error callbacks of getRecommendInfo, and on an empty key.
                    if (!isSearch) {
                        isSearch = true;
                        getRecommendInfo();
                    }

                } else {
                    return false;
                }

                return true;
            }
        });
        select_level_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//g1,g2,k,prek
                // A fresh content view is inflated on every tap, so it has no parent when show()
                // receives it.
                View contentView = LayoutInflater.from(getContext()).inflate(R.layout.box_popupwindow_chiose_level, null);
                // The height argument is WRAP_CONTENT, which is not defaultBotom and so becomes
                // the popup height as is; the width is the label's own width unless that equals
                // WRAP_CONTENT.
                show(getActivity(), v, contentView, ViewGroup.LayoutParams.WRAP_CONTENT, v.getWidth());
            }
        });
    }

    /**
     * The permission request code, MainActivity.CAMERA_REQUEST_CODE, must match the check in
     * onRequestPermissionsResult.
     */
    private void checkPermission() {
        // Requests both permissions only when both checks report not granted; in any other case it
        // goes straight to the picture dialog.
        if ((ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)
                && ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission_group.STORAGE) != PackageManager.PERMISSION_GRANTED) {
            Log.d("showPermisson", "----------------");
            requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, MainActivity.CAMERA_REQUEST_CODE);
        } else {
            Log.d("showPermisson", "=================");
            try {
                showTakePhoto();
            } catch (Exception e) {
                CommonUtil.ShowAlertDialog(getActivity(), "权限异常");
            }
        }
    }

    /**
     * Creates an empty timestamped png under /hbs/image/ before the user chooses, so the camera
     * has a target file; picFile keeps it for showCameraAction to check.
     */
    private void showTakePhoto() {
        chiosePicDialog.builder();
        chiosePicDialog.show();
        String fileName = System.currentTimeMillis() + ".png";
        picFile = new File(FolderUtil.createFile("/hbs/image/"), fileName);
        try {
            picFile.createNewFile();
        } catch (Exception e) {
            e.printStackTrace();
        }
        chiosePicDialog.setOnClickListenerSure(new ChiosePicDialog.OnClickDialogListenerSure() {
            @Override
            public void onClick(int viewID) {
                chiosePicDialog.dialog.dismiss();
                switch (viewID) {
                    case R.id.btn_take_photo:
                        showCameraAction();
                        break;
                    case R.id.btn_pick_photo:   //调用系统相册
                        Intent pickPhoto = new Intent(Intent.ACTION_PICK);
                        pickPhoto.setType("image/*");
                        // Started on the activity, not the fragment, so results for 1002 and for
                        // the camera's 1001 arrive in the activity's onActivityResult.
                        getActivity().startActivityForResult(pickPhoto, 1002);
                        break;
                }
            }
        });

    }


    /*
     * @description 调用相机
     **/
    private void showCameraAction() {

        // 跳转到调用系统相机
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // resolveActivity returns null when no installed app handles image capture.
        if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
            if (picFile != null && picFile.exists()) {
                //兼容版本处理，这里只考虑 7.0
                int currentapiVersion = Build.VERSION.SDK_INT;
                Log.e("currentapiVersion", "currentapiVersion====>" + currentapiVersion);
                // From API 24 on, passing a file Uri to another app throws
                // FileUriExposedException, so newer versions insert the file path into MediaStore
                // and hand the camera that content Uri instead.
                if (currentapiVersion < Build.VERSION_CODES.N) {
                    //7.0以下
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(picFile));
                    getActivity().startActivityForResult(intent, 1001);

                } else {
                    //兼容android7.0 使用共享文件的形式
                    ContentValues contentValues = new ContentValues(1);
                    contentValues.put(MediaStore.Images.Media.DATA, picFile.getAbsolutePath());
                    Uri uri = getContext().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                    getActivity().startActivityForResult(intent, 1001);

                }

            } else {
                ToastUtil.showToast(" picFile is null");
            }
        } else {
            ToastUtil.showToast(" resolveActivity is null");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the request code used in checkPermission is handled; the photo dialog opens only
        // when every entry in grantResults is granted, otherwise the user is sent to app settings.
        if (requestCode == MainActivity.CAMERA_REQUEST_CODE) {
            boolean allPermissionGet = true;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    allPermissionGet = false;
                    break;
                }
            }
            if (allPermissionGet) {
                showTakePhoto();
            } else {
                PermissionUtils.openSettingActivity(getActivity(), "请打开拍照以及文件权限，才能打开摄像头");
            }
        }
    }

    /**
     * Switches to the favorites tab: collection_iv is added last so it is drawn on top, the search
     * panel is hidden if it was shown, and favorites are fetched again.
     */
    private void selectCollection() {
        rllabelRemoveChildViews();
        rl_label.addView(my_library_iv);
        rl_label.addView(search_iv);
        rl_label.addView(collection_iv);
        isShowSearch = false;
        showSearchHotAnim(isShowSearch);
        getCollectionData();
    }

    /**
     * Switches to the search tab. Icon reordering and the fade-in run only on the first entry;
     * repeat calls just show the cached search lists again, which are empty until a search
     * succeeds.
     */
    private void selectSearch() {

        if (!isShowSearch) {
            isLastClickLabel2 = true;
            rllabelRemoveChildViews();
            rl_label.addView(my_library_iv);
            rl_label.addView(collection_iv);
            rl_label.addView(search_iv);
            isShowSearch = true;
            showSearchHotAnim(isShowSearch);
        }
        bookAdapter.setList(bookSearchList);
        bookAdapter.notifyDataSetChanged();

        videoAdapter.setList(videoSearchList);
        videoAdapter.notifyDataSetChanged();

        listenAdapter.setList(listenSearchList);
        listenAdapter.notifyDataSetChanged();

    }

    /**
     * Slides the five top views together. true animates from transHeight to 0, back to their
     * layout positions; false animates from 0 to transHeight, lowering them. With transHeight 200,
     * upHalf(false) moves each view 0 to 200 px down.
     */
    public void upHalf(boolean flag) {//true向上移动，false向下移动
        transAnim(ll_search, flag);
        transAnim(ll_hot_label, flag);
        transAnim(rl_label, flag);
        transAnim(ll_items, flag);
        transAnim(convenientBanner, flag);

    }

    public void transAnim(View view, boolean bool) {

        // Start values are fixed rather than read from the view, so a view caught mid-animation
        // jumps to the start value first.
        ObjectAnimator translationY =
                ObjectAnimator.ofFloat(view, "translationY", bool ? transHeight : 0, !bool ? transHeight : 0);
        translationY.setDuration(500);
        // The overshoot interpolator passes the target slightly and then settles back over the 500
        // ms.
        translationY.setInterpolator(new OvershootInterpolator());
        translationY.start();

    }

    /**
     * A view Animation that changes drawing only; visibility is set separately by the callers.
     */
    private void alphaAnim(View v, boolean alpha) {
        AlphaAnimation anim = new AlphaAnimation(alpha ? 0.0f : 1.0f, alpha ? 1.0f : 0.0f);
        anim.setDuration(500);
        anim.setInterpolator(new LinearInterpolator());
        v.startAnimation(anim);
    }

    /**
     * removeView does nothing for a child that is not attached, so this can run whatever the
     * current order is.
     */
    private void rllabelRemoveChildViews() {
        rl_label.removeView(my_library_iv);
        rl_label.removeView(search_iv);
        rl_label.removeView(collection_iv);

    }

    /**
     * true shows and fades in the search box and hot labels. false hides them only when search was
     * the last tab, so moving between plan and favorites does not replay the fade-out.
     */
    private void showSearchHotAnim(boolean flag) {
        if (!flag) {
            if (isLastClickLabel2) {
                isLastClickLabel2 = false;
                ll_search.setVisibility(View.INVISIBLE);
                ll_hot_label.setVisibility(View.INVISIBLE);
                alphaAnim(ll_search, false);
                alphaAnim(ll_hot_label, false);
            }

        } else {
            ll_search.setVisibility(View.VISIBLE);
            ll_hot_label.setVisibility(View.VISIBLE);
            alphaAnim(ll_search, true);
            alphaAnim(ll_hot_label, true);
        }
    }

    @Override
    public void onPause() {
        // Banner auto-turning stops while paused and restarts in onResume with a 5000 ms interval.
        convenientBanner.stopTurning();
        super.onPause();
        // The page timing events use the same name, "LibraryFragment", in onResume and onPause so
        // they pair up.
        MobclickAgent.onPageEnd("LibraryFragment"); //统计页面
    }

    @Override
    public void onResume() {
        convenientBanner.startTurning(5000);
        super.onResume();
        MobclickAgent.onPageStart("LibraryFragment"); //统计页面
    }


    public PopupWindow show(Activity context, final View parent, View contentView, final int height, int width) {
        // removeAllViews clears the whole old parent, not only contentView, before the view is
        // reused in a new popup.
        if (contentView != null && contentView.getParent() != null) {
            ViewGroup viewGroup = (ViewGroup) contentView.getParent();
            viewGroup.removeAllViews();
        }
        Rect frame = new Rect();
        context.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        int[] location = new int[2];
        parent.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];
        int parentHeight = parent.getHeight();
        int screenHeight = SystemAttribute.getHeight(getContext());
        int realHeight;
        int popupHeight;
        // With the sentinel, the height is the absolute space below the anchor minus a sixth of
        // the screen: on a 1920 px screen with an anchor at y 300 that is 100 px high, realHeight
        // is 1520, bottom is 320 and the popup is 1200 px high.
        if (height == defaultBotom) {
            realHeight = screenHeight - (parentHeight + y);
            int bottom = screenHeight / 6;//距离底部的高度
            popupHeight = Math.abs(realHeight) - bottom;
        } else {
            popupHeight = height;
        }

        int popupWidth;
        // WRAP_CONTENT as width means the popup matches the anchor's width.
        if (width == ViewGroup.LayoutParams.WRAP_CONTENT) {
            popupWidth = parent.getWidth();
        } else {
            popupWidth = width;
        }

        TextView all_tv = contentView.findViewById(R.id.all_tv);
        // Each level option sets the label text, stores its level_id (0 all, 1 prek, 2 k, 3 g1, 4
        // g2), clears boxlist and closes the popup; popupWindow is assigned below before any click
        // can reach these listeners.
        all_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                select_level_tv.setText(all_tv.getText().toString());
                level_id = 0;
                boxlist.clear();
                popupWindow.dismiss();
            }
        });
        TextView prek_tv = contentView.findViewById(R.id.prek_tv);
        prek_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                select_level_tv.setText(prek_tv.getText().toString());
                level_id = 1;
                boxlist.clear();
                popupWindow.dismiss();
            }
        });
        TextView k_tv = contentView.findViewById(R.id.k_tv);
        k_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                select_level_tv.setText(k_tv.getText().toString());
                level_id = 2;
                boxlist.clear();
                popupWindow.dismiss();
            }
        });

        TextView g1_tv = contentView.findViewById(R.id.g1_tv);
        g1_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                select_level_tv.setText(g1_tv.getText().toString());
                level_id = 3;
                boxlist.clear();
                popupWindow.dismiss();
            }
        });
        TextView g2_tv = contentView.findViewById(R.id.g2_tv);
        g2_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                select_level_tv.setText(g2_tv.getText().toString());
                level_id = 4;
                boxlist.clear();
                popupWindow.dismiss();
            }
        });

        // focusable is true, so the popup takes key input such as Back; the background drawable
        // lets a touch outside it close the window.
        popupWindow = new PopupWindow(contentView, popupWidth, popupHeight, true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        // Placed at the anchor's screen x and just below its bottom edge.
        popupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, x, y + parentHeight);
        popupWindow.update();
        return popupWindow;
    }

    /**
     * Empty input shows an alert and sends no request. The key is encoded into the URL, the ids
     * are joined as they are.
     */
    public void getRecommendInfo() {
        String search_key = et_search.getText().toString();
        if (TextUtils.isEmpty(search_key)) {
            CommonUtil.ShowAlertDialog(getActivity(), "请输入搜索内容");
            isSearch = false;
            return;
        }
        // Requires Constant.user to be set; the chosen level and the user id are added to the URL
        // as they are.
        URL_Recommend = Constant.getIP("/domain?do=searchpre&levelid=" + level_id + "&search_key=" + Uri.encode(search_key) + "&uid=" + Constant.user.getUser_id());
        Log.d("getRecommendInfo", URL_Recommend);
        activity.ShowLoadingDialog();
        activity.POSTNormalRequest(URL_Recommend, new HashMap<String, String>(), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // Cleared first so a later failure in parsing cannot leave the editor blocked.
                    isSearch = false;
                    Log.i("getRecommendInfo", response.toString());
                    activity.HideLoadingDialog();
                    if ("1".equals(response.getString("result"))) {
                        // Each strip is replaced only when its key holds non-empty text, so a
                        // strip with no results keeps the previous search's items. A missing key
                        // throws JSONException, caught below, which skips the strips not yet
                        // processed, in the order audio, books, video.
                        if (!TextUtils.isEmpty(response.getJSONObject("data").getString("audio"))) {
                            listenSearchList = JSON.parseArray(response.getJSONObject("data").getString("audio"), AudioBean.class);
                            listenAdapter.setList(listenSearchList);
                            notyfiListen(SEARCH);
                        }
                        if (!TextUtils.isEmpty(response.getJSONObject("data").getString("books"))) {
                            bookSearchList = JSON.parseArray(response.getJSONObject("data").getString("books"), BooksVideoBean.class);
                            bookAdapter.setList(bookSearchList);
                            bookAdapter.notifyDataSetChanged();
                        }
                        if (!TextUtils.isEmpty(response.getJSONObject("data").getString("video"))) {
                            videoSearchList = JSON.parseArray(response.getJSONObject("data").getString("video"), BooksVideoBean.class);
                            videoAdapter.setList(videoSearchList);
                            videoAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // A failed search shows the server's message text in an alert.
                        CommonUtil.ShowAlertDialog(getActivity(), response.getString("message"));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                activity.HideLoadingDialog();
                isSearch = false;
            }
        });
    }

    /**
     * Makes the label visible only once it has text, so labels without a keyword keep their layout
     * visibility.
     */
    private void setLabel(TextView textView, String str) {
        textView.setText(str);
        textView.setVisibility(View.VISIBLE);
    }

    /*
     * @description viewpager 点击事件
     **/
    @Override
    public void onItemClick(int position) {

        // position indexes libraryAdBeanList, the same list the banner pages were built from, and
        // the entry's link_url is sent as the resource id.
        JudgeTypeToNext(libraryAdBeanList.get(position).getLink_url());
    }


    /**
     * Refreshes the audio strip after its adapter list has been swapped with setList; callers pass
     * the tab code of the list they loaded.
     */
    public void notyfiListen(int type) {
        listenAdapter.notifyDataSetChanged();
    }

}
