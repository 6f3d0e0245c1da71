/*
 * Shows a drop-down popup listing box levels and reports the level the user taps. The list starts
 * empty. The first show posts a request through the activity, fills the adapter from the
 * response's data array, and only then anchors the popup under the view; later shows reuse the
 * loaded list. The field mList is shared by the adapter and the click handler and is replaced
 * wholesale when data arrives. A tap passes the chosen bean to the LevelInterface callback and
 * closes the popup.
 */
package com.mitaro.huibenbox.window;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mitaro.huibenbox.R;
import com.mitaro.huibenbox.base.BaseActivity;
import com.mitaro.huibenbox.base.CommonAdapter;
import com.mitaro.huibenbox.base.ViewHolder;
import com.mitaro.huibenbox.bean.BoxLevelBean;
import com.mitaro.huibenbox.util.LogoutUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class LevelWindow {

    private static LevelWindow levelWindow;
    private View contentView;
    private PopupWindow popupWindow;

    private Context context;
    private BaseActivity activity;
    private ListView mListView;
    private List<BoxLevelBean> mList;
    private LevelInterface callback;
    private CommonAdapter<BoxLevelBean> adapter;

    public LevelWindow(Context context, BaseActivity activity, LevelInterface callback) {
        this.activity = activity;
        this.callback = callback;
        this.context = context;
        init(context);
    }

    private void init(Context context) {
        contentView = LayoutInflater.from(context).inflate(R.layout.window_level, null);
        // The fourth argument makes the popup focusable. Together with the background drawable set
        // below, this lets outside touches and the back key dismiss it.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable());

        mListView = contentView.findViewById(R.id.listview);
        mList = new ArrayList<>();
        adapter = new CommonAdapter<BoxLevelBean>(context, mList, R.layout.item_level_window) {
            @Override
            public void convert(ViewHolder holder, BoxLevelBean t) {
                // Each row shows only the bean's level content text.
                holder.setText(R.id.level_tv, t.getLevel_content());
            }
        };
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With a null callback a tap does nothing and the popup stays open.
                if (callback != null) {
                    // Reads the field, so after a load it indexes the list assigned in
                    // getBoxLevel, which is also the list handed to the adapter.
                    callback.onLevel(mList.get(position));
                    popupWindow.dismiss();
                }
            }
        });
    }

    public void show(final View v) {
        // An empty list triggers a fetch on every call, including after a response whose data
        // array was empty. If the fetch fails, the popup is not shown.
        if (mList.size() == 0) {
            getBoxLevel(v);
        } else {
            // Offset 25 px right and 5 px below the anchor view.
            popupWindow.showAsDropDown(v, 25, 5);
        }
    }

    private void getBoxLevel(final View v) {
        String url = "http://admin.service.example/hbAdmin/domain?do=getboxlevel&version=1.0.0&appid=YOUR_APP_ID&sign=YOUR_SIGN";
        Map<String, String> mMap = new HashMap<>();
        activity.POSTNormalRequest(url, mMap, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    String result = response.getString("result");
                    // Result "1" means success. "downline" hands the response to LogoutUtil, and
                    // any other result shows nothing.
                    if ("1".equals(result)) {
                        mList = JSON.parseArray(response.getJSONArray("data").toString(), BoxLevelBean.class);
                        adapter.setList(mList);
                        popupWindow.showAsDropDown(v, 25, 5);
                    } else if ("downline".equals(result))
                        LogoutUtil.onLogout(activity, response);
                } catch (Exception e) {
                    // Missing keys or a malformed data array end up here, and the popup is not
                    // shown.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On network failure only a log entry is written and the loading dialog is hidden;
                // the popup stays closed.
                Log.d("getPagerAdData_e", error.toString());
                activity.HideLoadingDialog();
            }
        });
    }

    /**
     * Implemented by the owner to receive the level chosen from the list.
     */
    public interface LevelInterface {
        void onLevel(BoxLevelBean bean);
    }


}
