package com.mitaro.huibenbox.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.mitaro.huibenbox.R;

/**
 * The first commit holds no request or field for this screen: it opens and says what it is for.
 */
public class SetUserInfoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView textView = new TextView(this);
        textView.setText(R.string.set_user_info_page);
        setContentView(textView);
    }
}
