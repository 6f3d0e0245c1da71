package com.hexmeet.hjt.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.hexmeet.hjt.HjtApp;
import com.hexmeet.hjt.model.LoginParams;
import com.mitaro.huibenbox.R;

/**
 * Stand-in for HexMeet's class-join fragment (com.hexmeet.hjt.login), written from the app's caller
 * (MainActivity's class tab). It shows the class code and name it is given. Join disables the button
 * and logs in through the host's LoginFragmentCallback.doLogin; once the stand-in AppService has
 * logged in, it calls the host's dialOut, which opens the meeting. Coming back enables the button.
 */
public class LoginFragment extends Fragment {

    private String classCode = "", name = "";
    private boolean loginBtnEnable = true;
    private TextView codeText, nameText;
    private Button joinButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.hjt_login_fragment, container, false);
        codeText = view.findViewById(R.id.hjt_class_code);
        nameText = view.findViewById(R.id.hjt_name);
        joinButton = view.findViewById(R.id.hjt_join);
        joinButton.setOnClickListener(v -> {
            LoginFragmentCallback callback = (LoginFragmentCallback) requireActivity();
            setLoginBtnEnable(false);
            HjtApp.getInstance().getAppService().setAfterLogin(callback::dialOut);
            callback.doLogin(new LoginParams(classCode, name), true, null);
        });
        show();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        setLoginBtnEnable(true);
    }

    public void setClassCode(String classCode) {
        this.classCode = classCode;
        show();
    }

    public void setName(String name) {
        this.name = name;
        show();
    }

    public void setLoginBtnEnable(boolean enable) {
        loginBtnEnable = enable;
        show();
    }

    private void show() {
        if (joinButton != null) {
            codeText.setText(classCode);
            nameText.setText(name);
            joinButton.setEnabled(loginBtnEnable);
        }
    }
}
