package com.hexmeet.hjt;

import android.app.Activity;

/**
 * Stand-in for HexMeet's PermissionWrapper (com.hexmeet.hjt), written from the app's caller
 * (MainActivity.dialOut). The stand-in meeting uses no camera or microphone, so it always may go on.
 */
public class PermissionWrapper {

    private static final PermissionWrapper instance = new PermissionWrapper();

    public static PermissionWrapper getInstance() {
        return instance;
    }

    public boolean checkMeetingPermission(Activity activity) {
        return true;
    }
}
