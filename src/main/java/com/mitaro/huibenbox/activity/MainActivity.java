/*
 * Hosts the app's four tab fragments, declared in the layout, and switches between them with four
 * radio buttons. Each tab change first asks the server whether the session has gone offline, and
 * the class tab also fetches a meeting code. On creation it loads the AR image list, checks for
 * updates and may show a banner dialog. Picked, captured or cropped images come back through
 * onActivityResult and are uploaded as a baby avatar, which updates the shared user data and saves
 * it to preferences. As the login fragment's callback, it runs meeting login and anonymous
 * joining, and a progress dialog with a 60-second timeout is shared between those steps.
 */
package com.mitaro.huibenbox.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.fastjson.JSON;
import com.android.tedcoder.wkvideoplayer.dlna.util.LogUtil;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.hexmeet.hjt.HjtApp;
import com.hexmeet.hjt.PermissionWrapper;
import com.hexmeet.hjt.cache.SystemCache;
import com.hexmeet.hjt.call.AnonymousJoinMeetActivity;
import com.hexmeet.hjt.login.LoginFragment;
import com.hexmeet.hjt.login.LoginFragmentCallback;
import com.hexmeet.hjt.model.LoginParams;
import com.hexmeet.hjt.utils.ProgressUtil;
import com.hexmeet.hjt.utils.Utils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.mitaro.huibenbox.R;
import com.mitaro.huibenbox.base.BaseActivity;
import com.mitaro.huibenbox.fragment.BoxFragmentNew;
import com.mitaro.huibenbox.fragment.LibraryFragment;
import com.mitaro.huibenbox.fragment.MyFragment;
import com.mitaro.huibenbox.util.CommonUtil;
import com.mitaro.huibenbox.util.Constant;
import com.mitaro.huibenbox.util.GetARImageModel;
import com.mitaro.huibenbox.util.HttpUtil;
import com.mitaro.huibenbox.util.LogoutUtil;
import com.mitaro.huibenbox.util.Options;
import com.mitaro.huibenbox.util.PermissionUtils;
import com.mitaro.huibenbox.util.PreferenceUtils;
import com.mitaro.huibenbox.util.SystemAttribute;
import com.mitaro.huibenbox.util.SystemUtil;
import com.mitaro.huibenbox.util.UploadFileUtil;
import com.yalantis.ucrop.UCrop;
import com.quatator.core.dialog.AdDialog;
import com.quatator.core.model.AdModel;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Registered as the checked-change listener of all four tab buttons, and as the callback of the
 * login fragment shown in the class tab.
 */
