package com.solvavan.supersound.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.solvavan.supersound.App;

import java.util.Locale;

public class MediaUtils {

    /**
     * By the file name's extension, see FileUtils.
     */
    public static boolean isAudio(String fileName) {
        int type = FileUtils.typeOf(fileName);
        return type >= 0 && type < FileUtils.FIRST_VIDEO_TYPE;
    }

    public static boolean isVideo(String fileName) {
        return FileUtils.typeOf(fileName) >= FileUtils.FIRST_VIDEO_TYPE;
    }

    /**
     * In milliseconds; 0 when the file cannot be read or does not tell its duration.
     */
    public static long getDuration(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration == null ? 0 : Long.parseLong(duration);
        } catch (Exception e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                // nothing was opened
            }
        }
    }

    /**
     * mm:ss, e.g. 65000 gives "01:05"; past an hour the minutes keep counting ("75:00").
     */
    public static String formatDuration(long durationMs) {
        long seconds = durationMs / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    public static String getString(int resId) {
        return App.instance.getString(resId);
    }

    public static String getString(int resId, Object... args) {
        return App.instance.getString(resId, args);
    }

    public static void showToast(int resId) {
        Toast.makeText(App.instance, resId, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(String text) {
        Toast.makeText(App.instance, text, Toast.LENGTH_SHORT).show();
    }

    public static void showKeyboard(View view) {
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Before Android 6 the permission is granted at install, so the answer is always true.
     */
    public static boolean canWriteSettings(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.System.canWrite(context);
    }

    /**
     * Opens the system screen where the user allows this app to change settings; the activity
     * hears back in onActivityResult with requestCode.
     */
    public static void requestWriteSettings(Activity activity, int requestCode) {
        Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS,
                Uri.parse("package:" + activity.getPackageName()));
        activity.startActivityForResult(intent, requestCode);
    }
}
