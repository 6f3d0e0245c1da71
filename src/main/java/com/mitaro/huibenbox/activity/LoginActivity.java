/*
 * Runs the app's sign-in screen: a phone-and-password login, a registration form on the same
 * screen with an SMS code countdown, and third-party sign-in through ShareSDK. Login and the
 * bound-account check post to the backend and, when "result" is "1", pass the returned "data" JSON
 * to saveUserInfo, which stores the user and picks the next screen. A successful registration
 * copies its phone and password into the login form and calls login, so a new account goes through
 * the same sign-in path. The countdown shares timer and timerCount between a Timer thread and the
 * main-thread Handler.
 */
package com.mitaro.huibenbox.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.mitaro.huibenbox.R;
import com.mitaro.huibenbox.base.BaseActivity;
import com.mitaro.huibenbox.bean.UserBean;
import com.mitaro.huibenbox.util.CommonUtil;
import com.mitaro.huibenbox.util.Constant;
import com.mitaro.huibenbox.util.HttpUtil;
import com.mitaro.huibenbox.util.PreferenceUtils;
import com.mitaro.huibenbox.util.ToastUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Besides its own PlatformActionListener methods, loginThird installs a separate anonymous
 * listener on each platform, and third-party results from loginThird are handled there. The
 * View.OnClickListener side serves only the three third-party buttons; every other view gets an
 * anonymous listener in intEvent.
 */
public class LoginActivity extends BaseActivity implements PlatformActionListener, View.OnClickListener {

    private EditText phone_et;      // 账号
    private EditText password_et;    // 密码
    private TextView next_tv;     // 登录

    /**
     * Created anew for each countdown in getCode and set to null by its own task once the count
     * reaches zero; onDestroy cancels it if it is still running.
     */
    private Timer timer;
    /**
     * Seconds left in the code countdown, reset to 60 at each start. The Timer thread decrements
     * it and the Handler reads it to draw the label.
     */
    private int timerCount = 60;
    private EditText mEdRgCode;
    private EditText mEdRgPw;
    private EditText mEdRgPwR;
    /**
     * Holds the "data" string from a successful verification-code request.
     */
    private String codeStr;
    private EditText mEdRgPhone;
    private TextView mTvCode;
    /**
     * The two forms share the screen: one is made INVISIBLE, keeping its space in the layout,
     * while the other is shown.
     */
    private LinearLayout mLoginView, mRegisterView;
    private CheckBox mLoginCb;
    private TextView mTvType;
    private TextView mTvRegister;
    private ConstraintLayout cl_third_login;
    private static final int HANDLER_GET_CODE = 1101;       // 倒计时每秒刷新
    private static final int HANDLER_GET_CODE_OVER = 1102; // 倒计时结束
    /**
     * The countdown TimerTask runs off the main thread, so it sends messages here and this Handler
     * changes the label. Built without an explicit Looper, it binds to the thread that creates the
     * activity. The first tick fires at once, so the label is updated 60 times, and the 61st tick,
     * about 60 seconds in, sends the finish message.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HANDLER_GET_CODE:
                    // The number shown is whatever timerCount holds when the message is processed,
                    // not when it was sent.
                    mTvCode.setText(timerCount + "秒");
                    break;
                case HANDLER_GET_CODE_OVER:
                    // Re-enabling the button, which getCode disabled, lets the user ask for a new
                    // code.
                    mTvCode.setText("重新获取");
                    mTvCode.setEnabled(true);
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_2);

        // initView must run before intEvent, because intEvent calls setOnClickListener on fields
        // that initView assigns.
        initView();
        CommonUtil.checkUpdate(context);
        intEvent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks from posting label updates after the activity is gone.
        if (timer != null)
            timer.cancel();
        // Disposing drops any pending third-party callback, so checkAccount is not started after
        // destroy. The field initializer has already run by now, so it is never null here.
        compositeDisposable.dispose();
    }

    /**
     * Returns the agreement checkbox state and shows a prompt when it is unchecked, so callers can
     * just skip their action on false.
     */
    private boolean isCheck() {
        boolean isCheck = mLoginCb.isChecked();
        if (isCheck) {
            return true;
        }
        ToastUtil.showToast("请阅读用户协议和隐私政策并同意");
        return false;
    }

