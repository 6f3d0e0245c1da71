package com.hexmeet.hjt.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Stand-in for HexMeet's account sign-in screen (com.hexmeet.hjt.login), written from the app's
 * caller (MyFragment): a plain screen, as no HexMeet server is reached here.
 */
public class Login extends Activity {

    public static void actionStart(Context context) {
        context.startActivity(new Intent(context, Login.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("HexMeet sign-in (stand-in: no server)");
        setContentView(text);
    }
}
