/*
 * Runs the profile tab of MainActivity. It shows the user's avatar and the current baby's name, a
 * Gallery of the user's babies, and rows for dubbing, about, app-market rating, sharing, logout
 * and a Login.actionStart entry. All state lives in the static fields of Constant (user, baby,
 * CurrentBabyID, updateBabyId), so selecting, deleting or re-picturing a baby also changes the
 * "CurrentBaby" preference and refreshes MainActivity's libraryFragment. Views are bound in
 * onCreateView, then onActivityCreated builds the adapter, wires the listeners and fills the
 * header, so Constant.user must already be loaded. Camera and album intents are started on the
 * host activity with codes 1001 and 1002, and the target file is kept in picFile.
 */
package com.mitaro.huibenbox.fragment;

import android.Manifest;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.alibaba.fastjson.JSON;
import com.android.tedcoder.wkvideoplayer.dlna.util.LogUtil;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.hexmeet.hjt.login.Login;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.mitaro.huibenbox.R;
import com.mitaro.huibenbox.activity.AboutMeActivity;
import com.mitaro.huibenbox.activity.LoginActivity;
import com.mitaro.huibenbox.activity.MainActivity;
import com.mitaro.huibenbox.activity.MyDubbingActivity;
import com.mitaro.huibenbox.activity.SetUserInfoActivity;
import com.mitaro.huibenbox.adapter.ChioseChildGalleryAdapter;
import com.mitaro.huibenbox.util.CommonUtil;
import com.mitaro.huibenbox.util.Constant;
import com.mitaro.huibenbox.util.FolderUtil;
import com.mitaro.huibenbox.util.Options;
import com.mitaro.huibenbox.util.PermissionUtils;
import com.mitaro.huibenbox.util.PreferenceUtils;
import com.mitaro.huibenbox.util.ToastUtil;
import com.mitaro.huibenbox.view.ButtomDialog;
import com.mitaro.huibenbox.view.ChiosePicDialog;
import com.mitaro.huibenbox.view.CircleImageView;
import com.mitaro.huibenbox.view.MyAlertDialog;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

import org.json.JSONObject;

