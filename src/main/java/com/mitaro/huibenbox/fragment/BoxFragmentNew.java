/*
 * Shows a paged list of picture-book boxes for one reading level and lets the user switch the
 * level, open a box's details, start the AR screen or open a shop link in a browser. The starting
 * level id and labels come from the shared Constant.user. Each page is fetched by getListData
 * through the hosting MainActivity's POST helper, and the reply is appended to boxlist, which the
 * adapter renders. The page, levelId and isLoadMore fields are shared between the level picker,
 * the pull-up handler and the response callbacks. Choosing a new level resets page to 1 and
 * empties the list before fetching again.
 */
package com.mitaro.huibenbox.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.mitaro.huibenbox.R;
import com.mitaro.huibenbox.activity.ARActivity;
import com.mitaro.huibenbox.activity.BoxListDetailsActivity;
import com.mitaro.huibenbox.activity.MainActivity;
import com.mitaro.huibenbox.base.CommonAdapter;
import com.mitaro.huibenbox.base.ViewHolder;
import com.mitaro.huibenbox.bean.BoxLevelBean;
import com.mitaro.huibenbox.bean.BoxListBean;
import com.mitaro.huibenbox.util.Constant;
import com.mitaro.huibenbox.util.LogoutUtil;
import com.mitaro.huibenbox.util.Options;
import com.mitaro.huibenbox.util.ToastUtil;
import com.mitaro.huibenbox.window.LevelWindow;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绘本匣
 *
 */
