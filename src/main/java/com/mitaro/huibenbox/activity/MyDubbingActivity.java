/*
 * Shows the signed-in student's dubbing records in a pull-to-refresh list, loaded page by page
 * through Volley POST requests. onCreate builds the list view, the adapter and the listeners, then
 * asks for page 1. Each successful page response appends to mList, which is the list the adapter
 * shows. A pull-up asks for the next page only while the last page had items. Deleting a row, or
 * refreshing through onRegetData, resets to page 1, empties the list and loads it again. Tapping a
 * row opens DubbingDetailActivity with that row's bean.
 */
package com.mitaro.huibenbox.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.mitaro.huibenbox.R;
import com.mitaro.huibenbox.base.CommonAdapter;
import com.mitaro.huibenbox.base.ViewHolder;
import com.mitaro.huibenbox.bean.DubbingBean;
import com.mitaro.huibenbox.util.Constant;
import com.mitaro.huibenbox.util.LogoutUtil;
import com.mitaro.huibenbox.util.Options;
import com.mitaro.huibenbox.util.ToastUtil;
import com.mitaro.huibenbox.volly.NormalRequest;
import com.mitaro.huibenbox.volly.VolleyTool;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * description: 我的配音页面
 */

public class MyDubbingActivity extends AppCompatActivity {

	/**
	 * Assigned in initData and used by POSTNormalRequest, so it must be set before any request;
	 * init runs initData before getData for this reason.
	 */
	protected RequestQueue requestQueue;// 发送网络请求用的
	
	//列表类....
	private PullToRefreshListView mListView;//配音列表
    /**
     * The single list behind the adapter: pages are appended to it, and it is emptied only by
     * onRegetData.
     */
    private List<DubbingBean> mList;
    private CommonAdapter<DubbingBean> mAdapter;
    
    //保存加载状态，默认状态是true
    private boolean isLoadMore = true;

