package com.hexmeet.hjt.call;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.hexmeet.hjt.cache.SystemCache;
import com.hexmeet.hjt.model.LoginParams;

/**
 * Stand-in for HexMeet's meeting screen (com.hexmeet.hjt.call), written from the app's caller
 * (MainActivity.dialOut). No call runs: it names the class joined and the name joined as, from the
 * last login's params.
 */
public class AnonymousJoinMeetActivity extends Activity {

    public static void gotoAnonymousMeeting(Activity activity) {
        activity.startActivity(new Intent(activity, AnonymousJoinMeetActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LoginParams params = SystemCache.getInstance().getLoginParams();
        TextView text = new TextView(this);
        text.setText(params == null ? "In class" : "In class " + params.getClassCode() + " as " + params.getName());
        setContentView(text);
    }
}
