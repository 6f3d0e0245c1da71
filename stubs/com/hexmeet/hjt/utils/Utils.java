package com.hexmeet.hjt.utils;

import android.content.Context;
import android.widget.Toast;

/** Stand-in for HexMeet's Utils (com.hexmeet.hjt.utils), written from the app's caller (MainActivity): a plain toast. */
public class Utils {

    public static void showToastWithCustomLayout(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
