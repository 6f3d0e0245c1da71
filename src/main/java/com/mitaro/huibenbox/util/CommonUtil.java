/*
 * Static helpers shared across the app: a simple alert, two string checks, a lookup in the
 * logged-in user's baby list held in Constant, and medal levels from listen, watch and read
 * counts. It also has a network check and a MediaStore lookup that turns a file into a content
 * Uri. The methods keep no state of their own. getBaby reads the shared Constant.user, and the two
 * medal methods share MEDAL_STEP, so the level shown and the level-up prompt stay in step.
 */
package com.mitaro.huibenbox.util;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.MediaStore;

import com.mitaro.huibenbox.bean.BabyBean;

import java.io.File;

public class CommonUtil {
    /** 每满这么多次（听、看、读）得一级勋章 */
    private static final int MEDAL_STEP = 10;

    /**
     * 检查更新：这个版本没有更新服务，什么也不做
     */
    public static void checkUpdate(Context context) {
    }

    public static void ShowAlertDialog(Context context, String msg) {
        // With a null listener, the positive button only dismisses the dialog.
        new AlertDialog.Builder(context).setMessage(msg).setPositiveButton("确定", null).show();
    }

    /**
     * 密码里是否有空格
     */
    public static boolean isExistenceSpace(String str) {
        // Only the plain space character counts, so tabs and other whitespace pass; a null string
        // returns false.
        return str != null && str.contains(" ");
    }

    /**
     * 图片地址里 tupian/ 之后的部分；不含 tupian/ 的地址原样返回
     */
    public static String SubImageUrl(String url) {
        // lastIndexOf takes the last "tupian/", so "a/tupian/b/tupian/c.jpg" gives "c.jpg"; url
        // must not be null.
        int i = url.lastIndexOf("tupian/");
        return i < 0 ? url : url.substring(i + "tupian/".length());
    }

    /**
     * 当前用户宝贝列表里id相同的宝贝，没有时返回null
     */
    public static BabyBean getBaby(String id) {
        // Guest mode (no user) and a user with no list both give null instead of throwing.
        if (Constant.user == null || Constant.user.getBaby_list() == null) {
            return null;
        }
        for (BabyBean baby : Constant.user.getBaby_list()) {
            // A baby with a null id never matches, and a null argument matches nothing because
            // equals(null) is false.
            if (baby.getId() != null && baby.getId().equals(id)) {
                return baby;
            }
        }
        return null;
    }

    /**
     * 三种勋章（听、看、读）各自的级数：每满MEDAL_STEP次一级
     */
    public static int[] getLevel(int audioCount, int videoCount, int bookCount) {
        // Integer division rounds down: counts 25, 9 and 30 give levels 2, 0 and 3.
        return new int[]{audioCount / MEDAL_STEP, videoCount / MEDAL_STEP, bookCount / MEDAL_STEP};
    }

    /**
     * 刚好升级的勋章（1听 2看 3读），要弹框；没有升级返回0
     */
    public static int checkDailog(int audioCount, int videoCount, int bookCount) {
        int[] counts = {audioCount, videoCount, bookCount};
        for (int i = 0; i < counts.length; i++) {
            // The loop order sets the priority: with counts 20, 0 and 30, both audio and book sit
            // on a multiple of 10, but only 1 is returned. A zero count never triggers.
            if (counts[i] > 0 && counts[i] % MEDAL_STEP == 0) {
                return i + 1;
            }
        }
        return 0;
    }

    public static boolean checkNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager is treated the same as having no active network.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * 文件在媒体库里的content Uri，不在库里时先加入
     */
    public static Uri getImageContentUri(Context context, File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ",
                new String[]{filePath}, null);
        // The cursor is closed in finally before any insert, so it is released on both the found
        // and the not-found paths.
        try {
            if (cursor != null && cursor.moveToFirst()) {
                long id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
                // Example: a row whose _ID is 42 gives the images content Uri with "/42" appended.
                return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + id);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, filePath);
        // When no row has this DATA path, a new row is inserted and its Uri returned; the resolver
        // can return null if the insert fails.
        return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }
}