    /**
     * Wires every click handler. It relies on initView having filled the fields, and it looks up
     * the remaining buttons directly by id.
     */
    private void intEvent() {
        //登录
        next_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isCheck()) {
                    login();
                }
            }
        });
        //账号注册
        mTvRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switching to registration hides the login form, the register link and the
                // third-party block and changes the title; the tv_login handler below reverses
                // each of these steps.
                mLoginView.setVisibility(View.INVISIBLE);
                mRegisterView.setVisibility(View.VISIBLE);
                mTvRegister.setVisibility(View.GONE);
                cl_third_login.setVisibility(View.GONE);
                mTvType.setText("账号注册");
            }
        });
        //账号登录
        findViewById(R.id.tv_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLoginView.setVisibility(View.VISIBLE);
                mRegisterView.setVisibility(View.INVISIBLE);
                mTvRegister.setVisibility(View.VISIBLE);
                cl_third_login.setVisibility(View.VISIBLE);
                mTvType.setText("账号登录");
            }
        });
        //获取验证码
        mTvCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getRegisterCode();
            }
        });
        //注册学员
        findViewById(R.id.rg_next_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRegisterUser();
            }
        });
        //用户协议
        findViewById(R.id.login_tv_agreement).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toWebActivity("https://app.picturebook.example/agreement/userAgreement.html", "用户协议");
            }
        });
        //隐私政策
        findViewById(R.id.login_tv_privacy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toWebActivity("https://app.picturebook.example/agreement/privacyPolicy.html", "隐私政策");

            }
        });
        // These three buttons go to this activity's onClick, which applies the agreement check
        // before any third-party sign-in.
        findViewById(R.id.login_wechat).setOnClickListener(this);
        findViewById(R.id.login_sina).setOnClickListener(this);
        findViewById(R.id.login_qq).setOnClickListener(this);

    }

    /**
     * Opens the in-app web page, passing the address and the page title as the "url" and "title"
     * extras.
     */
    private void toWebActivity(String url, String title) {
        Intent intent = new Intent(context, com.quatator.core.base.WebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        startActivity(intent);
    }

    /**
     * Looks up every view field. It must run after setContentView, because it searches that
     * layout.
     */
    private void initView() {
        mLoginCb = findViewById(R.id.login_cb);
        next_tv = findViewById(R.id.next_tv);

        phone_et = findViewById(R.id.phone_et);
        password_et = findViewById(R.id.password_et);
        mLoginView = findViewById(R.id.login_view);
        mRegisterView = findViewById(R.id.register_view);
        mTvCode = findViewById(R.id.tv_code);
        mEdRgPhone = findViewById(R.id.rg_phone_et);
        mEdRgCode = findViewById(R.id.rg_code_et);
        mEdRgPw = findViewById(R.id.rg_password_et);
        mEdRgPwR = findViewById(R.id.rg_password_et_r);
        mTvType = findViewById(R.id.tv_login_type);
        cl_third_login = findViewById(R.id.cl_third_login);
        mTvRegister = findViewById(R.id.tv_register);
    }

    //验证码倒计时
    private void getCode() {
        // The button is disabled first so repeated taps cannot start a second Timer while one is
        // running.
        mTvCode.setEnabled(false);
        timer = new Timer();
        timerCount = 60;
        TimerTask tt = new TimerTask() {
            @Override
            public void run() {
                // The test comes before the decrement, so the count reaches zero after sixty
                // ticks. The task then posts the finish message and cancels its own timer, which
                // ends the timer thread.
                if (timerCount <= 0) {
                    mHandler.sendEmptyMessage(HANDLER_GET_CODE_OVER);
                    timer.cancel();
                    timer = null;
                } else {
                    mHandler.sendEmptyMessage(HANDLER_GET_CODE);
                    timerCount--;
                }
            }
        };
        // With a delay of 0 and a period of 1000 ms, the first tick runs at once and each later
        // one follows a second after.
        timer.schedule(tt, 0, 1000);
    }

    //获取注册验证码
    private void getRegisterCode() {
        // Only an empty phone field is rejected here; the number's format is left to the server.
        if ("".equals(mEdRgPhone.getText().toString())) {
            ToastUtil.showToastCenter("请输入手机号码");
            return;
        }
        ShowLoadingDialog();
        RequestParams params = new RequestParams();
        params.put("phone", mEdRgPhone.getText().toString());
        String url = "http://admin.picturebook.example/hbAdmin/domain?do=sendstudentregistercode&version=1.0.0&appid=YOUR_APP_ID&sign=YOUR_SIGN";
        HttpUtil.post(url, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                // HideLoadingDialog comes before any getString, so the dialog still closes if a
                // key is missing and a JSONException is caught below.
                try {
                    HideLoadingDialog();
                    Log.i("response", response.toString());
                    String message = response.getString("message");
                    String result = response.getString("result");
                    // The countdown starts only on result "1", so after a failed request the
                    // button stays enabled for a retry.
                    if ("1".equals(result)) {
                        ToastUtil.showToastCenter(message);
                        codeStr = response.getString("data");
                        getCode();
                    } else {
                        // An empty server message is replaced with a generic failure text.
                        if ("".equals(message)) {
                            ToastUtil.showToastCenter("获取验证码失败");
                        } else {
                            ToastUtil.showToastCenter(message);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                HideLoadingDialog();
                ToastUtil.showToastCenter("获取验证码失败");
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // The JSON-body failure forwards to the String-body overload, so both failure
                // kinds hide the dialog and show the same toast; the cast picks that overload, so
                // the call forwards instead of calling itself.
                onFailure(statusCode, headers, (String) null, throwable);
            }
        });
    }

    //注册
    private void onRegisterUser() {
        // Checks run in order (phone, code, password, confirmation, then equality) and only the
        // first one that fails is reported.
        if ("".equals(mEdRgPhone.getText().toString())) {
            ToastUtil.showToastCenter("请输入手机号码");
            return;
        }
        if ("".equals(mEdRgCode.getText().toString())) {
            ToastUtil.showToastCenter("请输入验证码");
            return;
        }
        if ("".equals(mEdRgPw.getText().toString())) {
            ToastUtil.showToastCenter("请输入密码");
            return;
        }
        if ("".equals(mEdRgPwR.getText().toString())) {
            ToastUtil.showToastCenter("请输入确认密码");
            return;
        }
        if (!mEdRgPw.getText().toString().equals(mEdRgPwR.getText().toString())) {
            ToastUtil.showToastCenter("两次密码不一致");
            return;
        }
        ShowLoadingDialog();
        RequestParams params = new RequestParams();
        params.put("phone", mEdRgPhone.getText().toString());
        params.put("code", mEdRgCode.getText().toString());
        // Both password fields are sent, even though they were just checked to be equal.
        params.put("login_pass", mEdRgPw.getText().toString());
        params.put("login_pass_repeat", mEdRgPwR.getText().toString());
        String url = "http://admin.picturebook.example/hbAdmin/domain?do=studentregister&version=1.0.0&appid=YOUR_APP_ID&sign=YOUR_SIGN";
        HttpUtil.post(url, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    HideLoadingDialog();
                    Log.i("result", response.toString());
                    String result = response.getString("result");
                    // On success the new credentials are copied into the login form and login
                    // runs, applying its own checks, such as the space test, before signing in.
                    if ("1".equals(result)) {
                        phone_et.setText(mEdRgPhone.getText().toString());
                        password_et.setText(mEdRgPw.getText().toString());
                        login();

                    } else {
                        if ("".equals(response.getString("message"))) {
                            ToastUtil.showToastCenter("注册失败");
                        } else {
                            ToastUtil.showToastCenter(response.getString("message"));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                HideLoadingDialog();
                ToastUtil.showToastCenter("注册失败");
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                onFailure(statusCode, headers, (String) null, throwable);
            }
        });
    }

    /**
     * Parses the "data" JSON into a UserBean and routes the user. With no babies it opens
     * SetUserInfoActivity; otherwise the first baby becomes the current one and MainActivity
     * opens. The activity finishes on either route, so back does not return to login.
     */
    private void saveUserInfo(String userInfo) {
        try {
            UserBean userBean = JSON.parseObject(userInfo, UserBean.class);

            Constant.user = userBean;
            // The preference holds the parsed bean serialized again, not the raw input string.
            // Both it and Constant.user are written before the null check below.
            PreferenceUtils.setPrefString(context, "USER", JSON.toJSONString(Constant.user));
            if (userBean != null) {
                // A null list and an empty list both count as no baby.
                if (userBean.getBaby_list() == null || userBean.getBaby_list().size() == 0) {
                    startActivity(new Intent(context, SetUserInfoActivity.class));
                } else {
                    // Index 0 is taken: with a list of two babies, the first becomes Constant.baby
                    // and its id is stored as updateBabyId.
                    Constant.baby = userBean.getBaby_list().get(0);
                    Constant.updateBabyId = Constant.baby.getId();
                    startActivity(new Intent(context, MainActivity.class));
                }
                finish();
            } else {
                CommonUtil.ShowAlertDialog(context, "登陆异常");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /***
     * 登陆
     */
    public void login() {
        if (TextUtils.isEmpty(phone_et.getText().toString())) {
            CommonUtil.ShowAlertDialog(context, "请输入学员账号");
            return;
        }
        if (TextUtils.isEmpty(password_et.getText().toString())) {
            CommonUtil.ShowAlertDialog(context, "请输入密码");
            return;
        }
        if (CommonUtil.isExistenceSpace(password_et.getText().toString())) {
            CommonUtil.ShowAlertDialog(context, "密码存在空格");
            return;
        }
        // Uri.encode percent-encodes the phone value, so characters such as '&' or spaces cannot
        // split the query string.
        String url = "domain?do=loginBox&version=1.0.0&appid=YOUR_APP_ID&sign=YOUR_SIGN&shibiema=" + Uri.encode(phone_et.getText().toString());
        // The password goes in the form body, not the URL.
        HashMap<String, String> params = new HashMap<>();
        params.put("login_pass", password_et.getText().toString());
        ShowLoadingDialog();
        // The response goes to the Volley listener below; the error listener handles transport or
        // server failures.
        POSTNormalRequest("http://admin.picturebook.example/hbAdmin/" + url + "&version=1.0.0&appid=YOUR_APP_ID&sign=YOUR_SIGN", params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    HideLoadingDialog();
                    Log.i("login", response.toString());
                    String result = response.getString("result");
                    if ("1".equals(result)) {
                        // Only the "data" object is handed on, as a string, for saveUserInfo to
                        // parse.
                        saveUserInfo(response.getJSONObject("data").toString());
                    } else {
                        ToastUtil.showToast("登录失败");
                        CommonUtil.ShowAlertDialog(context, response.getString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network or server error gets a toast, and the loading dialog is closed.
                ToastUtil.showToast("服务器异常");
                HideLoadingDialog();
                return;
            }
        });
    }



    /*===========================第三方登陆=====================================*/

    private static final String TAG = "LoginActivity";

    /**
     * 取消的CODE
     */
    private static final int MSG_AUTH_CANCEL = 2;

    /**
     * 失败的CODE
     */
    private static final int MSG_AUTH_ERROR = 3;

    /**
     * 完成的CODE
     */
    private static final int MSG_AUTH_COMPLETE = 4;

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
        if (action == Platform.ACTION_USER_INFOR) {
            Message msg = new Message();
            msg.what = MSG_AUTH_COMPLETE;
            msg.obj = new Object[]{platform, hashMap};

        }
    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        throwable.printStackTrace();
    }

    @Override
    public void onCancel(Platform platform, int action) {

    }

    /**
     * Collects the subscriptions made in third-party callbacks so onDestroy can dispose of them
     * together.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    @Override
    public void onClick(View view) {
        // The agreement check comes before any platform is chosen; an id not listed in the switch
        // does nothing.
        if (isCheck()) {
            switch (view.getId()) {
                case R.id.login_qq:     //QQ登录
                    loginThird(QQ.NAME);
                    break;
                case R.id.login_wechat:     //微信登录
                    loginThird(Wechat.NAME);
                    break;
                case R.id.login_sina:   //微博
                    loginThird(SinaWeibo.NAME);
                    break;
            }
        }
    }

    private int type = 0;

    /**
     * Starts a third-party sign-in for the named platform, then checks the resulting open id with
     * the backend on the main thread.
     */
    private void loginThird(String name) {

        Platform platform = ShareSDK.getPlatform(name);
        // Clearing any stored authorization makes each sign-in go through authorization again,
        // instead of reusing an earlier account.
        platform.removeAccount(true);
        platform.SSOSetting(false);
        Log.i(TAG, "name=" + name);
        // The listener is set before showUser, so it is in place when results arrive.
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                for (String key : hashMap.keySet()) {
                    Log.i(TAG, "onComplete--map: " + key + "=" + hashMap.get(key));
                }
                String open_id = "";
                String avatar = "";
                String nickname = "";
                // QQ takes the id from the platform's stored data and the avatar and nickname from
                // the result map. Weibo takes only the id, leaving the avatar and nickname empty.
                // Any other platform, here WeChat, reads "openid", "headimgurl" and "nickname"
                // from the map. A missing key makes requireNonNull throw, which ends the callback
                // before any request is sent.
                if (name.equals(QQ.NAME)) {
                    open_id = platform.getDb().getUserId();
                    avatar = Objects.requireNonNull(hashMap.get("figureurl_qq")).toString();
                    nickname = Objects.requireNonNull(hashMap.get("nickname")).toString();
                } else if (name.equals(SinaWeibo.NAME)) {
                    open_id = platform.getDb().getUserId();
                } else {
                    open_id = Objects.requireNonNull(hashMap.get("openid")).toString();
                    avatar = Objects.requireNonNull(hashMap.get("headimgurl")).toString();
                    nickname = Objects.requireNonNull(hashMap.get("nickname")).toString();
                }
                Log.i(TAG, "openId=" + open_id);
                Log.i(TAG, "avatar=" + avatar);
                Log.i(TAG, "nickname=" + nickname);
                // These copies exist because the anonymous Consumer can capture only effectively
                // final locals, and the originals are reassigned above.
                String finalOpen_id = open_id;
                String finalAvatar = avatar;
                String finalNickname = nickname;
                // The single item moves the work onto the main thread, so checkAccount's dialog
                // and later activity starts run there, whichever thread delivered onComplete.
                Disposable disposable = Observable.just("")
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<String>() {
                            @Override
                            public void accept(String s) throws Exception {
                                // 来源：2微信、3微博、4QQ
                                int source = 0;
                                // Platform names map to source codes: WeChat gives 2, Weibo 3, QQ
                                // 4, and an unmatched name leaves 0.
                                if (Wechat.NAME.equals(platform.getName())) {
                                    source =2;
                                } else if (SinaWeibo.NAME.equals(platform.getName())) {
                                    source =3;
                                } else if (QQ.NAME.equals(platform.getName())) {
                                    source = 4;
                                }
                                Log.i(TAG, "onComplete:  -> begin checkaccount"+source);
                                checkAccount(source, finalOpen_id, finalAvatar, finalNickname);
                            }
                        });
                // Stored so that onDestroy can dispose of the subscription if the activity closes
                // first.
                compositeDisposable.add(disposable);
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                // Errors and cancels are only logged; the user gets no on-screen feedback.
                Log.i(TAG, "onError: " + i + "             " + throwable.getMessage());
            }

            @Override
            public void onCancel(Platform platform, int i) {
                Log.i(TAG, "onCancel: ");
            }
        });
        // Starts authorization and a fetch of the authorized user's profile; the result arrives in
        // the listener set above.
        platform.showUser(null);
    }


    /***
     * 检查账号是否已绑定
     */
    public void checkAccount(int source, final String open_id, String avatar, String nickname) {
        // Logs whether this call is on the main thread; when reached through loginThird it always
        // is.
        Log.i(TAG, "checkAccount: " + (Looper.getMainLooper().getThread().getId() == Thread.currentThread().getId()));
        ShowLoadingDialog();
        String url = "http://admin.picturebook.example/hbAdmin/domain?do=studentCheck&open_id=" + Uri.encode(open_id) + "&avatar=" + Uri.encode(avatar) + "&nickname=" + Uri.encode(nickname) + "&version=1.0.0&appid=YOUR_APP_ID&sign=YOUR_SIGN";
        Log.i(TAG, source+"===" + url);
        POSTNormalRequest(url, new HashMap<String, Object>(), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // The dialog is hidden before parsing, so a JSON error cannot leave it open.
                HideLoadingDialog();
                Log.i(TAG, "checkAccount >" + response.toString());
                try {
                    String result = response.getString("result");
                    if ("1".equals(result)) {
                        saveUserInfo(response.getJSONObject("data").toString());
                    } else {
                        Intent intent = new Intent(LoginActivity.this, BindPhoneActivity.class);
                        intent.putExtra("openId", open_id);
                        startActivity(intent);
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                HideLoadingDialog();
                ToastUtil.showToast("检查账号 服务器异常");
                Log.d("email", error.toString());
                return;
            }
        });
    }

    /**
     * Posts a pre-registration with the open id, source, avatar and nickname in the query and the
     * password in the body. Here the user JSON is nested under data.userinfo and stored as the raw
     * string, and SetUserInfoActivity opens without finishing this screen.
     */
    public void register(int source, String open_id, String user_pwd, String avatar, String nickname) {
        ShowLoadingDialog();
        String url = "domain?do=regpre&open_id=" + Uri.encode(open_id) + "&source=" + source + "&user_avatar=" + Uri.encode(avatar) + "&user_nickname=" + Uri.encode(nickname);
        HashMap<String, String> params = new HashMap<>();
        params.put("user_pwd", user_pwd);
        POSTNormalRequest("http://admin.picturebook.example/hbAdmin/" + url + "&version=1.0.0&appid=YOUR_APP_ID&sign=YOUR_SIGN", params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    HideLoadingDialog();
                    Log.i("response", response.toString());
                    String result = response.getString("result");
                    if ("1".equals(result)) {
                        ToastUtil.showToast("注册账号成功");
                        PreferenceUtils.setPrefString(context, "USER", response.getJSONObject("data").getString("userinfo"));
                        Constant.user = JSON.parseObject(response.getJSONObject("data").getString("userinfo"), UserBean.class);
                        startActivity(new Intent(context, SetUserInfoActivity.class));
                    } else {
                        ToastUtil.showToast("注册账号失败");
                        CommonUtil.ShowAlertDialog(context, response.getString("message"));
                        // On a failed registration, both login fields are cleared.
                        phone_et.setText("");
                        password_et.setText("");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                HideLoadingDialog();
                ToastUtil.showToast("注册账号 服务器异常");
                Log.d("egg", error.toString());
                return;
            }
        });
    }

    /**
     * 第三方登录
     */
    public void thridParyLogin(String openId) {
        Log.i(TAG, "thridParyLogin: " + openId);
        String url = "domain?do=loginBox&version=1.0.0&appid=YOUR_APP_ID&sign=YOUR_SIGN&shibiema=" + openId + "&login_pass=" + openId;
        POSTNormalRequest("http://admin.picturebook.example/hbAdmin/" + url + "&version=1.0.0&appid=YOUR_APP_ID&sign=YOUR_SIGN", null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    Log.i("response", response.toString());
                    String result = response.getString("result");
                    if ("1".equals(result)) {
                        Constant.user = JSON.parseObject(response.getJSONObject("data").getString("userinfo"), UserBean.class);

                        if (Constant.user != null) {
                            startActivity(new Intent(context, MainActivity.class));
                            finish();
                        } else {
                            CommonUtil.ShowAlertDialog(context, "登陆异常");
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
            }
        });
    }

}
