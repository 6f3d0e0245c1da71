/*
 * Shows a picture-book detail screen built from a BooksVideoBean that arrives as a JSON intent
 * extra, with a two-page sliding layout, view and collection counters, a play button, a collect
 * toggle and sharing. onCreate parses the extra, binds the views, fills them, then asks the server
 * whether the user has already collected the book; filling the views also fires the two counter
 * requests. Each server call goes through POSTNormalRequest with a URL from Constant.getIP and
 * updates views in its JSON callback. The shared isCollect flag is set by getCollent and flipped
 * by onClickCollect, which uses it to choose the add or remove endpoint. Coming back from the
 * video player records a view and may show a medal dialog.
 */
package com.mitaro.huibenbox.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.mitaro.huibenbox.R;
import com.mitaro.huibenbox.base.BaseActivity;
import com.mitaro.huibenbox.bean.BooksVideoBean;
import com.mitaro.huibenbox.fragment.ChioseWeekFragment;
import com.mitaro.huibenbox.util.CommonUtil;
import com.mitaro.huibenbox.util.Constant;
import com.mitaro.huibenbox.util.Options;
import com.mitaro.huibenbox.util.ScreenUtils;
import com.mitaro.huibenbox.view.SlidingMenu;

import java.util.List;

import org.json.JSONObject;

public class TxtActivity extends BaseActivity {

