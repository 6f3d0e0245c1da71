/*
 * Second step of registering with a phone number: it takes the phone from the "phone" extra,
 * checks the typed password and posts a "regpre" request. On result "1" it saves the returned
 * userinfo JSON in preferences under "USER", parses the same string into Constant.user and opens
 * SetUserInfoActivity. Otherwise it shows the server's message in a dialog. context and
 * POSTNormalRequest come from BaseActivity.
 */
package com.mitaro.huibenbox.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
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

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 页面功能描述：通过手机号来注册的密码页面
 */
public class RegisterByPhonePassWordActivity extends BaseActivity
{
	
	private String phone;
	
	private EditText password_et;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_phonepassword);
		phone = getIntent().getStringExtra("phone");
		password_et = findViewById(R.id.password_et);
	}
	
	/**
	 * Both checks read the field's current text. An empty password, or one that
	 * CommonUtil.isExistenceSpace flags, shows a dialog and stops before any request is sent.
	 */
	public void onClickRegister(View view)
	{
		
		//为空逻辑判断
		if (TextUtils.isEmpty(password_et.getText().toString()))
		{
			CommonUtil.ShowAlertDialog(context, "请输入密码");
			return;
		}
		//密码中不允许存在空格
		if(CommonUtil.isExistenceSpace(password_et.getText().toString())){
			CommonUtil.ShowAlertDialog(context, "密码存在空格");
			return;
		}
		
		// The phone is URL-encoded into open_id. Avatar and nickname are sent as empty values.
		String request = "domain?do=regpre&open_id=" + Uri.encode(phone)
				+ "&source=1&user_avatar=&user_nickname=";
		String URL = "http://admin.picturebook.example/hbAdmin/" + request
				+ "&version=1.0.0&appid=YOUR_APP_ID&sign=YOUR_SIGN";
		//密码放在表单里发送，不放在URL里
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_pwd", password_et.getText().toString());
		
		POSTNormalRequest(URL, params, new Response.Listener<JSONObject>()
		{
			
			@Override
			public void onResponse(JSONObject response)
			{
				try
				{
					Log.i("response", "result: " + response.optString("result"));
					if("1".equals(response.getString("result")))
					{
						// The raw userinfo string is stored and then parsed, so the saved copy and
						// Constant.user hold the same data. A missing "data" or "userinfo" throws,
						// and the error is only printed, with no dialog.
						PreferenceUtils.setPrefString(context, "USER", response.getJSONObject("data").getString("userinfo"));
						//存储为全局用户信息
						Constant.user = JSON.parseObject((response.getJSONObject("data").getString("userinfo")), UserBean.class);
						
						Intent intent = new Intent(context,SetUserInfoActivity.class);
						startActivity(intent);
					}
					else
					{
						CommonUtil.ShowAlertDialog(context, response.getString("message"));
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				
			}
		}, new Response.ErrorListener()
		{
			
			@Override
			public void onErrorResponse(VolleyError error)
			{
				CommonUtil.ShowAlertDialog(context, "注册账号 服务器异常");
			}
		});
		
	}
	
}
