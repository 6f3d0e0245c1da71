/*
 * Wraps the runtime permission flow for two request codes. requestPermission calls back at once
 * when the permission is already held, and otherwise asks the system. The activity must pass its
 * onRequestPermissionsResult arguments to requestPermissionsResult to finish the flow. A grant
 * reaches the same PermissionGrant either way; a denial for either known code opens a dialog that
 * leads to this app's settings page.
 */
package com.mitaro.huibenbox.util;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * 运行时权限：请求码0为录音，4为相机
 */
public class PermissionUtils {
    public static final int CODE_RECORD_AUDIO = 0;
    public static final int CODE_CAMERA = 4;

    public interface PermissionGrant {
        void onPermissionGranted(int requestCode);
    }

    /**
     * Any code other than CODE_CAMERA maps to RECORD_AUDIO, so an unknown code still asks for the
     * microphone.
     */
    private static String permissionOf(int requestCode) {
        return requestCode == CODE_CAMERA ? Manifest.permission.CAMERA : Manifest.permission.RECORD_AUDIO;
    }

    /**
     * 已有权限时直接回调，否则向系统请求，结果由requestPermissionsResult转回
     */
    public static void requestPermission(Activity activity, int requestCode, PermissionGrant grant) {
        String permission = permissionOf(requestCode);
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            grant.onPermissionGranted(requestCode);
        } else {
            // The requestCode passes through the system dialog and comes back in
            // onRequestPermissionsResult, where it picks the callback.
            ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
        }
    }

    public static void requestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults, PermissionGrant grant) {
        // Only the first result is checked, because each request asks for a single permission. An
        // empty array, as when the request is interrupted, counts as a denial.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            grant.onPermissionGranted(requestCode);
        } else if (requestCode == CODE_CAMERA || requestCode == CODE_RECORD_AUDIO) {
            openSettingActivity(activity, "请在设置中打开所需的权限");
        }
    }

    /**
     * 提示后打开本应用的系统设置页
     */
    public static void openSettingActivity(final Activity activity, String message) {
        new AlertDialog.Builder(activity).setMessage(message)
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        // The "package" scheme with this app's package name opens the app's own
                        // details screen.
                        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                        activity.startActivity(intent);
                    }
                })
                .setNegativeButton("取消", null).show();
    }
}
