/*
 * Each request method checks one representative permission of its group. If that permission is not
 * granted, the whole group is requested through ActivityCompat with the caller's request code;
 * otherwise the callback runs at once. When a request is made the callback is not called here; the
 * outcome is delivered to the activity's onRequestPermissionsResult with that code.
 */
package com.galtevan.base.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

public class PermissionsUtil {

    /**
     * These arrays are passed whole to requestPermissions, but each grant check looks at a single
     * member only.
     */
    private static final String[] callPhonePermissions = new String[]{Manifest.permission.CALL_PHONE};

    private static final String[] cameraPermissions = new String[]{Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private static final String[] storagePermissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private static final String[] basicPermissions = new String[]{
            Manifest.permission.GET_TASKS,
            Manifest.permission.INTERNET,
            Manifest.permission.ACCESS_WIFI_STATE,
            Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.CHANGE_WIFI_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.GET_ACCOUNTS};

    public interface NoNeedPerssionCallBack {
        void onPermissionGranted();
    }

    /**
     * callBack must be non-null whenever the permission is already granted.
     */
    public static void requestCallPhonePermission(Activity activity, int permissionResultCode, NoNeedPerssionCallBack callBack) {
        int granted = ActivityCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE);
        if (granted != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, callPhonePermissions, permissionResultCode);
        } else {
            callBack.onPermissionGranted();
        }
    }

    public static void requestCameraPermission(Activity activity, int permissionResultCode, NoNeedPerssionCallBack callBack) {
        // Only CAMERA is checked, so with the camera granted but storage denied, the callback
        // still runs without any storage request.
        int granted = ActivityCompat.checkSelfPermission(activity, Manifest.permission.CAMERA);
        if (granted != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, cameraPermissions, permissionResultCode);
        } else {
            callBack.onPermissionGranted();
        }
    }

    public static void requestStoragePermission(Activity activity, int permissionResultCode, NoNeedPerssionCallBack callBack) {
        // Only the write permission is checked; the read permission is requested alongside it.
        int granted = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (granted != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, storagePermissions, permissionResultCode);
        } else {
            callBack.onPermissionGranted();
        }
    }

    public static void requestBasicPermissions(Activity activity, int permissionResultCode, NoNeedPerssionCallBack callBack) {
        // The check is only for external storage write, so once that is granted the other listed
        // permissions are never requested here. Of those that are requested, only dangerous ones
        // show a prompt, while normal ones such as INTERNET are granted at install.
        int granted = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (granted != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, basicPermissions, permissionResultCode);
        } else {
            callBack.onPermissionGranted();
        }
    }
}