public class MainActivity extends BaseActivity implements RadioButton.OnCheckedChangeListener,LoginFragmentCallback{
    public BoxFragmentNew BoxFragmentNew;
    public LibraryFragment libraryFragment;
    public MyFragment myFragment;
    private LoginFragment classFragment;
    private RadioButton library_rb,my_rb,box_rb,box_online_class;
    private RelativeLayout main_rl;
    private FragmentManager mfragmentManager;
    private FragmentTransaction mfragmentTransaction;
    private GetARImageModel getARImageModel;
    private static final String TAG = "MainActivity";
    /**
     * Holds the most recently created instance so it can be reached statically; onCreate assigns
     * it before any view or data setup.
     */
    public static MainActivity activity;
    public static final int CAMERA_REQUEST_CODE = 291;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        activity =this;
        initView();
        initData();
        //获取AR图列表
        getARImageList();
        CommonUtil.checkUpdate(context);
        Log.i("DeviceBrand", SystemUtil.getDeviceBrand());
        checkAd();
        Log.i( " size :",
                SystemAttribute.getWidth(this)+"  "+SystemAttribute.getHeight(this));
    }

    /**
     * Posts appType 1 to the banner endpoint and hands the parsed list to showAdDialog; a failed
     * request is ignored.
     */
    private void checkAd() {
        RequestParams params = new RequestParams();
        params.put("appType",1);
        HttpUtil.post("http://admin.picturebook.example/hbAdmin//domain?do=getBanner",params,new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                try{
                    JSONObject jsonObject = new JSONObject(new String(bytes));
                    Log.i("jsonObject",jsonObject.toString());
                    // Only an integer result of 1 counts as success. Any other value, a missing
                    // key or a malformed body shows no dialog, because the exception is caught and
                    // only printed.
                    if(jsonObject.getInt("result") ==1){
                      // The "data" array is turned back into a string so that fastjson can map
                      // each element to an AdModel.
                      List<AdModel> modelList = JSON.parseArray(jsonObject.getJSONArray("data").toString(),AdModel.class);
                      showAdDialog(modelList);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {

            }
        });
    }


    //广告弹框
    private void showAdDialog(List<AdModel> modelList){
        // A null or empty list shows nothing; otherwise only the first ad is shown. For example,
        // if three banners are returned, only index 0 is displayed, under the fragment tag "ad".
        if(modelList != null && modelList.size()>0){
            AdDialog dialog = new AdDialog(modelList.get(0));
            dialog.show(getSupportFragmentManager(),"ad");
        }
    }

    /**
     * 获取AR图列表
     */
    private void getARImageList(){
        getARImageModel = new GetARImageModel(this);
        // The model object is created in every case, but the list is requested only when
        // Constant.isEmpty() returns false.
        if (!Constant.isEmpty()){
            getARImageModel.getARImageList();
        }

    }

    /**
     * Fetches the update document and only logs it; nothing is decided from the response, and
     * parse errors are printed.
     */
    public static void checkUpdate(final Context context){
        HttpUtil.get("https://updates.example/update.json", new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                try{
                    JSONObject jsonObject = new JSONObject(new String(bytes));
                    Log.i("jsonObject",jsonObject.toString());

                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {

            }
        });
    }

    /**
     * Created in initData, and later used by doLogin (showDelayed) and dialOut (dismiss), so those
     * callbacks depend on initData having run.
     */
    private ProgressUtil progress = null;

    private void initData() {
        // The runnable runs when the dialog times out after 60 * 1000 ms = 60 s. It re-enables the
        // class tab's login button, if that fragment exists, and shows a login-timeout toast.
        progress = new ProgressUtil(this, 60 * 1000, new Runnable() {

            @Override
            public void run() {
                if (classFragment != null) {
                    classFragment.setLoginBtnEnable(true);
                }
                Utils.showToastWithCustomLayout(MainActivity.this, getString(R.string.login_timeout));
            }
        }, getString(R.string.logging));

        // The invite in the launch intent is handled unless the app service exists and reports a
        // call in progress. When there is no service at all, the invite is still handled.
        if(HjtApp.getInstance().getAppService() != null) {
            if(!HjtApp.getInstance().getAppService().isCalling()) {
                handleWebInvite(getIntent());
            }
        } else {
            handleWebInvite(getIntent());
        }
    }

    /**
     * The fragments are looked up by id from the inflated layout, not created here, so the layout
     * must declare all four before switchFragment runs at the end.
     */
    private void initView() {
        main_rl = findViewById(R.id.main_rl);
        library_rb = findViewById(R.id.library_rb);
        box_rb = findViewById(R.id.box_rb);
        my_rb = findViewById(R.id.my_rb);
        box_online_class = findViewById(R.id.box_online_class);
        library_rb.setOnCheckedChangeListener(this);
        box_rb.setOnCheckedChangeListener(this);
        my_rb.setOnCheckedChangeListener(this);
        box_online_class.setOnCheckedChangeListener(this);

        //获取fragment管理器
        mfragmentManager = this.getSupportFragmentManager();
        libraryFragment = (LibraryFragment) mfragmentManager.findFragmentById(R.id.library_fragment);
        BoxFragmentNew = (BoxFragmentNew)mfragmentManager.findFragmentById(R.id.box_fragment);
        myFragment = (MyFragment)mfragmentManager.findFragmentById(R.id.my_fragment);
        classFragment = (LoginFragment) mfragmentManager.findFragmentById(R.id.class_fragment);
        // The library tab is the one visible at startup.
        switchFragment(libraryFragment);
    }

    //切换Fragment
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the checked transition does anything. The unchecks issued by switchRadioButton
        // reach this listener with false and are ignored. The final setChecked(true) targets a
        // button that is already checked, so it fires no callback, and the handler does not
        // recurse.
        if(isChecked){
            switch (buttonView.getId()) {
                case R.id.library_rb:
                    switchRadioButton(library_rb);
                    // Each tab switch starts an asynchronous session check, so the order of the
                    // calls inside a case does not delay showing the fragment.
                    isLogOut();
                    switchFragment(libraryFragment);
                    break;
                case R.id.box_rb:
                    isLogOut();
                    switchRadioButton((box_rb));
                    switchFragment(BoxFragmentNew);
                    break;
                case R.id.my_rb:
                    isLogOut();
                    switchRadioButton(my_rb);
                    switchFragment(myFragment);
                    // The head is refreshed after the transaction is queued, each time the tab is
                    // selected.
                    myFragment.setHead();
                    break;
                case R.id.box_online_class:
                    isLogOut();
                    switchRadioButton((box_online_class));
                    switchFragment(classFragment);
                    // Selecting the class tab also requests a fresh meeting code for the login
                    // fragment.
                    getClassCode();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Exclusivity among the four buttons is kept by hand: all are cleared, then only the given one
     * is checked.
     */
    public void switchRadioButton(RadioButton btn){
        library_rb.setChecked(false);
        my_rb.setChecked(false);
        box_rb.setChecked(false);
        box_online_class.setChecked(false);
        btn.setChecked(true);
    }

    /**
     * Every tab is hidden and then only the requested one is shown, so exactly one is visible.
     * commit() schedules the transaction rather than running it immediately.
     */
    public void switchFragment(Fragment fragment){
        mfragmentTransaction = mfragmentManager.beginTransaction();
        mfragmentTransaction.hide(libraryFragment);
        mfragmentTransaction.hide(BoxFragmentNew);
        mfragmentTransaction.hide(myFragment);
        mfragmentTransaction.hide(classFragment);
        mfragmentTransaction.show(fragment);
        mfragmentTransaction.commit();
    }

    /**
     * Sends the login token of Constant.user, so a logged-in user must be set. On success the
     * "data" string becomes the class fragment's class code; errors are ignored.
     */
    public void getClassCode(){
        Map<String, String> params = new HashMap<>();
        params.put("token",Constant.user.getLogin_token());
        POSTNormalRequest(Constant.getIP("domain?do=getMeetCode"), params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                LogUtil.i(TAG, "getMeetCode: "+response.toString());
                try{
                    // The result is read as a string here, while checkAd reads it as an int.
                    // getString also turns a numeric 1 into "1", so either form matches.
                    if ("1".equals(response.getString("result"))){
                        String data = response.getString("data");
                        classFragment.setClassCode(data);
                    }
                }catch (Exception e){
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
     * Calls the main-image endpoint with no parameters only for its result field. The value
     * "downline" hands the response to LogoutUtil.onLogout; any other value, or a failed request,
     * does nothing.
     */
    public void isLogOut(){
        POSTNormalRequest(Constant.getIP("domain?do=getMainImg"), null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try{
                    if ("downline".equals(response.getString("result"))){
                        LogoutUtil.onLogout(MainActivity.this,response);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i("picFile","----  "+ resultCode+"---" );

        // After a successful crop, the output path always replaces libraryFragment.picFile, even
        // when the crop began from myFragment's file, and then the upload starts.
        if (resultCode == RESULT_OK) {
            if (requestCode ==UCrop.REQUEST_CROP) {
                final Uri resultUri = UCrop.getOutput(data);
                Log.i("picFile","----  "+ resultUri.getPath() );
                libraryFragment.picFile=new File(resultUri.getPath());
                uploadImage();
            }
        } else if (resultCode ==UCrop.RESULT_ERROR) {
            // A crop error is shown to the user in an alert that includes UCrop's error text.
            CommonUtil.ShowAlertDialog(context, "图片裁剪失败：" + UCrop.getError(data));
        }

        // This chain is checked on every result regardless of resultCode. Code 1001 crops an
        // existing picture file, and libraryFragment's file takes precedence over myFragment's
        // when both exist.
        if(requestCode == 1001){
            if (libraryFragment.picFile!=null && libraryFragment.picFile.exists()) {
                Log.i("picFile"," picFile is null" );

                // The file is converted to a content Uri before being passed to UCrop.
                cropImage(CommonUtil.getImageContentUri(context,libraryFragment.picFile));
                Log.i("length",libraryFragment.picFile.length()+"   "+libraryFragment.picFile.getAbsolutePath());

            } else if (myFragment.picFile!=null && myFragment.picFile.exists()){
                Log.i("picFile"," picFile is null" );
                cropImage(CommonUtil.getImageContentUri(context,myFragment.picFile));
                Log.i("length",myFragment.picFile.length()+"   "+myFragment.picFile.getAbsolutePath());

            }

        } else if(requestCode == 1002){
            if (data != null) {
                cropImage(data.getData());
            }
        }else if (requestCode == 2) {
            if (data != null) {

                // 获取返回数据
                Bundle bundle = data.getExtras();

                // 获取返回的资源
                if(bundle != null){
                    // 获取返回的图像
                    Bitmap bm = bundle.getParcelable("data");
                    // 保存到文件并上传
                    if(bm != null) {
                        try {
                            FileOutputStream out = new FileOutputStream(libraryFragment.picFile);
                            bm.compress(Bitmap.CompressFormat.JPEG, 100, out);
                            out.close();
                            if (libraryFragment.picFile != null && libraryFragment.picFile.exists()) {
                                uploadImage();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionUtils.requestPermissionsResult(this,requestCode, permissions, grantResults, myFragment.mPermission);
    }

    /**
     * Passes the file to UploadFileUtil with callbacks that take no action; success only posts an
     * empty runnable to the UI thread.
     */
    private void uploadImage(File mFile){

        UploadFileUtil.uploadFile(this, mFile, new UploadFileUtil.UploadCallback() {
            @Override
            public void onSuccess(String url) {
                MainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });

            }

            @Override
            public void onError(String msg) {

            }

            @Override
            public void onProgress(int progress) {
            }
        });
    }

    /**
     * Requires a current baby in Constant.baby and uploads libraryFragment.picFile as "userfile"
     * for the baby id in Constant.updateBabyId. The two may differ, which is why the success
     * handler checks the id.
     */
    public void uploadImage(){
        if (Constant.baby == null ){
            CommonUtil.ShowAlertDialog(context,"请先添加宝贝");
            return;
        }
        try {
            RequestParams params = new RequestParams();
            params.put("userfile",libraryFragment.picFile);
            HttpUtil.post(Constant.getIP("domain?do=uploadImg&baby_id="+Constant.updateBabyId), params, new JsonHttpResponseHandler(){

                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    Log.i("uploadImg",response.toString());
                    try{
                        if ("1".equals(response.getString("result"))){
                            // The displayed avatar changes only when the updated baby is the
                            // current one. The returned "data" is taken as the new avatar address.
                            if (Constant.baby.getId().equals(Constant.updateBabyId)) {
                                Constant.baby.setBaby_avatar(response.getString("data"));
                                ImageLoader.getInstance().displayImage(Constant.baby.getBaby_avatar(), libraryFragment.avatar_iv, Options.getListOptions());
                            }
                            // Every entry of the user's baby list with a matching id gets the new
                            // avatar. The whole user is then serialized with fastjson under the
                            // "USER" preference, and myFragment's gallery adapter is refreshed.
                            for(int i=0;i<Constant.user.getBaby_list().size();i++){
                                if(Constant.updateBabyId.equals(Constant.user.getBaby_list().get(i).getId())){
                                    Constant.user.getBaby_list().get(i).setBaby_avatar(response.getString("data"));
                                }
                            }
                            PreferenceUtils.setPrefString(context,"USER",JSON.toJSONString(Constant.user));
                            myFragment.chioseChildGalleryAdapter.setList(Constant.user.getBaby_list());
                            myFragment.chioseChildGalleryAdapter.notifyDataSetChanged();
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                    super.onFailure(statusCode, headers, res, t);
                }

            });
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each crop writes to a new randomly named JPEG in the cache directory, cropped square (1:1)
     * and no larger than 180 × 180. The result comes back to onActivityResult under
     * UCrop.REQUEST_CROP.
     */
    public void cropImage(Uri sourceUri) {
        File file = new File(getCacheDir(), UUID.randomUUID().toString() + ".jpg");
        Uri destinationUri = Uri.fromFile(file);
        UCrop.of(sourceUri, destinationUri).withAspectRatio(1, 1).withMaxResultSize(180, 180).start(this);
    }


    /**
     * These login-fragment navigation callbacks have no effect in this activity.
     */
    @Override
    public void gotoPrivateLogin() {

    }

    @Override
    public void gotoCloudLogin() {

    }

    @Override
    public void gotoLoginDetail(int mod) {

    }

    @Override
    public void onBackClick(String btnType) {

    }

    @Override
    public void gotAdvanceSetting(boolean isGOT) {

    }

    /**
     * Dismisses the login progress dialog, then opens anonymous meeting joining only when the
     * meeting-permission check passes; otherwise nothing more happens here.
     */
    @Override
    public void dialOut() {
         Log.i("MainActivity", "dialOut: ");
        progress.dismiss();
        if(PermissionWrapper.getInstance().checkMeetingPermission(this)) {
            AnonymousJoinMeetActivity.gotoAnonymousMeeting(MainActivity.this);
        }
    }

    /**
     * Shows the progress dialog after a 500 ms delay and clears the anonymous-call flag before the
     * service runs the login on its own thread.
     */
    @Override
    public void doLogin(LoginParams loginParams, boolean isGuest, String msid) {
        Log.i("MainActivity", "doLogin: " + JSON.toJSONString(loginParams));
        progress.showDelayed(500);
        SystemCache.getInstance().setAnonymousMakeCall(false);
        HjtApp.getInstance().getAppService().loginInThread(loginParams, isGuest, msid);
    }

    /**
     * The "key_web_invite" extra defaults to false, so an intent without it only logs. A true
     * value goes straight to dialOut.
     */
    private void handleWebInvite(Intent intent) {
        boolean isInvited = intent.getBooleanExtra("key_web_invite", false);

        if(!isInvited) {
            LogUtil.i(TAG, "handleWebInvite Login is not Invited");
            Log.i("MainActivity", "handleWebInvite: ");
            return;
        }
        LogUtil.i(TAG, "handleWebInvite Login Invited to dialOut");
        dialOut();
    }

    /**
     * Forwards the meeting name only when the class fragment was found in the layout.
     */
    public void setMeetingName(String name){
        if(classFragment != null)classFragment.setName(name);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(HjtApp.getInstance().getAppService()!=null){
            HjtApp.getInstance().getAppService().setUserInLogin(false);
        }
    }

}