public class BoxFragmentNew extends Fragment {
    private PullToRefreshListView listview;
    private TextView tvStage;
    private TextView tvStageLevel;
    /**
     * Created on the first tap of the level label and reused for every later tap.
     */
    private LevelWindow levelWindow;
    private ImageView mIvShopping;
    public MainActivity activity;
    private CommonAdapter commonAdapter;
    /**
     * Holds every page loaded so far for the current level. The adapter, the click handler and the
     * response callback all read this one list, so clearing it here also empties what is shown.
     */
    private List<BoxListBean> boxlist;
    /**
     * One-based page number sent with each request. It is raised before a pull-up load and lowered
     * again if that load fails.
     */
    private int page = 1;
    /**
     * Level whose boxes are listed. Callbacks compare against it to drop replies that belong to an
     * earlier level.
     */
    private String levelId;
    /**
     * Set to false once a later page comes back empty, which stops further pull-up requests until
     * a page with data arrives.
     */
    private boolean isLoadMore = true;
    private TextView  tvBoxAr;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_box_new, null);
        listview = view.findViewById(R.id.listview);
        tvStage = view.findViewById(R.id.stage_tv);
        tvStageLevel = view.findViewById(R.id.select_level_tv);
        mIvShopping = view.findViewById(R.id.iv_shopping);
        tvBoxAr = view.findViewById(R.id.tv_box_ar);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The activity must be kept before getListData runs, because the request is sent through
        // its POSTNormalRequest helper.
        activity = (MainActivity) getActivity();
        initData();
        getListData();
        // setListView runs after the request has started, but it creates boxlist and the adapter
        // synchronously, so both exist before the asynchronous reply can arrive.
        setListView();
    }

    /**
     * Picks the starting level. The first entry of the user's level id list wins, and the single
     * box_level_id is used only when that list is null or empty. The stage label follows the same
     * rule with the name list.
     */
    private void initData() {
        if (Constant.user.getBox_level_id_list() != null && Constant.user.getBox_level_id_list().size() > 0) {
            levelId = Constant.user.getBox_level_id_list().get(0);
        } else {
            levelId = Constant.user.getBox_level_id();
        }
        if (Constant.user.getBox_level_name_list() != null && Constant.user.getBox_level_name_list().size() > 0) {
            tvStage.setText(Constant.user.getBox_level_name_list().get(0));
        } else {
            tvStage.setText(Constant.user.getBox_level_name());
        }
        // The selector label always starts from the single level name, even when the stage label
        // took its text from the name list.
        tvStageLevel.setText(Constant.user.getBox_level_name());
        tvStageLevel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (levelWindow == null) {
                    levelWindow = new LevelWindow(getContext(), activity, new LevelWindow.LevelInterface() {
                        @Override
                        public void onLevel(BoxLevelBean bean) {
                            // Switching level starts a fresh listing: page goes back to 1 and the
                            // old rows are removed before the first page of the new level is
                            // requested.
                            tvStageLevel.setText(bean.getLevel_content());
                            levelId = bean.getId();
                            page = 1;
                            boxlist.clear();
                            getListData();
                        }
                    });
                }
                levelWindow.show(tvStageLevel);
            }
        });
        tvBoxAr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getContext(), ARActivity.class));
            }
        });
    }

    private void setListView() {
        boxlist = new ArrayList<>();
        // Only pulling up at the end is enabled, so onPullDownToRefresh never fires and its empty
        // body does nothing.
        listview.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        listview.setAdapter(commonAdapter = new CommonAdapter<BoxListBean>(getActivity(), boxlist, R.layout.fragment_box_item) {
            @Override
            public void convert(ViewHolder holder, BoxListBean bean) {
                ImageView icon = holder.getView(R.id.icon_iv);
                ImageLoader.getInstance().displayImage(bean.getBox_mainImg(), icon, Options.getListOptions());
                holder.setText(R.id.title_tv, bean.getBox_name());
                holder.setText(R.id.author_tv, "作者:" + bean.getBox_author());
                RelativeLayout rlBg = holder.getView(R.id.item_rl_bg);
                // Boxes with appShow true get the normal background. Others get the alternate one,
                // and the click handler refuses to open them.
                if (bean.isAppShow()) {
                    rlBg.setBackground(getActivity().getDrawable(R.drawable.box_item_bg_shape));
                } else {
                    rlBg.setBackground(getActivity().getDrawable(R.drawable.box_item_bg_shape_n));
                }
            }
        });
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Positions reported by this list view count one extra row in front of the data.
                // Shifting back by one makes position 1 read boxlist index 0.
                i = i - 1;
                if (boxlist.get(i).isAppShow()) {
                    startActivity(new Intent(getActivity(), BoxListDetailsActivity.class).putExtra("id", boxlist.get(i).getBox_id()));
                } else {
                    Toast.makeText(getActivity(), "还未进行到这个阶段", Toast.LENGTH_SHORT).show();
                }
            }
        });
        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                // A new page is only requested while isLoadMore is true. The spinner is closed
                // after one second either way, whether or not a request was sent or has finished.
                if (isLoadMore) {
                    page++;
                    getListData();
                }
                listview.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        listview.onRefreshComplete();
                    }
                }, 1000);
            }
        });
        mIvShopping.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onShopping();
            }
        });
    }

    /**
     * Builds the request from the current level and page and posts it. On success a non-empty page
     * is appended to boxlist and the list is redrawn. An empty page ends paging once rows already
     * exist. A "downline" result triggers the logout flow.
     */
    private void getListData() {
        Map<String, String> params = new HashMap<>();
        // Commas are removed from the id before sending, so an id of "3,4" goes out as "34".
        params.put("boxlevel", levelId.replace(",", ""));
        params.put("page", page + "");
        // The level is captured at send time, so the callbacks can tell whether the user changed
        // level while the request was in flight.
        final String requestLevel = levelId;
        final String url = "http://admin.example/hbAdmin/domain?do=getboxlist&version=1.0.0&appid=YOUR_APP_ID&sign=YOUR_SIGN";
        Log.i("testing", "http://admin.example/hbAdmin/domain?do=getboxlist&version=1.0.0&appid=YOUR_APP_ID&sign=YOUR_SIGN");
        Log.i("testing", params.toString() + "");
        activity.POSTNormalRequest(url, params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // A reply for a level the user has since left is dropped.
                    if (!requestLevel.equals(levelId)) {
                        return;
                    }
                    Log.i("testaaa", response.toString());
                    Log.i("responsess", response.toString());
                    String result = response.getString("result");
                    // Only a result equal to the success code parses the data array into
                    // BoxListBean objects. Any other value apart from "downline" is ignored.
                    if ("\u0031".equals(result)) {
                        JSONArray data = response.getJSONArray("data");
                        List<BoxListBean> list = JSON.parseArray(data.toString(), BoxListBean.class);
                        if (null != list && list.size() > 0) {
                            boxlist.addAll(list);
                            for (BoxListBean bean : list) {
                                Log.i("ceshi", bean.getBox_name() + "  " + bean.isAppShow());
                            }
                            commonAdapter.setList(boxlist);
                            commonAdapter.notifyDataSetChanged();
                            // A page with data turns paging back on, so a later empty page is the
                            // only thing that stops it.
                            isLoadMore = true;
                        } else {
                            // An empty first page only refreshes the view. An empty later page
                            // shows a "no more" toast and disables further loads.
                            if (boxlist.size() > 0) {
                                ToastUtil.showToast("没有更多了");
                                isLoadMore = false;
                            } else {
                                commonAdapter.notifyDataSetChanged();
                            }
                        }
                    } else if ("downline".equals(result)) {
                        LogoutUtil.onLogout(getActivity(), response);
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
                // A failed load gives back its page number so the next pull retries the same page.
                // For example, if page 3 fails, page returns to 2 and the next pull asks for 3
                // again. This is skipped on page 1 and for replies from a level that was left.
                if (page > 1 && requestLevel.equals(levelId)) {
                    page--;
                }
            }
        });
    }

    /**
     * Opens the shop address with an ACTION_VIEW intent, which lets the system pick an app that
     * can show the link.
     */
    private void onShopping() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri content_url = Uri.parse("https://weidian.com/?userid=000000000&wfr=c");
        intent.setData(content_url);
        startActivity(intent);

    }


    @Override
    public void onResume() {
        super.onResume();
        // Page start and end are reported under the name "BoxFragment", paired between onResume
        // and onPause.
        MobclickAgent.onPageStart("BoxFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("BoxFragment");
    }
}