    //保存页码，默认第一页
    private int page = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dubbing);
		init();	
	}

	/**
	 * 初始化页面并加载第一页数据
	 *
	 */
	private void init() {
		initView();
		initData();
		initEvent();
		// getData runs last because it needs requestQueue and mAdapter from initData and reads the
		// student id from Constant.user, which has no null check here and so must already be set.
		getData();
	}
	

	/**
	 * 初始化所有的控件
	 *
	 */
	private void initView() {
        // The mode set below lets the user pull from the list end, which drives the
        // onPullUpToRefresh paging in initEvent.
        mListView = findViewById(R.id.listview);
        //设置模式
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
	}
	
	/**
	 * 初始化数据
	 *
	 */
	private void initData() {
        requestQueue = VolleyTool.getInstance(this).getmRequestQueue();
        //初始化一个适配器
        mList = new ArrayList<>();
        // Each row shows the bean's title and image and gets two listeners. Because item is final,
        // each listener acts on the bean bound to its own row at the time convert ran.
        mAdapter = new CommonAdapter<DubbingBean>(this, mList, R.layout.item_dubbing) {
            @Override
            public void convert(ViewHolder helper, final DubbingBean item) {
                helper.setText(R.id.dubbing_title_tv, item.getBoxName());
                ImageView imageView = helper.getView(R.id.dubbing_iv);
                ImageLoader.getInstance().displayImage(item.getDubbingImage(), imageView, Options.getListOptions());

				final SwipeMenuLayout swipeLayout = helper.getView(R.id.content_view);
				helper.getView(R.id.btnDelete).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						swipeLayout.smoothClose();
						onDelete(item.getDubbingId());
					}
				});

                helper.getView(R.id.content).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        Intent intent = new Intent(MyDubbingActivity.this, DubbingDetailActivity.class);
                        // Putting the bean into the intent requires DubbingBean to be Serializable
                        // or Parcelable.
                        intent.putExtra("bean",item);
                        intent.putExtra("type","myDubbing");
                        startActivity(intent);
                    }
                });
            }
        };
        mListView.setAdapter(mAdapter);
    }
	
	/**
	 * The adapter is not notified when mList is cleared; the emptied list shows only once the
	 * page-1 response calls notifyDataSetChanged. The spinner is closed after a fixed second,
	 * whether or not that response has arrived. Example: with pages 1 to 3 loaded and page at 3, a
	 * refresh sets page to 1, so only page 1's items are appended.
	 */
	private void onRegetData() {

        //重置一些状态
        isLoadMore = true;
        page = 1;
        mList.clear();
        getData();
        mListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Call onRefreshComplete when the list has been refreshed.
                mListView.onRefreshComplete();
            }
        }, 1000);
    }

    /**
     * On result "1" the whole list is reloaded from page 1 instead of removing the row locally.
     * The server message is toasted whether or not the delete succeeded. A response missing
     * "message" or "result" throws, the error is only printed, and no toast appears.
     */
    private void onDelete(final String dubbingId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("dubbingid", dubbingId);
        params.put("studentid", Constant.user.getStudent_id());
        String URL = "http://admin.picturebook.example/hbAdmin/domain?do=deletedubbing&version=1.0.0&appid=YOUR_APP_ID&sign=YOUR_SIGN";
        POSTNormalRequest(URL, params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    String message = response.getString("message");
                    String result = response.getString("result");
                    if ("1".equals(result)) {
                        onRegetData();
                    }
                    Toast.makeText(MyDubbingActivity.this, message, Toast.LENGTH_SHORT).show();

                }catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(MyDubbingActivity.this, "删除失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Requests the current value of page. A non-empty page is appended and paging stays on. An
     * empty page shows a toast and sets isLoadMore to false, so later pull-ups stop incrementing
     * page. A result of "downline" goes to LogoutUtil. Any other result is ignored without
     * feedback.
     */
    private void getData() {
        Map<String, String> request = new HashMap<String, String>();
        request.put("page", page+"");
        request.put("studentid", Constant.user.getStudent_id());
        String URL = "http://admin.picturebook.example/hbAdmin/domain?do=dubbinglist&version=1.0.0&appid=YOUR_APP_ID&sign=YOUR_SIGN";
        POSTNormalRequest(URL, request, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    String state = response.getString("result");
                    if("1".equals(state)) {
                        List<DubbingBean> beans = JSON.parseArray(response.getString("data").toString(), DubbingBean.class);
                        if(beans != null && beans.size() > 0) {
                            mList.addAll(beans);
                            mAdapter.setList(mList);
                            mAdapter.notifyDataSetChanged();
                            isLoadMore = true;
                        } else {
                            ToastUtil.showToast("沒有更多了");
                            isLoadMore = false;
                        }
                    } else if ("downline".equals(state)){
                    	LogoutUtil.onLogout(MyDubbingActivity.this, response);
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The page that failed is asked for again on the next pull-up.
                if (page > 1) {
                    // For example, a failed page 3 leaves page at 2, so the next pull-up's page++
                    // requests 3 again. A failure on page 1 leaves page at 1.
                    page--;
                }
                ToastUtil.showToast("服务器异常");
            }
        });
    }

    /**
     * 用POST，对volley的Request类的空间初始化
     */
    public void POSTNormalRequest (String url, Map<String, String> request, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // Every request carries a "boxapp" header of "1", and a token header only when
        // Constant.user is set. The caller's map goes to NormalRequest beside the header map.
        // Volley runs the listeners later, after the queue processes the request.
        Map<String, String> header = new HashMap<String,String>();
        //boxapp写死传1
        header.put("boxapp", "1");
        if (Constant.user  != null) {
            header.put("token", Constant.user.getLogin_token());
            Log.i("request", "token set");
        }

        Log.i("url=====>", url);
        NormalRequest sr = new NormalRequest(url, header, request, listener, errorListener);
        requestQueue.add(sr);
    }

    private void initEvent() {
		findViewById(R.id.back_ib).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MyDubbingActivity.this.finish();
			}
		});
        // Pull-down always restarts from page 1. Pull-up fetches only while isLoadMore is true,
        // but it closes the spinner after a second in both cases.
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                onRegetData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (isLoadMore) {
                    page++;
                    getData();
                }
                mListView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Call onRefreshComplete when the list has been refreshed.
                        mListView.onRefreshComplete();
                    }
                }, 1000);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the onPause call below so the analytics library can track when this page is
        // shown and hidden.
        MobclickAgent.onResume(this);
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
