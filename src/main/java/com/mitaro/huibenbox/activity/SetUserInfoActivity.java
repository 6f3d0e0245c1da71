/*
 * Sends a baby nickname to the server with the user id. Without extra isNext it adds a new baby;
 * with it, the current baby's id is also sent for that baby's next plan. On success it stores the
 * returned user, makes the new or current baby the selected one, saves both, and returns to an
 * existing MainActivity.
 */
package com.mitaro.huibenbox.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mitaro.huibenbox.R;
import com.mitaro.huibenbox.base.BaseActivity;
import com.mitaro.huibenbox.bean.UserBean;
import com.mitaro.huibenbox.util.CommonUtil;
import com.mitaro.huibenbox.util.Constant;
import com.mitaro.huibenbox.util.PreferenceUtils;

import org.json.JSONObject;

/**
 * 页面功能描述：添加宝贝（昵称）；带isNext时为当前宝贝开启下期计划
 */
public class SetUserInfoActivity extends BaseActivity {

    private EditText baby_nickname_et;
    /**
     * Read once in onCreate; it decides both the prefilled nickname and whether baby_id is sent.
     */
    private boolean isNext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_user_info);
        isNext = getIntent().getBooleanExtra("isNext", false);
        baby_nickname_et = findViewById(R.id.baby_nickname_et);
        if (isNext) {
            // Needs Constant.baby to be set whenever isNext is true.
            baby_nickname_et.setText(Constant.baby.getBaby_nickname());
        }
    }

    public void onClickSave(View view) {
        // The name is trimmed first, so a name of spaces only is refused with a dialog.
        String nickname = baby_nickname_et.getText().toString().trim();
        if (TextUtils.isEmpty(nickname)) {
            CommonUtil.ShowAlertDialog(context, "请输入宝贝昵称");
            return;
        }
        // Uri.encode percent-encodes the nickname, so a space becomes %20 and Chinese text is sent
        // UTF-8 encoded, which keeps the query intact.
        String url = "domain?do=addBaby&uid=" + Constant.user.getUser_id() + "&baby_nickname=" + Uri.encode(nickname);
        if (isNext) {
            url += "&baby_id=" + Constant.baby.getId();
        }
        ShowLoadingDialog();
        POSTNormalRequest(Constant.getIP(url), null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // The loading dialog is hidden first, so it closes on success, on a failure
                // message and on a parse error alike.
                HideLoadingDialog();
                try {
                    if ("1".equals(response.getString("result"))) {
                        Constant.user = JSON.parseObject(response.getJSONObject("data").getString("userinfo"), UserBean.class);
                        PreferenceUtils.setPrefString(context, "USER", JSON.toJSONString(Constant.user));
                        // 下期计划沿用当前宝贝，新宝贝在列表末尾
                        Constant.baby = isNext ? CommonUtil.getBaby(Constant.baby.getId())
                                : Constant.user.getBaby_list().get(Constant.user.getBaby_list().size() - 1);
                        // Both ids and the saved CurrentBaby preference are set to the baby just
                        // chosen.
                        Constant.updateBabyId = Constant.baby.getId();
                        Constant.CurrentBabyID = Constant.baby.getId();
                        PreferenceUtils.setPrefString(context, "CurrentBaby", Constant.CurrentBabyID);
                        // CLEAR_TOP finishes the activities stacked above an existing
                        // MainActivity, and this screen finishes too.
                        startActivity(new Intent(context, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                        finish();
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