    private ImageView iv_collect;
    private TextView tv_page;
    private ImageView iv_indictor_left, iv_indictor_right;
    private ImageView icon_iv;
    private TextView auhtor_tv, title_tv, age_tv, lanuage_tv, content_tv;
    private TextView browse_number_tv, collection_number_tv;
    private ImageView center_bg_iv;
    private TextView right_title_tv, right_content_tv;
    private SlidingMenu slidingmenu;
    /**
     * First video URL taken from the bean's data list; it stays empty when there is none, and
     * onClickVideo then does nothing.
     */
    private String url = "";
    private BooksVideoBean mBooksVideoBean;
    /**
     * Video part of the share link built in onClickShare; empty when the bean has no data URL.
     */
    private String shareVideoUrl = "";
    /**
     * Whether the current user has collected this book; it starts false until getCollent's
     * response arrives, and each successful toggle flips it.
     */
    private Boolean isCollect = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_read);
        // If the extra is missing or empty, mBooksVideoBean stays null and setData leaves every
        // view unfilled.
        String jsonBook = getIntent().getStringExtra(ChioseWeekFragment.readKey);
        if (!TextUtils.isEmpty(jsonBook)) {
            mBooksVideoBean = JSON.parseObject(jsonBook, BooksVideoBean.class);
        }
        // initView has to run before setData, because setData writes into the views it looks up.
        initView();
        setData();
        getCollent();
    }

    private void initView() {
        iv_collect = findViewById(R.id.iv_collect);
        tv_page = findViewById(R.id.tv_page);
        iv_indictor_left = findViewById(R.id.iv_indictor_left);
        iv_indictor_right = findViewById(R.id.iv_indictor_right);
        icon_iv = findViewById(R.id.icon_iv);
        auhtor_tv = findViewById(R.id.auhtor_tv);
        title_tv = findViewById(R.id.title_tv);
        age_tv = findViewById(R.id.age_tv);
        lanuage_tv = findViewById(R.id.lanuage_tv);
        content_tv = findViewById(R.id.content_tv);
        browse_number_tv = findViewById(R.id.browse_number_tv);
        collection_number_tv = findViewById(R.id.collection_number_tv);
        center_bg_iv = findViewById(R.id.center_bg_iv);
        right_title_tv = findViewById(R.id.right_title_tv);
        right_content_tv = findViewById(R.id.right_content_tv);

        slidingmenu = findViewById(R.id.slidingmenu);
        slidingmenu.switchMenu();
        // The listener keeps the page label and the two indicator dots in step with the sliding
        // menu's position.
        slidingmenu.setScrollLinster(new SlidingMenu.ScrollLinster() {
            @Override
            public void onScroll(int i) {
                // Position 0 is the first page; any other value is treated as the second, so the
                // label only ever reads "1/2" or "2/2".
                if (i == 0) {
                    tv_page.setText("1/2");
                    iv_indictor_left.setImageResource(R.drawable.shape_indictor_green);
                    iv_indictor_right.setImageResource(R.drawable.shape_indictor_white);
                } else {
                    tv_page.setText("2/2");
                    iv_indictor_left.setImageResource(R.drawable.shape_indictor_white);
                    iv_indictor_right.setImageResource(R.drawable.shape_indictor_green);
                }
            }
        });
    }

    public void setData() {

        // Everything below depends on the bean, including both counter requests, which read its
        // resource id.
        if (mBooksVideoBean != null) {
            ImageLoader.getInstance().displayImage(mBooksVideoBean.getImg_main(), icon_iv, Options.getListOptions());
            title_tv.setText(mBooksVideoBean.getContent());
            auhtor_tv.setText("作者/绘者:" + mBooksVideoBean.getAuthor());
            // Newlines, carriage returns and tabs are removed from the age range, so "3-6\n" is
            // shown as "3-6".
            age_tv.setText(mBooksVideoBean.getBetween_age().replaceAll("\n|\r|\t", ""));
            lanuage_tv.setText("L" + mBooksVideoBean.getLanguage());
            // Eight leading spaces give the summary a first-line indent.
            content_tv.setText("        " + mBooksVideoBean.getSummary());

            right_title_tv.setText(mBooksVideoBean.getContent());
            right_content_tv.setText(mBooksVideoBean.getRead_content());
            ImageLoader.getInstance().displayImage(mBooksVideoBean.getImg_read(), center_bg_iv, Options.getListOptions(ScreenUtils.Dp2Px(context, 20),3));
            // The listener's callbacks are all empty, so this call only starts a load of the
            // reading image and reacts to neither its result nor a failure.
            ImageLoader.getInstance().loadImage(mBooksVideoBean.getImg_read(), new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {

                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap b) {

                }

                @Override
                public void onLoadingCancelled(String s, View view) {

                }
            });
            // Only the first entry of the data list is read; a null or empty list leaves url and
            // shareVideoUrl empty.
            if (mBooksVideoBean.getData() != null && mBooksVideoBean.getData().size() > 0) {
                String dataUrl = mBooksVideoBean.getData().get(0).getUrl();
                if (!TextUtils.isEmpty(dataUrl)) {

                    // The URL field can hold several comma-separated addresses. For "a.mp4,b.mp4",
                    // url becomes "a.mp4"; shareVideoUrl is first set to "b.mp4" and then replaced
                    // by the whole string "a.mp4,b.mp4".
                    String[] videoUrls = dataUrl.split(",");
                    url = videoUrls[0];
                    shareVideoUrl = videoUrls[videoUrls.length - 1];
                    shareVideoUrl = dataUrl;
                }
            }
            // Both counters are fetched only when a bean exists, which is also what keeps the two
            // request methods from reading a null bean from here.
            getBrowseNumber();
            getCollectionNumber();
        }
    }


    public void getBrowseNumber() {
        // The caller must ensure mBooksVideoBean is non-null; the log shows the bean id, while the
        // request uses the resource id.
        Log.d("resReadCount", mBooksVideoBean.getId() + "===");
        POSTNormalRequest(Constant.getIP("domain?do=resReadCount&res_id=" + mBooksVideoBean.getResource_id()), null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    Log.i("resReadCount", response.toString());
                    // Only a result of "1" updates the label, e.g. data "25" shows "25人观看". Other
                    // results and network errors leave the text as it was, and a missing key is
                    // caught and printed.
                    if ("1".equals(response.getString("result"))) {
                        browse_number_tv.setText(response.getString("data") + "人观看");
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
    public void getCollectionNumber() {
        Log.d("collectionNum",mBooksVideoBean.getId()+"====");
        // Also called again after a successful collect toggle, so the count shown follows the
        // server's new total.
        POSTNormalRequest(Constant.getIP("domain?do=collectionNum&resource_id=" + mBooksVideoBean.getResource_id()), null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    Log.i("collectionNum", response.toString());
                    if ("1".equals(response.getString("result"))) {
                        collection_number_tv.setText(response.getString("data") + "人收藏");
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
     * 点击播放视频
     *
     * @param view
     */
    public void onClickVideo(View view) {
        // Playback starts only when setData found a video URL; the request code 1001 ties the
        // player's return to onActivityResult.
        if (!TextUtils.isEmpty(url)){
            Intent intent = new Intent(TxtActivity.this, VideoPlayActivity.class);
            intent.putExtra("videoUrl", url);
            intent.putExtra("isFullscreen", true);
            startActivityForResult(intent, 1001);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode and data are ignored, so any return from the player, even a cancelled one,
        // counts as a view.
        switch (requestCode) {
            case 1001:
                addCount();
                break;
        }
    }

    public void addCount() {
        // Needs both a selected baby and a loaded book; without them no view is recorded and no
        // medal check follows.
        if (Constant.baby != null && mBooksVideoBean != null) {
            String url = "domain?do=addcount&res_type=4&baby_id=" + Constant.baby.getId() + "&res_id=" + mBooksVideoBean.getResource_id();
            POSTNormalRequest(Constant.getIP(url), null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        Log.i("babyResCount", response.toString());
                        // The medal check runs unless the message is exactly this text, which the
                        // server sends for a book the baby has already seen, so a repeat view
                        // never triggers a medal dialog.
                        if (!"该资源已经看过了".equals(response.getString("message"))) {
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
    }

    public void getMedal() {
        if (Constant.baby != null) {
            String url = "domain?do=babyResCount&baby_id=" + Constant.baby.getId();
            POSTNormalRequest(Constant.getIP(url), null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        Log.i("babyResCount", response.toString());
                        if ("1".equals(response.getString("result"))) {
                            JSONObject json = response.getJSONObject("data");
                            // checkDailog turns the audio, video and book totals into a medal
                            // level; levels 1 to 6 each pick their own medal image, and any other
                            // value shows no dialog.
                            switch (CommonUtil.checkDailog(json.getInt("audioCount"), json.getInt("videoCount"), json.getInt("bookCount"))) {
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
    }

    public void showDaliog(int iconId) {
        // The ColorDrawable with no colour gives a transparent window background, so only the
        // inflated layout is visible.
        final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable());
        LayoutInflater inflater = LayoutInflater.from(context);
        final View v = inflater.inflate(R.layout.dialog_xuanzhang, null);
        ImageView icon_iv = v.findViewById(R.id.icon_iv);
        icon_iv.setImageResource(iconId);
        TextView sure_tv = v.findViewById(R.id.sure_tv);
        sure_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        // show() comes before setContentView because AlertDialog installs its own content on first
        // show and would otherwise replace the custom layout.
        alertDialog.show();
        alertDialog.setContentView(v);
    }

    public void onClickCollect(View v) {
        // Nothing happens unless Constant.isEmpty() is false and a book is loaded; the uid comes
        // from Constant.user.
        if (!Constant.isEmpty() && mBooksVideoBean != null) {
            String urlStr = "";
            // isCollect picks the endpoint: when already collected it calls the remove one,
            // otherwise the add one.
            if (isCollect) {
                urlStr = "domain?do=quxiaodianzan&uid=" + Constant.user.getUser_id() + "&resource_id=" + mBooksVideoBean.getResource_id();
            } else {
                urlStr = "domain?do=dianzan&uid=" + Constant.user.getUser_id() + "&resource_id=" + mBooksVideoBean.getResource_id();
            }
            // The loading dialog is hidden in both the success and error callbacks, so it does not
            // stay on screen after either outcome.
            ShowLoadingDialog();
            POSTNormalRequest(Constant.getIP(urlStr), null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        // Hiding comes first inside the try, so a malformed response still removes
                        // the loading dialog.
                        HideLoadingDialog();
                        Log.i("dianzan", response.toString());
                        // On success the count is reloaded and the flag and icon flip together,
                        // e.g. false with collection_no becomes true with collection_ok; on
                        // failure the server's message is shown and the state is unchanged.
                        if ("1".equals(response.getString("result"))) {
                            getCollectionNumber();
                            if (isCollect) {
                                isCollect = false;
                                iv_collect.setImageResource(R.mipmap.collection_no);
                            } else {
                                isCollect = true;
                                iv_collect.setImageResource(R.mipmap.collection_ok);
                            }
                        } else {
                            CommonUtil.ShowAlertDialog(context, response.getString("message"));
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
    }

    /**
     * 分享视频
     *
     * @param v
     */
    public void onClickShare(View v) {

        // Without a loaded book no share sheet opens.
        if (mBooksVideoBean != null) {

            // The title and author are URL-encoded, so spaces, & and non-ASCII text stay in their
            // own query parameters.
            String videoUrl = "http://admin.example/hbAdmin/shareVideo.html?boxapp=1&video=" + shareVideoUrl + "&title=" + Uri.encode(mBooksVideoBean.getContent()) + "&author=" + Uri.encode(mBooksVideoBean.getAuthor());
            OnekeyShare oks = new OnekeyShare();
            //关闭sso授权
            oks.disableSSOWhenAuthorize();

            // title标题
            oks.setTitle(mBooksVideoBean.getContent() + "\n快来绘本树app读这本书吧！");
            // titleUrl跳转链接
            oks.setTitleUrl(videoUrl);
            // text是分享文本
            oks.setText(mBooksVideoBean.getSummary());
            // imageUrl是图片的网络路径
            oks.setImageUrl(mBooksVideoBean.getImg_main());
            // The same page link serves as title link, content URL and site URL, and the summary
            // is reused as text, comment and site name.
            oks.setUrl(videoUrl);
            oks.setComment(mBooksVideoBean.getSummary());
            oks.setSite(mBooksVideoBean.getSummary());
            oks.setSiteUrl(videoUrl);

            // 启动分享GUI
            oks.show(context);
        }
    }

    //判断此书是否是已收藏
    public void getCollent() {
        // Runs only when Constant.isEmpty() is false; otherwise isCollect keeps its default false
        // and the icon keeps its layout image.
        if (!Constant.isEmpty()) {
            ShowLoadingDialog();
            Log.d("url",Constant.getIP("domain?do=dianzanListpre&uid=" + Constant.user.getUser_id()));
            POSTNormalRequest(Constant.getIP("domain?do=dianzanListpre&uid=" + Constant.user.getUser_id()), null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        HideLoadingDialog();
                        Log.i("dianzanListpre", response.toString());
                        if ("1".equals(response.getString("result"))) {
                            // The response lists every book the user has collected; a match on
                            // resource id marks this book as collected and ends the search.
                            String books = response.getJSONObject("data").getString("books");
                            List<BooksVideoBean> listBooks = JSON.parseArray(books, BooksVideoBean.class);
                            for (BooksVideoBean booksBean : listBooks) {
                                // This compares against mBooksVideoBean, so it depends on the bean
                                // having been parsed from the intent extra.
                                if (mBooksVideoBean.getResource_id().equals(booksBean.getResource_id())) {
                                    isCollect = true;
                                    break;
                                }
                            }
                        } else {
                            // A result other than "1" resets the flag; on success with no match
                            // the flag simply keeps its earlier value.
                            isCollect = false;
                        }
                        // The icon is set from the flag after either branch, so it always matches
                        // isCollect once a response is parsed.
                        if (isCollect) {
                            iv_collect.setImageResource(R.mipmap.collection_ok);
                        } else {
                            iv_collect.setImageResource(R.mipmap.collection_no);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A network error only hides the loading dialog; the icon and flag keep their
                    // current values.
                    HideLoadingDialog();
                }
            });
        }
    }
}
