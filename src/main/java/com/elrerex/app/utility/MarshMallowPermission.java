/*
 * Checks and requests write access to external storage for one activity; the answer to a request
 * reaches that activity's onRequestPermissionsResult with request code 2.
 */
package com.elrerex.app.utility;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * Runtime permission checks (Android 6 and later).
 */
public class MarshMallowPermission {

    public static final int EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE = 2;

    private final Activity mActivity;

    public MarshMallowPermission(Activity activity) {
        mActivity = activity;
    }

    public boolean checkPermissionForExternalStorage() {
        // Before Android 6, this is granted whenever the manifest declares the permission.
        return ContextCompat.checkSelfPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    public void requestPermissionForExternalStorage() {
        ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE);
    }
}
