/*
 * Shows the installed app's version name, read from the package manager, after a fixed prefix; for
 * example, versionName 1.2.0 shows as 版本 1.2.0.
 */
package com.mitaro.huibenbox.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.mitaro.huibenbox.R;
import com.mitaro.huibenbox.base.BaseActivity;

/**
 * 页面功能描述：关于我们，显示应用名称和版本号
 */
public class AboutMeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_me);
        try {
            String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            ((TextView) findViewById(R.id.version_tv)).setText("版本 " + versionName);
        } catch (Exception e) {
            // If the lookup fails, the error is only logged and the view keeps its layout text.
            e.printStackTrace();
        }
    }
}
