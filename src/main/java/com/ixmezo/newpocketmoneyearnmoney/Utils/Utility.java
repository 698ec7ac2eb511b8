package com.ixmezo.newpocketmoneyearnmoney.Utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * Asks for the permission of one step; the system answers in the activity's
 * onRequestPermissionsResult with the step's request code (at once when it is already granted).
 * Step 1: READ_EXTERNAL_STORAGE (123), step 2: WRITE_EXTERNAL_STORAGE (125), step 3:
 * READ_PHONE_STATE (127).
 */
public class Utility {

    public static boolean checkPermission(Activity activity, int step) {
        String permission;
        int requestCode;
        if (step == 1) {
            permission = Manifest.permission.READ_EXTERNAL_STORAGE;
            requestCode = 123;
        } else if (step == 2) {
            permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
            requestCode = 125;
        } else {
            permission = Manifest.permission.READ_PHONE_STATE;
            requestCode = 127;
        }
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
