/*
 * Shows a twelve-week study plan grid and a medal grid for the current baby, and handles resetting
 * the plan, opening the next plan and showing medal details. onCreate reads the completed week
 * count from the intent, binds views, builds both adapters, attaches click listeners and then
 * requests the baby's resource counts. That order matters because the response handler appends to
 * the medal list and adapter that initData creates. Week cells are colored by comparing their
 * number with whichWeek, and each medal cell holds a medal type from 1 to 6 that picks both its
 * icon and its introduction image. The medal detail panel and the default layout swap visibility,
 * toggled by medal clicks and by onClickClose.
 */
package com.mitaro.huibenbox.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mitaro.huibenbox.R;
import com.mitaro.huibenbox.base.BaseActivity;
import com.mitaro.huibenbox.base.CommonAdapter;
import com.mitaro.huibenbox.base.ViewHolder;
import com.mitaro.huibenbox.bean.StudyPlanBean;
import com.mitaro.huibenbox.util.CommonUtil;
import com.mitaro.huibenbox.util.Constant;
import com.mitaro.huibenbox.view.MyAlertDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class StudyPlanActivity extends BaseActivity{

    private GridView gridView;
    private List<StudyPlanBean> list;
    private CommonAdapter itemAdpter;
    private GridView xunZhang_GridView;
    private CommonAdapter xunZhangAdpter;
    private List<Integer> xunzhangList;
    private RelativeLayout xuanzhang_rl;
    private LinearLayout default_root_ll;
    private ImageView xunzhang_introduce_iv;
    /**
     * Audio, video and book counts are filled from the resource-count response and fed to
     * CommonUtil.getLevel to work out medal levels.
     */
    private int audioCount = 0;
    private int videoCount = 0;
    private int bookCount = 0;
    /**
     * Number of weeks already reached, taken from the launching intent; it drives week coloring,
     * is forwarded on week clicks and gates opening the next plan.
     */
    private int whichWeek = 0;
    private TextView rank_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_studyplan);
        // With no extra the value is 0, so every week cell starts white and onClickOpenNext
        // refuses to continue.
        whichWeek = getIntent().getIntExtra("whichWeek",0);

        initView();
        initData();
        initEvent();
        // Called last so that xunzhangList and xunZhangAdpter already exist when the response
        // arrives.
        getMedal();
    }

    private void initView(){
        gridView = findViewById(R.id.gridView);
        xunzhang_introduce_iv = findViewById(R.id.xunzhang_introduce_iv);
        xunZhang_GridView = findViewById(R.id.xunZhang_GridView);
        xuanzhang_rl = findViewById(R.id.xuanzhang_rl);
        default_root_ll = findViewById(R.id.default_root_ll);
        rank_tv = findViewById(R.id.rank_tv);


    }

    public void getMedal(){
        // Without a selected baby no request is made and the medal grid stays empty.
        if (Constant.baby != null){
            POSTNormalRequest("http://admin.picturebook.example/hbAdmin/domain?do=babyResCount&baby_id="
                    + Constant.baby.getId() +
                            "&version=1.0.0&appid=YOUR_APP_ID&sign=YOUR_SIGN",
                    null,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject object) {
                            try {
                                Log.i("babyResCount",object.toString());
                                // Only a result of "1" is handled; a missing key throws a
                                // JSONException that is caught below, so fields set before the
                                // failing key keep their new values and the medal list is left
                                // unchanged.
                                if ("1".equals(object.getString("result"))){
                                    JSONObject data = object.getJSONObject("data");
                                    audioCount = data.getInt("audioCount");
                                    videoCount = data.getInt("videoCount");
                                    bookCount = data.getInt("bookCount");

                                    rank_tv.setText("当前排名 \n" + data.getString("baby_rank"));
                                    // one medal entry per earned level of each medal type
                                    int[] level = CommonUtil.getLevel(audioCount,videoCount,bookCount);
                                    // Worked example: levels {2,0,1} append types 1,1,3, giving
                                    // two type-1 medals and one type-3 medal; a zero level adds
                                    // nothing for that type.
                                    for (int i = 0 ; i < level.length ; i ++){
                                        if (level[i] > 0){
                                            for (int j = 0 ; j < level[i] ; j ++){
                                                xunzhangList.add(i+1);
                                            }
                                        }
                                    }

                                    // The adapter is handed the same list instance it was built
                                    // with, so the refresh shows the appended entries.
                                    xunZhangAdpter.setList(xunzhangList);
                                    xunZhangAdpter.notifyDataSetChanged();
                                }
                            }catch (Exception ex){
                                ex.printStackTrace();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        // Network errors are ignored, leaving the medal grid as it was.
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {

                        }
                    });
        }
    }

    private void initData() {
        list = new ArrayList<>();

        // Worked example: with whichWeek 3, weeks 1 to 3 get status true and weeks 4 to 12 get
        // false; any whichWeek of 12 or more marks every week true.
        for (int i = 1 ; i <= 12 ; i ++){
            if (i > whichWeek){
                list.add(new StudyPlanBean(i, false));
            }else {
                list.add(new StudyPlanBean(i, true));
            }
        }

        itemAdpter = new CommonAdapter<StudyPlanBean>(context,list,R.layout.activity_studyplan_item){
            @Override
            public void convert(ViewHolder holder, StudyPlanBean object) {
                TextView number_tv = holder.getView(R.id.number_tv);
                number_tv.setText(object.getName() + "");
                // Status true paints the week number on the green background, and false paints it
                // on the white one.
                if (object.getStatus()){
                    number_tv.setBackgroundResource(R.drawable.studyplan_buttom_item_green_bg_shape);
                }else {
                    number_tv.setBackgroundResource(R.drawable.studyplan_buttom_item_white_bg_shape);
                }
            }
        };

        gridView.setAdapter(itemAdpter);



        xunzhangList = new ArrayList<>();


        xunZhangAdpter = new CommonAdapter<Integer>(context,xunzhangList,R.layout.activity_studyplan_img){
            @Override
            public void convert(ViewHolder holder, Integer object) {
                ImageView icon_iv = holder.getView(R.id.icon_iv);
                // Only types 1 to 6 set an image; any other value leaves the icon view untouched.
                switch (object) {
                    case 1:
                        icon_iv.setImageResource(R.mipmap.xunzhang_icon1);
                        break;
                    case 2:
                        icon_iv.setImageResource(R.mipmap.xunzhang_icon2);
                        break;
                    case 3:
                        icon_iv.setImageResource(R.mipmap.xunzhang_icon3);
                        break;
                    case 4:
                        icon_iv.setImageResource(R.mipmap.xunzhang_icon4);
                        break;
                    case 5:
                        icon_iv.setImageResource(R.mipmap.xunzhang_icon5);
                        break;
                    case 6:
                        icon_iv.setImageResource(R.mipmap.xunzhang_icon6);
                        break;

                }
            }
        };

        xunZhang_GridView.setAdapter(xunZhangAdpter);

    }

    private void initEvent() {

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Passes the clicked week as a 1-based number, so the first cell sends 1, along
                // with the current progress.
                startActivity(new Intent(context,ChioseWeekActivity.class)
                        .putExtra("whichWeek",whichWeek)
                        .putExtra("position",i + 1));
            }
        });

        xunZhang_GridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                xuanzhang_rl.setVisibility(View.VISIBLE);
                default_root_ll.setVisibility(View.GONE);
                // The clicked grid index maps directly into xunzhangList because that is the list
                // the medal adapter displays.
                setXunzhangIntroduce(xunzhangList.get(i));

            }
        });

    }

    /**
     * Resets the grid locally at once, then asks the server to start a new plan and tells the
     * library screen to reload once the server confirms.
     */
    public void onClickRestPlan(View view){
        // Cleared and refilled in place, since itemAdpter was built on this same list instance.
        list.clear();
        // After a reset only week 1 is marked reached, so the first cell shows green and the other
        // eleven show white.
        list.add(new StudyPlanBean(1,true));
        list.add(new StudyPlanBean(2,false));
        list.add(new StudyPlanBean(3,false));
        list.add(new StudyPlanBean(4,false));
        list.add(new StudyPlanBean(5,false));
        list.add(new StudyPlanBean(6,false));

        list.add(new StudyPlanBean(7,false));
        list.add(new StudyPlanBean(8,false));
        list.add(new StudyPlanBean(9,false));
        list.add(new StudyPlanBean(10,false));
        list.add(new StudyPlanBean(11,false));
        list.add(new StudyPlanBean(12,false));

        itemAdpter.setList(list);
        itemAdpter.notifyDataSetChanged();


        // The server call needs both a user and a baby; without them the reset stays local only.
        if (!Constant.isEmpty()){
            if (Constant.baby != null) {
                ShowLoadingDialog();
                String requestUrl = Constant.getIP("domain?do=learnplanpre&uid=" +
                        Constant.user.getUser_id() +
                        "&baby_id=" + Constant.baby.getId() +
                        "&isnewplan=1");
                POSTNormalRequest(requestUrl, null, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        try {
                            Log.i("",jsonObject.toString());
                            // The loading dialog is hidden before the result is checked, so it
                            // closes whether or not the reset succeeded; the error listener also
                            // hides it.
                            HideLoadingDialog();
                            if ("1".equals(jsonObject.getString("result"))) {
                                new MyAlertDialog(context).builder()
                                        .setMsg("重置成功")
                                        .setPositiveButton(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                // The static MainActivity reference is checked
                                                // first, so confirming the dialog does nothing when
                                                // that screen is gone.
                                                if (MainActivity.activity != null){
                                                    MainActivity.activity.libraryFragment.getPlanData();
                                                }
                                            }
                                        })
                                        .show();
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        HideLoadingDialog();
                    }
                });
            }
        }

    }


    public void onClickHuiBenGroup(View view){
        // Without a selected baby there is no id to build the share page URL from, so the click is
        // ignored.
        if (Constant.baby == null) {
            return;
        }
        String url = "http://admin.picturebook.example/hbAdmin/shareBaby.html?babyid=" + Constant.baby.getId();
        WebFullscreenActivity.Companion.toWeb(context, url);
    }

    public void onClickOpenNext(View view){
        // The next plan opens only once all twelve weeks are reached; otherwise an alert is shown
        // and nothing is launched.
        if (whichWeek != 12){
            CommonUtil.ShowAlertDialog(context,"本学期计划未进行完，无法开启下期计划");
        }else {
            startActivity(new Intent(context,SetUserInfoActivity.class)
                    .putExtra("isNext",true));
        }
    }

    public void onClickClose(View view){
        xuanzhang_rl.setVisibility(View.GONE);
        default_root_ll.setVisibility(View.VISIBLE);
    }

    /**
     * Maps a medal type from 1 to 6 to its introduction image, using the same numbering as the
     * medal icons; other values leave the current image unchanged.
     */
    public void setXunzhangIntroduce(int medalType){
        switch (medalType){
            case 1 :{ xunzhang_introduce_iv.setImageResource(R.mipmap.xunzhang_introduce_bg1); break;}
            case 2 :{ xunzhang_introduce_iv.setImageResource(R.mipmap.xunzhang_introduce_bg2); break;}
            case 3 :{ xunzhang_introduce_iv.setImageResource(R.mipmap.xunzhang_introduce_bg3); break;}
            case 4 :{ xunzhang_introduce_iv.setImageResource(R.mipmap.xunzhang_introduce_bg4); break;}
            case 5 :{ xunzhang_introduce_iv.setImageResource(R.mipmap.xunzhang_introduce_bg5); break;}
            case 6 :{ xunzhang_introduce_iv.setImageResource(R.mipmap.xunzhang_introduce_bg6); break;}
        }
    }


}
