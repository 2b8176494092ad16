/*
 * Requests Android runtime permissions for one activity and later picks out the denied ones from
 * the result. requestPermissionsIfNeeded asks only for permissions not yet granted and stores the
 * request code; getDeniedPermissions then ignores results whose code does not match that stored
 * one.
 */
package com.solvavan.supersound.util;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;

public class PermissionHelper {

    private Activity activity;
    private int requestCode;

    public PermissionHelper(Activity activity) {
        this.activity = activity;
    }

    public boolean requestPermissionsIfNeeded(String[] permissions, int requestCode) {
        ArrayList<String> permList = new ArrayList<>();
        for (String perm : permissions) {
            if (ContextCompat.checkSelfPermission(activity, perm) != PackageManager.PERMISSION_GRANTED) {
                permList.add(perm);
            }
        }
        // An empty or fully granted array returns true with no system dialog; otherwise the answer
        // arrives later through the activity's permission callback.
        if (permList.size() == 0) {
            return true;
        }
        requestPermissions(permList.toArray(new String[0]), requestCode);
        return false;
    }

    public String[] getDeniedPermissions(int requestCode, String[] permissions, int[] results) {
        // Before any request the stored code is 0. results must hold at least as many entries as
        // permissions; for example [CAMERA, RECORD_AUDIO] with results [GRANTED, DENIED] returns
        // [RECORD_AUDIO].
        if (requestCode == this.requestCode) {
            if (permissions.length > 0) {
                ArrayList<String> permList = new ArrayList<>();
                for (int i = 0; i < permissions.length; i++) {
                    if (results[i] != PackageManager.PERMISSION_GRANTED) {
                        permList.add(permissions[i]);
                    }
                }
                return permList.toArray(new String[0]);
            }
            return new String[0];
        }
        return new String[0];
    }

    public void requestPermissions(String[] permissions, int requestCode) {
        // Stored so getDeniedPermissions can match the later result to this request.
        this.requestCode = requestCode;
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }
}