public class MyFragment extends Fragment {
    private static final String TAG = "MyFragment";
    /**
     * Clickable rows bound in onCreateView; initEvent attaches their listeners, so it must run
     * after the views exist.
     */
    private RelativeLayout my_audio_rl, aboutme_rl, feedback_rl, share_rl, exit_rl, test_rl;
    private CircleImageView avatar_iv;
    private Gallery gallery;
    /**
     * Holds the same list object as Constant.user.getBaby_list() after setHead or deleteBaby call
     * setList, so gallery positions match indexes in that list.
     */
    public ChioseChildGalleryAdapter chioseChildGalleryAdapter;
    /**
     * Set in onActivityCreated; deleteBaby, setCurrBaby and setEndBaBy use it for requests, the
     * loading dialog and libraryFragment.
     */
    public MainActivity activity;
    /**
     * Photo output target, replaced by each createFileBeforeTakePhoto or showTakePhoto call and
     * read by showCameraAction, which needs the file to already exist on disk.
     */
    public File picFile;
    private ChiosePicDialog chiosePicDialog;
    private ButtomDialog buttomDialog;
    private TextView tvName;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's layout_* attributes are not resolved against
        // container.
        View view = inflater.inflate(R.layout.fragment_my, null);
        my_audio_rl = view.findViewById(R.id.my_audio_rl);
        aboutme_rl = view.findViewById(R.id.aboutme_rl);
        feedback_rl = view.findViewById(R.id.feedback_rl);
        share_rl = view.findViewById(R.id.share_rl);
        exit_rl = view.findViewById(R.id.exit_rl);
        avatar_iv = view.findViewById(R.id.avatar_iv);
        tvName = view.findViewById(R.id.tv_name);
        test_rl = view.findViewById(R.id.test_rl);
        gallery = view.findViewById(R.id.gallery);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast throws ClassCastException unless the host is a MainActivity.
        activity = (MainActivity) getActivity();
        LogUtil.i(TAG, "onActivityCreated: " + JSON.toJSONString(Constant.user));
        // Dereferences Constant.user directly, so a null user at this point throws.
        chioseChildGalleryAdapter = new ChioseChildGalleryAdapter(getContext(), Constant.user.getBaby_list());
        // The adapter must be attached before setCurrGallery searches its list and moves the
        // selection.
        setGallery();
        setCurrGallery();
        // One picture dialog is created here and reused by every avatar click through
        // showTakePhoto.
        chiosePicDialog = new ChiosePicDialog(getActivity(), true);
        setHead();
        initEvent();
    }

    private void setGallery() {
        gallery.setAdapter(chioseChildGalleryAdapter);
        gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                try {
                    if (Constant.user.getBaby_list() == null || Constant.user.getBaby_list().size() == 0) {
                        startActivity(new Intent(getContext(), SetUserInfoActivity.class));
                    } else if (i < Constant.user.getBaby_list().size()) {
                        // A new dialog is built on each tap and kept in the field, because
                        // deleteBaby later dismisses this same instance after the server answers.
                        buttomDialog = new ButtomDialog(getActivity()).builder();
                        // The dialog notes when the tapped baby is already Constant.baby.
                        if (Constant.baby.getId().equals(Constant.user.getBaby_list().get(i).getId())) {
                            buttomDialog.setTextView("该宝贝为当前宝贝");
                        }
                        buttomDialog.show();
                        buttomDialog.setCancelable(true);
                        buttomDialog.setOnClickListenerSure(new ButtomDialog.OnClickDialogListenerSure() {
                            @Override
                            public void onClick(int id) {
                                switch (id) {
                                    case R.id.set_curr_tv:
                                        // Skips setCurrBaby when the tapped baby is already
                                        // current, so libraryFragment is not reloaded for no
                                        // change.
                                        if (!Constant.baby.getId().equals(Constant.user.getBaby_list().get(i).getId())) {
                                            setCurrBaby(Constant.user.getBaby_list().get(i).getId());
                                        }
                                        buttomDialog.dialog.dismiss();
                                        break;
                                    case R.id.delete_tv:
                                        // Passes both the position, used to remove the local entry
                                        // on success, and the id sent to the server.
                                        deleteBaby(i, chioseChildGalleryAdapter.getList().get(i).getId());
                                        break;
                                    case R.id.btn_take_photo:
                                        // The baby id is kept in a static field so it is still
                                        // available when the camera result reaches the host
                                        // activity, after this dialog is gone.
                                        Constant.updateBabyId = Constant.user.getBaby_list().get(i).getId();
                                        // The file is created before the permission request
                                        // because showCameraAction refuses to launch when picFile
                                        // does not exist.
                                        createFileBeforeTakePhoto();
                                        PermissionUtils.requestPermission(getActivity(), PermissionUtils.CODE_CAMERA, mPermission);
                                        break;
                                    case R.id.btn_pick_photo:
                                        Constant.updateBabyId = Constant.user.getBaby_list().get(i).getId();
                                        Log.i("testpic", "id===  " + Constant.updateBabyId);
                                        createFileBeforeTakePhoto();
                                        Intent intent = new Intent(Intent.ACTION_PICK);
                                        intent.setType("image/*");//相片类型
                                        // Started through the activity, so the result is delivered
                                        // to MainActivity's onActivityResult with code 1002, not
                                        // to this fragment.
                                        getActivity().startActivityForResult(intent, TAKE_FROM_PICK);
                                        break;
                                    default:
                                        break;
                                }
                            }
                        });
                    } else {
                        if (Constant.user.getBaby_list().size() < 3) {
                            startActivity(new Intent(getContext(), SetUserInfoActivity.class));
                        } else {
                            CommonUtil.ShowAlertDialog(getContext(), "最多创建三个宝贝");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Tells the adapter which item to highlight and redraws it on each selection
                // change.
                chioseChildGalleryAdapter.setSelectItem(i);
                chioseChildGalleryAdapter.notifyDataSetChanged();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

    }

    /**
     * Can run before the adapter exists; the null check then skips the gallery refresh. The header
     * shows the current baby's nickname, or the student name when no baby is set, and the same
     * text is passed to MainActivity.setMeetingName.
     */
    public void setHead() {
        if (Constant.user != null) {
            if (!TextUtils.isEmpty(Constant.user.getAvatar())) {
                // A non-empty avatar URL is loaded asynchronously by ImageLoader; otherwise the
                // bundled default image is shown.
                ImageLoader.getInstance().displayImage(Constant.user.getAvatar(), avatar_iv, Options.getHeaderOptions());
            } else {
                avatar_iv.setImageResource(R.mipmap.profileimg);
            }
            if (Constant.baby != null) {
                tvName.setText(Constant.baby.getBaby_nickname());
            } else {
                tvName.setText(Constant.user.getStudent_name());
            }
            // getActivity() returns null once the fragment is detached, and the cast would then
            // fail.
            if (getActivity() != null) {
                ((MainActivity) getActivity()).setMeetingName(tvName.getText().toString());
            }
            if (chioseChildGalleryAdapter != null && Constant.user != null) {
                chioseChildGalleryAdapter.setList(Constant.user.getBaby_list());
                chioseChildGalleryAdapter.notifyDataSetChanged();
            }
        }
    }

    private void initEvent() {
        test_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Login.actionStart(getActivity());
            }
        });
        avatar_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // From Android 6.0 camera and storage are runtime permissions, so they are checked
                // first; earlier versions grant them at install time and go straight to the
                // picture dialog.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    checkPermission();
                } else {
                    showTakePhoto();
                }
            }
        });
        my_audio_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), MyDubbingActivity.class));
            }
        });
        aboutme_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), AboutMeActivity.class));
            }
        });
        feedback_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Opens this package's page through a market URI; when no app handles it,
                    // startActivity throws ActivityNotFoundException, which shows the toast
                    // instead.
                    Uri uri = Uri.parse("market://details?id=" + getActivity().getPackageName());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(getActivity(), "您的手机没有安装Android应用市场", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }
        });
        share_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Configures a one-off OnekeyShare with the same page for title, link and site, a
                // fixed icon image and text, then shows its share panel on the host activity.
                OnekeyShare oks = new OnekeyShare();
                //关闭sso授权
                oks.disableSSOWhenAuthorize();
                oks.setTitle("磨耳朵读绘本玩出英语力，快来免费下载绘本树app吧！");
                oks.setTitleUrl("http://admin.picturebook.example/hbAdmin/shareFriend.html?boxapp=1");
                oks.setText("母语学英语，从绘本树开始！");

                String imageUrl = "http://admin.picturebook.example/hbAdmin/images/app_icon.png";
                oks.setImageUrl(imageUrl);
                oks.setUrl("http://admin.picturebook.example/hbAdmin/shareFriend.html?boxapp=1");
                oks.setComment("母语学英语，从绘本树开始！");
                oks.setSite("母语学英语，从绘本树开始！");
                oks.setSiteUrl("http://admin.picturebook.example/hbAdmin/shareFriend.html?boxapp=1");
                // 启动分享GUI
                oks.show(getActivity());
            }
        });
        exit_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The negative button's listener is empty; only the positive button logs out.
                new MyAlertDialog(getActivity()).builder().setTitle("确定要退出吗?").setNegativeButton(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }).setPositiveButton(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clears the in-memory user and baby before the stored copies, so no later
                        // code reads a stale login from Constant.
                        Constant.user = null;
                        Constant.baby = null;
                        PreferenceUtils.setPrefString(getContext(), "USER", "");
                        PreferenceUtils.setPrefString(getContext(), "CurrentBaby", "");
                        // Resetting isFirstOpen to true makes the next start behave like a first
                        // launch wherever that flag is read.
                        PreferenceUtils.setPrefBoolean(getContext(), "isFirstOpen", true);
                        startActivity(new Intent(getActivity(), LoginActivity.class));
                        // Finishes MainActivity through its static reference once LoginActivity
                        // has been started, leaving login as the only screen.
                        MainActivity.activity.finish();
                    }
                }).show();
            }
        });
    }

    /**
     * Request codes for results returned to MainActivity: 1001 for the camera, 1002 for the album
     * pick.
     */
    private static final int REQUEST_Camera_FROM_CAMERA = 1001; //相机
    private static final int TAKE_FROM_PICK = 1002; //相册
    /**
     * Hex 0x123 is 291, the code used for the camera and storage request in checkPermission.
     */
    private static final int PERMISSION_CAMERA_REQUEST_CODE = 0x00000123;
    /**
     * Callback handed to PermissionUtils.requestPermission; only CODE_CAMERA is handled, and it
     * opens the camera.
     */
    public PermissionUtils.PermissionGrant mPermission = new PermissionUtils.PermissionGrant() {
        @Override
        public void onPermissionGranted(int requestCode) {
            switch (requestCode) {
                case PermissionUtils.CODE_CAMERA:
                    showCameraAction();
                    break;
            }
        }
    };

    /**
     * The request is made only when both checks report not granted; if either is granted,
     * showTakePhoto runs, and any exception it throws becomes an alert.
     */
    private void checkPermission() {
        if (ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission_group.STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_CAMERA_REQUEST_CODE);
        } else {
            try {
                showTakePhoto();
            } catch (Exception e) {
                CommonUtil.ShowAlertDialog(getActivity(), "权限异常");
            }
        }
    }

    /**
     * Names the file with the current time in milliseconds plus ".png" under the folder
     * FolderUtil.createFile gives for "/hbs/image/". A failed createNewFile is only printed, and
     * showCameraAction then shows a toast because the file does not exist.
     */
    private void createFileBeforeTakePhoto() {
        // 先定义存放图片的file
        String fileName = System.currentTimeMillis() + ".png";
        picFile = new File(FolderUtil.createFile("/hbs/image/"), fileName);
        try {
            picFile.createNewFile();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Avatar path: unlike the gallery flow it leaves Constant.updateBabyId unchanged. It creates a
     * fresh target file each time the dialog opens, and each button dismisses the dialog before
     * dispatching.
     */
    private void showTakePhoto() {
        chiosePicDialog.builder();
        chiosePicDialog.show();
        // 先定义存放图片的file
        String fileName = System.currentTimeMillis() + ".png";
        picFile = new File(FolderUtil.createFile("/hbs/image/"), fileName);
        try {
            picFile.createNewFile();
        } catch (Exception e) {
            e.printStackTrace();
        }
        chiosePicDialog.setOnClickListenerSure(new ChiosePicDialog.OnClickDialogListenerSure() {
            @Override
            public void onClick(int id) {
                chiosePicDialog.dialog.dismiss();
                switch (id) {
                    case R.id.btn_take_photo:
                        PermissionUtils.requestPermission(getActivity(), PermissionUtils.CODE_CAMERA, mPermission);
                        break;
                    case R.id.btn_pick_photo:
                        Intent intent = new Intent(Intent.ACTION_PICK);
                        intent.setType("image/*");//相片类型
                        getActivity().startActivityForResult(intent, TAKE_FROM_PICK);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Launches only when some app can handle ACTION_IMAGE_CAPTURE and picFile exists; otherwise a
     * toast is shown and no activity starts.
     */
    private void showCameraAction() {
        // 跳转到系统照相机
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (cameraIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            // 设置系统相机拍照后的输出路径
            if (picFile != null && picFile.exists()) {
                int currentapiVersion = Build.VERSION.SDK_INT;
                Log.e("currentapiVersion", "currentapiVersion====>" + currentapiVersion);
                if (currentapiVersion < Build.VERSION_CODES.N) {
                    // 从文件中创建uri
                    Uri uri = Uri.fromFile(picFile);
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                    getActivity().startActivityForResult(cameraIntent, REQUEST_Camera_FROM_CAMERA);
                } else {
                    //兼容android7.0，通过MediaStore生成输出uri
                    ContentValues contentValues = new ContentValues(1);
                    contentValues.put(MediaStore.Images.Media.DATA, picFile.getAbsolutePath());
                    Uri uri = getContext().getContentResolver().insert(MediaStore.Images.Media
                            .EXTERNAL_CONTENT_URI, contentValues);
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                    getActivity().startActivityForResult(cameraIntent, REQUEST_Camera_FROM_CAMERA);
                }
            } else {
                ToastUtil.showToast(" picFile is null");
            }
        } else {
            ToastUtil.showToast(" resolveActivity is null");
        }
    }

    /**
     * Switches the current baby everywhere: the static id, the Baby object looked up by
     * CommonUtil.getBaby, the stored "CurrentBaby" preference, libraryFragment's info and plan
     * data, the meeting name, and the gallery selection.
     */
    public void setCurrBaby(String id) {
        Constant.CurrentBabyID = id;
        Constant.baby = CommonUtil.getBaby(id);
        PreferenceUtils.setPrefString(getContext(), "CurrentBaby", id);
        activity.libraryFragment.setBabyInfo();
        activity.libraryFragment.getPlanData();
        activity.setMeetingName(Constant.baby.getBaby_nickname());
        setCurrGallery();
    }

    /**
     * Selects the first gallery item whose id equals Constant.CurrentBabyID; with no match the
     * selection stays unchanged. A null id in the list throws inside the loop, which the catch
     * only prints.
     */
    private void setCurrGallery() {
        try {
            if (Constant.user.getBaby_list() != null) {
                for (int i = 0; i < chioseChildGalleryAdapter.getList().size(); i++) {
                    if (chioseChildGalleryAdapter.getList().get(i).getId().equals(Constant.CurrentBabyID)) {
                        gallery.setSelection(i);
                        return;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The request is sent when Constant.isEmpty() returns true or the user has more than one baby;
     * with exactly one baby the action dialog closes and an alert is shown instead.
     */
    public void deleteBaby(final int postion, String babyId) {
        if (!Constant.isEmpty()) {
            Log.i("babyinfo", JSON.toJSONString(Constant.user.getBaby_list()));
        }
        if (Constant.isEmpty() || Constant.user.getBaby_list().size() > 1) {
            // The loading dialog is shown before the request and hidden in both the success and
            // error listeners.
            activity.ShowLoadingDialog();
            activity.POSTNormalRequest("http://admin.picturebook.example/hbAdmin/domain?do=deleteBaby&baby_id=" + babyId
                    + "&version=1.0.0&appid=YOUR_APP_ID&sign=YOUR_SIGN", null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject jsonObject) {
                    try {
                        activity.HideLoadingDialog();
                        // Only the string "1" in "result" counts as success; any other value shows
                        // the server's "message" text in an alert.
                        if ("1".equals(jsonObject.getString("result"))) {
                            // Removes by the tapped position, then makes the last remaining baby
                            // current. For example, with babies [A, B, C] and position 1 deleted,
                            // the list becomes [A, C] and C becomes current and selected before
                            // SetUserInfoActivity opens.
                            Constant.user.getBaby_list().remove(postion);
                            chioseChildGalleryAdapter.setList(Constant.user.getBaby_list());
                            chioseChildGalleryAdapter.notifyDataSetChanged();
                            buttomDialog.dialog.dismiss();
                            setEndBaBy();
                            setCurrGallery();
                            startActivity(new Intent(getContext(), SetUserInfoActivity.class));
                        } else {
                            CommonUtil.ShowAlertDialog(getContext(), jsonObject.getString("message"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    // On a network error only the loading dialog is hidden; the list and the
                    // action dialog stay as they were.
                    activity.HideLoadingDialog();
                }
            });
        } else {
            buttomDialog.dialog.dismiss();
            CommonUtil.ShowAlertDialog(getContext(), "请先添加新宝贝再删除计划");
        }
    }

    /**
     * Makes the last baby in the list current and stores its id, then reloads libraryFragment;
     * unlike setCurrBaby it leaves the meeting name and the gallery selection unchanged.
     */
    public void setEndBaBy() {
        if (!Constant.isEmpty() && Constant.user.getBaby_list() != null) {
            Constant.baby = Constant.user.getBaby_list().get(Constant.user.getBaby_list().size() - 1);
            Constant.CurrentBabyID = Constant.baby.getId();
            PreferenceUtils.setPrefString(getContext(), "CurrentBaby", Constant.CurrentBabyID);
            activity.libraryFragment.setBabyInfo();
            activity.libraryFragment.getPlanData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause under the same "MYFragment" name so MobclickAgent
        // records the time spent on this page.
        MobclickAgent.onPageStart("MYFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MYFragment");
    }
}
