/*
 * Shows a paged list of picture-book boxes under three tabs (recommended, search and the user's
 * own), each backed by a relative query URL that getRecommendInfo sends through the host
 * MainActivity. The type field records the active tab, so a pull-up at the list end resends that
 * tab's URL with page raised by one. Each successful response appends its rows to the shared list
 * and refreshes the adapter. The left and right tabs, a search or a level pick clear the list,
 * reset page to 0 and fetch again; the search tab itself only clears the list and waits for a
 * query.
 */
package com.mitaro.huibenbox.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.mitaro.huibenbox.bean.BoxBean;
import com.mitaro.huibenbox.util.CommonUtil;
import com.mitaro.huibenbox.util.Constant;
import com.mitaro.huibenbox.util.Options;
import com.mitaro.huibenbox.util.SystemAttribute;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class BoxFragment extends Fragment {

	private TextView box_left;
	private TextView box_center;
	private TextView box_right;
	private TextView select_level_tv;
	private TextView tvBoxAr;
	private TextView search_tv;

	private RelativeLayout rlRecommend;
	private RelativeLayout search_rl;
	private EditText search_et;
	private LinearLayout search_parent_ll;

	/**
	 * The list and adapter are created in setListView and shared by the tab handlers, the level
	 * popup and the response handler.
	 */
	private PullToRefreshListView listview;
	private CommonAdapter commonAdapter;
	private List<BoxBean> list;

	/**
	 * Zero-based page number that getRecommendInfo writes into the pageNo parameter of whichever
	 * URL it sends.
	 */
	private int page = 0;
	private int pageSize = 10;
	private String URL_Recommend = null;
	private String URL_Search = null;
	private String URL_My = null;
	/**
	 * Total row count from the last successful response; pull-up loads another page only while
	 * list.size() is below it.
	 */
	private int count = 0;
	/**
	 * Set in onActivityCreated; every request goes out through its POSTNormalRequest.
	 */
	public MainActivity activity;

	/**
	 * Active tab: 1 recommended, 2 search, 3 mine; it picks which URL a pull-up resends.
	 */
	private int type = 1;

	@Override

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_box, null);
		box_left = view.findViewById(R.id.box_left);

		box_center = view.findViewById(R.id.box_center);

		box_right = view.findViewById(R.id.box_right);

		select_level_tv = view.findViewById(R.id.select_level_tv);

		tvBoxAr = view.findViewById(R.id.tv_box_ar);
		search_tv = view.findViewById(R.id.search_tv);
		rlRecommend = view.findViewById(R.id.rl_recommend);
		search_rl = view.findViewById(R.id.search_rl);

		search_et = view.findViewById(R.id.search_et);

		search_parent_ll = (LinearLayout) view
				.findViewById(R.id.search_parent_ll);

		listview = view.findViewById(R.id.listview);

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// The cast throws ClassCastException unless the host activity is a MainActivity.
		activity = (MainActivity) getActivity();
		// The mine URL is built only when a user is present; otherwise it stays null and the mine
		// tab sends nothing. The recommended URL needs no user.
		if (!Constant.isEmpty()) {
			URL_My = "domain?do=mybox&user_id="
					+ Constant.user.getUser_id() + "&pageNo=" + page
					+ "&pageSize=" + pageSize;
		}
		setReCommendURL();
		initEvent();
		// Resetting all three tabs and then highlighting the left one starts the screen on the
		// recommended tab, matching type 1.
		setBoxStatus();

		box_left.setBackgroundResource(R.drawable.box_left_ok_shape);
		box_left.setTextColor(getResources().getColor(R.color.box_txt_ok));
		search_rl.setVisibility(View.VISIBLE);
		search_parent_ll.setVisibility(View.GONE);
		rlRecommend.setVisibility(View.VISIBLE);
		// setListView creates list and commonAdapter, so it must run before the first request,
		// whose response writes into them.
		setListView();
		getRecommendInfo(URL_Recommend);
	}

	private void setListView() {
 
		list = new ArrayList<>();

		// Only pulls at the end of the list are enabled, which is why onPullDownToRefresh does
		// nothing.
		listview.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		commonAdapter = new CommonAdapter<BoxBean>(getActivity(), list,
				R.layout.fragment_box_item) {
			@Override
			public void convert(ViewHolder holder, BoxBean box) {
				ImageView iv_book = holder.getView(R.id.icon_iv);
				// The image URL is a fixed host prefix followed by CommonUtil.SubImageUrl applied
				// to the item's img_index.
				ImageLoader.getInstance().displayImage(
						"https://img.picturebook.example/tupian/"
								+ CommonUtil.SubImageUrl(box
										.getImg_index()), iv_book,
						Options.getListOptions());
				// 图片全路径获取
				holder.setText(R.id.title_tv, box.getResource_content());
				holder.setText(R.id.author_tv,
						"作者:" + box.getAuthor());

			}
		};
		listview.setAdapter(commonAdapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Item positions are taken as one ahead of list indices, so the first data row, at
				// position 1, opens list.get(0).
				startActivity(new Intent(getActivity(),
						BoxListDetailsActivity.class).putExtra("id", list.get(
						position - 1).getId()));

			}
		});

		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {

			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// With count 25 and 20 rows loaded, page goes from 1 to 2 and the active tab's URL
				// is sent with pageNo=2.
				if (list.size() < count) {
					page++;
					if (type == 1) {
						getRecommendInfo(URL_Recommend);
					} else if (type == 2) {
						getRecommendInfo(URL_Search);
					} else if (type == 3) {
						getRecommendInfo(URL_My);
					}
				} else {
					// When all count rows are already loaded, no request is sent and the indicator
					// is closed after one second.
					listview.postDelayed(new Runnable() {
						@Override
						public void run() {
							listview.onRefreshComplete();
						}
					}, 1000);
				}
			}
		});
	}


	private void initEvent() {

		box_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setBoxStatus();
				box_left.setBackgroundResource(R.drawable.box_left_ok_shape);
				box_left.setTextColor(getResources().getColor(
						R.color.box_txt_ok));
				search_rl.setVisibility(View.VISIBLE);
				search_parent_ll.setVisibility(View.GONE);
				rlRecommend.setVisibility(View.VISIBLE);
				type = 1;
				// The old rows are cleared and page reset before the first recommended page is
				// fetched, so new rows are not appended to another tab's results.
				list.clear();
				commonAdapter.notifyDataSetChanged();
				page = 0;
				getRecommendInfo(URL_Recommend);
			}
		});

		box_center.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setBoxStatus();
				box_center
						.setBackgroundResource(R.drawable.box_center_ok_shape);
				box_center.setTextColor(getResources().getColor(
						R.color.box_txt_ok));
				search_rl.setVisibility(View.VISIBLE);
				search_parent_ll.setVisibility(View.VISIBLE);
				rlRecommend.setVisibility(View.GONE);
				// The search tab clears the query and the list but sends nothing; the request goes
				// out only when search_tv is tapped.
				search_et.setText("");
				type = 2;
				list.clear();
				commonAdapter.setList(list);
				commonAdapter.notifyDataSetChanged();

			}
		});

		box_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setBoxStatus();
				box_right
						.setBackgroundResource(R.drawable.box_right_ok_shape);
				box_right.setTextColor(getResources().getColor(
						R.color.box_txt_ok));
				// The mine tab hides the search bar and level selector area entirely.
				search_rl.setVisibility(View.GONE);
				type = 3;
				list.clear();
				commonAdapter.setList(list);
				commonAdapter.notifyDataSetChanged();
				page = 0;
				// URL_My is null when no user was present at start, in which case getRecommendInfo
				// just closes the indicator.
				getRecommendInfo(URL_My);

			}
		});

		search_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty query shows an alert dialog instead of sending a request.
				if (!TextUtils.isEmpty(search_et.getText().toString())) {
					list.clear();
					commonAdapter.notifyDataSetChanged();
					page = 0;

					// Uri.encode percent-encodes the query text so spaces and non-ASCII characters
					// stay inside the search_content parameter.
					URL_Search = "domain?do=box&search_content="
							+ Uri.encode(search_et.getText().toString()) + "&pageNo=" + page
							+ "&pageSize=" + pageSize;
					getRecommendInfo(URL_Search);
				} else {
					CommonUtil.ShowAlertDialog(getContext(),"");
				}
			}
		});

		select_level_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				View contentViewSelectLevel = LayoutInflater.from(getContext())
						.inflate(R.layout.box_popupwindow_chiose_level, null); // 标题下的筛选布局
				// WRAP_CONTENT is passed as the height, not the -100 sentinel, and the selector's
				// own width as the popup width.
				show(getActivity(), v, contentViewSelectLevel, ViewGroup.LayoutParams.WRAP_CONTENT, v.getWidth());
			}
		});
		tvBoxAr.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getContext(), ARActivity.class));
			}
		});
	}

	/**
	 * Sends one page request for url and appends the parsed rows to list; the pull-up indicator is
	 * closed for a null url, on a response and on a network error.
	 */
	public void getRecommendInfo(String url) {
		// With no user the mine URL is null, and nothing is sent.
		if (url == null) {
			listview.onRefreshComplete();
			return;
		}
		// url is a relative query; the host prefix is added here and the version, appid and sign
		// parameters are appended after it. Its pageNo is set to the current page first, since the
		// stored URLs keep the page they were built with.
		url = url.replaceFirst("pageNo=\\d+", "pageNo=" + page);
		Log.i("url","http://admin.bookbox.example/hbAdmin/" + url);
		// The body map is empty; all parameters travel in the query string.
		Map<String, String> map = new HashMap<String, String>();
		activity.POSTNormalRequest("http://admin.bookbox.example/hbAdmin/" + url
				+ "&version=1.0.0&appid=100&sign=YOUR_SIGN", map,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {

						try {
							Log.i("respose ", response.toString());
							// Closing the indicator before parsing keeps it from hanging if the
							// JSON handling below throws.
							listview.onRefreshComplete();
							// Only a result of "1" is treated as success; any other result leaves
							// the list and count unchanged.
							if ("1".equals(response.getString("result"))) {// 拿出返回的result值
								count = response.getInt("count");
								List<BoxBean> temp = JSON.parseArray(
										response.getString("data"),
										BoxBean.class);// 将数组里对象一个一个的转换
								// An empty or missing data array returns without touching the
								// adapter, so the rows already shown stay.
								if (null == temp || temp.size() == 0) {
									return;
								}
								list.addAll(temp);
								commonAdapter.setList(list);
								commonAdapter.notifyDataSetChanged();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						listview.onRefreshComplete();
					}

				});
	}

	/**
	 * Puts all three tabs in their unselected style; each caller then highlights the chosen tab.
	 */
	private void setBoxStatus() {

		box_left.setBackgroundResource(R.drawable.box_left_no_shape);
		box_left.setTextColor(getResources().getColor(R.color.box_txt_no));
		box_center.setBackgroundResource(R.drawable.box_center_no_shape);
		box_center.setTextColor(getResources().getColor(R.color.box_txt_no));
		box_right.setBackgroundResource(R.drawable.box_right_no_shape);
		box_right.setTextColor(getResources().getColor(R.color.box_txt_no));
	}

	/**
	 * Sentinel height for show: -100 makes the popup fill the space below the anchor minus a sixth
	 * of the screen.
	 */
	public static final int defaultBotom = -100;

	/**
	 * 在锚点View下方显示PopupWindow
	 * 
	 * @param activity
	 * @param anchor
	 *            依附的锚部View
	 * @param popupViewLayout
	 * @param height
	 *            若高度为 -100 则默认为锚点下方到屏幕底部的距离减去屏幕高度的1/6
	 * @param weight
	 *            若为 -2 则与 anchorView 同宽
	 * @return PopupWindow 对象
	 */
	public PopupWindow show(Activity activity, View anchor,
			View popupViewLayout, int height, int weight) {
		// A view that still has a parent cannot be added to another, so any old parent is emptied
		// before the view becomes the popup's content.
		if (popupViewLayout != null && popupViewLayout.getParent() != null) {
			((ViewGroup) popupViewLayout.getParent()).removeAllViews();
		}
		Rect globalRect = new Rect();

		Window window = activity.getWindow();
		window.getDecorView().getWindowVisibleDisplayFrame(globalRect);
		int[] location = new int[2];
		// Screen coordinates of the anchor's top-left corner; the popup is placed at its left edge
		// and just below its bottom.
		anchor.getLocationOnScreen(location);

		int anchorViewX = location[0];
		int anchorViewY = location[1];

		int anchorH = anchor.getHeight();
		int screenHeight = SystemAttribute.getHeight(getContext());
		int heightMin = anchorViewY + anchorH;

		int botoMDdetalY = screenHeight / 6;
		if (height == defaultBotom) {
			// With screenHeight 1920 and the anchor's bottom at 400, height becomes 1520 minus
			// 320, which is 1200.
			height = Math.abs(screenHeight - heightMin) - botoMDdetalY;
		}

		// A width of -2 is replaced by the anchor's width.
		if (weight == -2) {
			weight = anchor.getWidth();
		}

		TextView all_tv = popupViewLayout.findViewById(R.id.all_tv);
		all_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				select_level_tv.setText(all_tv.getText().toString());
				// Level 0 means no level filter, so setReCommendURL leaves out the level_id
				// parameter.
				level_id = 0;
				// The URL is rebuilt from the first page before the list is cleared and the new
				// level's first results are fetched.
				page = 0;
				setReCommendURL();
				list.clear();
				commonAdapter.notifyDataSetChanged();
				getRecommendInfo(URL_Recommend);
				popupWindow.dismiss();
			}
		});

		TextView prek_tv = (TextView) popupViewLayout
				.findViewById(R.id.prek_tv);
		prek_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				select_level_tv.setText(prek_tv.getText().toString());
				level_id = 1;
				page = 0;
				setReCommendURL();
				list.clear();
				commonAdapter.notifyDataSetChanged();
				getRecommendInfo(URL_Recommend);
				popupWindow.dismiss();
			}
		});

		TextView k_tv = popupViewLayout.findViewById(R.id.k_tv);
		k_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				select_level_tv.setText(k_tv.getText().toString());
				level_id = 2;
				page = 0;
				setReCommendURL();
				list.clear();
				commonAdapter.notifyDataSetChanged();
				getRecommendInfo(URL_Recommend);
				popupWindow.dismiss();

			}
		});

		TextView g1_tv = popupViewLayout.findViewById(R.id.g1_tv);
		g1_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				select_level_tv.setText(g1_tv.getText().toString());
				level_id = 3;
				page = 0;
				setReCommendURL();
				list.clear();
				commonAdapter.notifyDataSetChanged();
				getRecommendInfo(URL_Recommend);
				popupWindow.dismiss();

			}
		});

		TextView g2_tv = popupViewLayout.findViewById(R.id.g2_tv);
		g2_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				select_level_tv.setText(g2_tv.getText().toString());
				level_id = 4;
				page = 0;
				setReCommendURL();
				list.clear();
				commonAdapter.notifyDataSetChanged();
				getRecommendInfo(URL_Recommend);
				popupWindow.dismiss();
			}
		});

		// The popup is focusable, and each option's listener dismisses it through the popupWindow
		// field assigned here before any option can be tapped.
		popupWindow = new PopupWindow(popupViewLayout, weight, height, true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, anchorViewX,
				anchorViewY + anchorH);
		popupWindow.update();

		return popupWindow;
	}

	// 筛选级别的id
	private int level_id = 0;
	private PopupWindow popupWindow = null;

	/**
	 * Rebuilds URL_Recommend from level_id and the current page. For example, level_id 2 and page
	 * 0 give domain?do=box&recommend=0&level_id=2&pageNo=0&pageSize=10.
	 */
	public void setReCommendURL() {

		if (level_id == 0) {
			URL_Recommend = "domain?do=box" + "&recommend=" + 0
					+ "&" + "pageNo=" + page + "&pageSize=" + pageSize;
		} else {
			URL_Recommend = "domain?do=box" + "&recommend=" + 0
					+ "&level_id=" + level_id + "&pageNo=" + page + "&pageSize="
					+ pageSize;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Page start here and page end in onPause bracket each visible period of this fragment for
		// the analytics agent.
		MobclickAgent.onPageStart("BoxFragment");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("BoxFragment");
	}
}
