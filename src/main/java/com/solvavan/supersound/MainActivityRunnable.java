/*
 * Deferred task that calls checkPermissions only if the activity has not already requested
 * permissions.
 */
package com.solvavan.supersound;

class MainActivityRunnable implements Runnable {
    final MainActivity activity;

    MainActivityRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if(!activity.permissionsRequested) {
            activity.checkPermissions();
        }
    }
}
