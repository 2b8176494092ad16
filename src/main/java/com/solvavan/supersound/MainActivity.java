/*
 * Builds the main screen once, keeps its lists in step with AudioListManager, and asks for the
 * storage permissions before the lists are reloaded. A request code of 55 ties checkPermissions to
 * onRequestPermissionsResult, and both the immediate grant and a later full grant end in
 * onStorageGranted. A refusal leads to a dialog that can only ask again or exit. The splash
 * container stays over the screen until MainSplashListener removes it.
 */
package com.solvavan.supersound;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;

import com.solvavan.supersound.ad.holder.AdManager;
import com.solvavan.supersound.fragment.MediaListFragment;
import com.solvavan.supersound.fragment.VideoListFragment;
import com.solvavan.supersound.manager.AudioListManager;
import com.solvavan.supersound.manager.UpdateChecker;
import com.solvavan.supersound.util.MediaUtils;
import com.solvavan.supersound.util.PermissionHelper;
import com.yinpingjiandongqi.R;

/**
 * The launcher: the user's audio and video works in two lists, the way to the tools
 * (MakeRoomActivity) and the update check. The lists need the storage permissions.
 */
public class MainActivity extends BaseActivity implements AudioListManager.ChangeListener, View.OnClickListener {
    // Android 13 replaced the storage permissions with one per media type.
    static final String[] PERMISSIONS = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
            ? new String[]{Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_VIDEO}
            : new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    PermissionHelper permissionHelper;
    boolean permissionsRequested;
    ViewGroup splashContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        permissionHelper = new PermissionHelper(this);
        // On recreation the fragment manager restores both fragments itself, so adding them again
        // would show each list twice.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_audio, new MediaListFragment())
                    .add(R.id.fl_video, new VideoListFragment())
                    .commit();
        }
        findViewById(R.id.btn_make_room).setOnClickListener(this);
        findViewById(R.id.btn_update).setOnClickListener(this);
        // Paired with the removal in onDestroy, so a destroyed screen is no longer told of list
        // changes.
        AudioListManager.getInstance().addChangeListener(this);
        // The update button runs the same check with true.
        new UpdateChecker(this).check(false);
        splashContainer = (ViewGroup) findViewById(R.id.fl_splash);
        AdManager.getInstance().loadSplashAd(this, splashContainer, new MainSplashListener(this), 3000);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Posted rather than run directly, so it runs after onStart returns;
        // BaseActivity.onDestroy drops it if it is still queued.
        handler.post(new MainActivityRunnable(this));
    }

    void checkPermissions() {
        permissionsRequested = true;
        // When the helper returns true, the grant path runs at once without waiting for a result
        // callback.
        if (permissionHelper.requestPermissionsIfNeeded(PERMISSIONS, 55)) {
            onStorageGranted();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results of other requests are left to super.
        if (requestCode != 55) {
            return;
        }
        String[] denied = permissionHelper.getDeniedPermissions(requestCode, permissions, grantResults);
        // An empty denied array means every asked permission was granted.
        if (denied.length == 0) {
            onStorageGranted();
            return;
        }
        // Not cancelable, so the back key cannot leave the screen without the permissions.
        new AlertDialog.Builder(this)
                .setMessage(R.string.main_need_permission)
                .setCancelable(false)
                .setPositiveButton(R.string.main_ask_again, new MainPermissionClickListener(this, denied))
                .setNegativeButton(R.string.main_exit, new MainExitClickListener(this))
                .show();
    }

    // The first scan may have run before the permission: scan the works folder again.
    private void onStorageGranted() {
        // Not cancelable, so the dialog stays until the delayed dismiss; showPendingTask first
        // dismisses any dialog still pending.
        showPendingTask(new AlertDialog.Builder(this).setMessage(R.string.main_loading).setCancelable(false).create());
        AudioListManager.getInstance().reload();
        dismissPendingTaskLater(300);
    }

    void removeSplash() {
        // A null parent means the splash is already gone; MainSplashListener can call this on
        // error, timeout, skip and time over, and later calls do nothing.
        ViewGroup parent = (ViewGroup) splashContainer.getParent();
        if (parent != null) {
            parent.removeView(splashContainer);
        }
    }

    @Override
    public void onListChanged() {
        // Each attached MediaListFragment is refreshed; other fragments are skipped.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MediaListFragment) {
                ((MediaListFragment) fragment).refresh();
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_make_room) {
            startActivity(new Intent(this, MakeRoomActivity.class));
        } else {
            new UpdateChecker(this).check(true);
        }
    }

    // 301: back from the screen where the user may allow this app to change the ringtone.
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The settings permission is checked again, so coming back without it notifies no list.
        if (requestCode == 301 && MediaUtils.canWriteSettings(this)) {
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                if (fragment instanceof MediaListFragment) {
                    ((MediaListFragment) fragment).onWriteSettingsAllowed();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Without this, AudioListManager's singleton would keep calling the destroyed activity.
        AudioListManager.getInstance().removeChangeListener(this);
        super.onDestroy();
    }
}
