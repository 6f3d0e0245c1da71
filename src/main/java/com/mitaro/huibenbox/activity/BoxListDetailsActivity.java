/*
 * Loads one box's detail from the server by the id in extra id, and shows its name, its cover and
 * all four practice lists in one RecyclerView. It keeps the parsed detail so the dubbing button
 * can hand its fields to ReadingActivity. The detail field stays null until a result-1 response
 * arrives, and onClickDubbing depends on that.
 */
package com.mitaro.huibenbox.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.mitaro.huibenbox.R;
import com.mitaro.huibenbox.adapter.ClassRoomAdapter;
import com.mitaro.huibenbox.base.BaseActivity;
import com.mitaro.huibenbox.bean.box.BoxDetailBean;
import com.mitaro.huibenbox.bean.box.PracticeBean;
import com.mitaro.huibenbox.util.Constant;
import com.mitaro.huibenbox.util.LogoutUtil;
import com.mitaro.huibenbox.util.Options;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 盒子详情: the box's practice questions, and the start of its dubbing.
 */
public class BoxListDetailsActivity extends BaseActivity {

    /**
     * Set only by a successful response, so it is null before the response arrives or after a
     * failed load; onClickDubbing checks for that.
     */
    private BoxDetailBean detail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_box_list_details);
        final RecyclerView recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The id extra is appended to the query as it is, without encoding, and the request sends
        // no body parameters.
        POSTNormalRequest(Constant.getIP("domain?do=boxdetail&box_id=" + getIntent().getStringExtra("id")), null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    String result = response.getString("result");
                    // Only result 1 fills the screen, and downline logs the user out with the
                    // response. No message is shown for any other result, for a parse error or for
                    // a network error.
                    if ("1".equals(result)) {
                        detail = JSON.parseObject(response.getString("data"), BoxDetailBean.class);
                        ((TextView) findViewById(R.id.tv_title)).setText(detail.getBox_name());
                        ImageLoader.getInstance().displayImage(detail.getBox_mainImg(), (ImageView) findViewById(R.id.iv_cover), Options.getListOptions());
                        ArrayList<PracticeBean> practices = new ArrayList<>();
                        // The lists are joined in a, b, c, d order and a null list is skipped:
                        // with a holding 2 items, b null and c holding 3, the adapter gets 5 rows,
                        // the two from a first.
                        for (ArrayList<PracticeBean> list : new ArrayList[]{detail.getaPracticeList(), detail.getbPracticeList(), detail.getcPracticeList(), detail.getdPracticeList()}) {
                            if (list != null) {
                                practices.addAll(list);
                            }
                        }
                        recyclerView.setAdapter(new ClassRoomAdapter(BoxListDetailsActivity.this, practices));
                    } else if ("downline".equals(result)) {
                        LogoutUtil.onLogout(BoxListDetailsActivity.this, response);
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

    /** 开始配音 */
    public void onClickDubbing(View view) {
        // A tap before the detail has loaded, or on a box without a dubbing list, does nothing.
        if (detail == null || detail.getQupeiyinList() == null) {
            return;
        }
        startActivity(new Intent(this, ReadingActivity.class)
                .putExtra("qupeiyinList", detail.getQupeiyinList())
                .putExtra("boxid", detail.getBox_id())
                .putExtra("boxname", detail.getBox_name())
                .putExtra("videoUrl", detail.getSilent_url())
                .putExtra("musicUrl", detail.getDubbing_backmusic_url())
                .putExtra("ImageUrl", detail.getBox_mainImg()));
    }
}
