package com.solvavan.supersound.manager;

import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.net.Uri;

import com.solvavan.supersound.util.MediaUtils;
import com.yinpingjiandongqi.R;

import java.io.File;

/**
 * The upgrade dialog's button: downloads download_url with the system DownloadManager into the
 * app's external files folder and waits for its completion through ContextReceiver.
 */
class UpgradeClickListener implements DialogInterface.OnClickListener {
    final UpgradeCallback owner;
    final String versionName;

    UpgradeClickListener(UpgradeCallback owner, String versionName) {
        this.owner = owner;
        this.versionName = versionName;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        UpdateChecker checker = owner.owner;
        // The application context outlives the dialog's activity while the download runs.
        Context context = owner.activity.getApplicationContext();
        File file = new File(context.getExternalFilesDir(null), "upgrade_" + versionName + ".apk");
        // DownloadManager does not overwrite a file left by an earlier download.
        file.delete();
        checker.packageFile = file;

        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(checker.downloadUrl));
        request.setTitle(MediaUtils.getString(R.string.upgrade_title, versionName));
        request.setDestinationUri(Uri.fromFile(file));
        checker.receiver = new ContextReceiver(checker, context);
        context.registerReceiver(checker.receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        manager.enqueue(request);
    }
}
