/*
 * Dialog button handler that asks the activity's permissionHelper for the permissions array given
 * at construction. The permission result must be matched against the same request code.
 */
package com.solvavan.supersound;

import android.content.DialogInterface;

class MainPermissionClickListener implements DialogInterface.OnClickListener {
    final MainActivity activity;
    final String[] permissions;

    MainPermissionClickListener(MainActivity activity, String[] permissions) {
        this.activity = activity;
        this.permissions = permissions;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // 55 is the permission request code
        activity.permissionHelper.requestPermissions(permissions, 55);
    }
}
