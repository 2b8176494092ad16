package com.solvavan.supersound.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import com.solvavan.supersound.util.HttpRequester;
import com.yinpingjiandongqi.R;

import java.io.File;

/**
 * Asks the update server (string update_url) for the latest version. UpgradeCallback shows the
 * upgrade dialog, UpgradeClickListener downloads the package and ContextReceiver brings the
 * download's completion back here to install it.
 */
public class UpdateChecker {
    final Activity activity;
    String downloadUrl;
    /**
     * Where UpgradeClickListener downloads the package to.
     */
    File packageFile;
    ContextReceiver receiver;

    public UpdateChecker(Activity activity) {
        this.activity = activity;
    }

    public void check(boolean notifyIfLatest) {
        HttpRequester.getInstance().get(activity.getString(R.string.update_url), new UpgradeCallback(this, activity, notifyIfLatest));
    }

    static void handleReceiver(UpdateChecker owner, Context ctx) {
        // The receiver was registered for this one download only.
        ctx.unregisterReceiver(owner.receiver);
        Uri uri = FileProvider.getUriForFile(ctx, ctx.getPackageName() + ".fileprovider", owner.packageFile);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // ctx is the application context, so the installer needs a new task.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(intent);
    }
}
