package com.solvavan.supersound;

import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of the app's screens. It keeps the dialog shown while a job runs (pendingTask) and lets
 * BaseActivityDelayedRunner dismiss it a little after the job, so a quick job does not just flash it.
 */
public class BaseActivity extends AppCompatActivity {
    protected final Handler handler = new Handler(Looper.getMainLooper());
    Dialog pendingTask;

    protected void showPendingTask(Dialog dialog) {
        dismissPendingTask(pendingTask);
        pendingTask = dialog;
        dialog.show();
    }

    protected void dismissPendingTaskLater(long delayMillis) {
        handler.postDelayed(new BaseActivityDelayedRunner(this), delayMillis);
    }

    void dismissPendingTask(Dialog task) {
        if (task == null) {
            return;
        }
        if (task == pendingTask) {
            pendingTask = null;
        }
        if (task.isShowing()) {
            task.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        dismissPendingTask(pendingTask);
        super.onDestroy();
    }
}
