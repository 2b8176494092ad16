/*
 * When run, passes the activity's pendingTask, read at that moment rather than when this runner
 * was built, to the activity's dismissPendingTask.
 */
package com.solvavan.supersound;

class BaseActivityDelayedRunner implements Runnable {
    final BaseActivity activity;

    BaseActivityDelayedRunner(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.dismissPendingTask(activity.pendingTask);
    }
}
