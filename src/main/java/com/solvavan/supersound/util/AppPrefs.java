/*
 * Keeps app settings and counters in one private SharedPreferences file, reached through a lazily
 * created singleton. Writes use apply, so they return before the data reaches disk. App.instance
 * must be set before the first getInstance call, since the constructor opens the file through it.
 */
package com.solvavan.supersound.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.solvavan.supersound.App;

public class AppPrefs {
    private static volatile AppPrefs instance;
    private SharedPreferences prefs;

    private AppPrefs() {
        prefs = App.instance.getSharedPreferences("ssound_np", Context.MODE_PRIVATE);
    }

    public static AppPrefs getInstance() {
        // The volatile field with a second null check inside the lock lets only one thread create
        // the instance.
        if (instance == null) {
            synchronized (AppPrefs.class) {
                if (instance == null) {
                    instance = new AppPrefs();
                }
            }
        }
        return instance;
    }

    /**
     * Each name gets its own key; getShareLocalApps returns an empty string when none is stored.
     */
    void setShareLocalApps(String name, String appIds) {
        prefs.edit().putString("share_local_apps_" + name, appIds).apply();
    }

    String getShareLocalApps(String name) {
        return prefs.getString("share_local_apps_" + name, "");
    }

    public void setNeedShowChangeAudio(boolean v) {
        prefs.edit().putBoolean("need_show_changeaudio_v1", v).apply();
    }

    public int incrementEditSuccessCount() {
        // Read, add one and write back; starting from a missing key the first call stores and
        // returns 1.
        int editSuccessCnt = prefs.getInt("edit_success_count", 0);
        editSuccessCnt += 1;
        prefs.edit().putInt("edit_success_count", editSuccessCnt).apply();
        return editSuccessCnt;
    }

    public void resetEditSuccessCount() {
        prefs.edit().putInt("edit_success_count", 0).apply();
    }

    public boolean isNeedShowChangeAudio() {
        return prefs.getBoolean("need_show_changeaudio_v1", true);
    }

    public boolean shouldShowRate() {
        // While need_show_rate is true, this returns true at most once per 24 hours (86,400,000
        // ms) and stamps the time when it does: true on the first call (last is 0), false one hour
        // later, true again a day after.
        boolean need = prefs.getBoolean("need_show_rate", true);
        if (need) {
            long current = System.currentTimeMillis();
            long last = prefs.getLong("last_re_need_show", 0);
            if ((current - last) < 24 * 60 * 60 * 1000) {
                need = false;
            } else {
                prefs.edit().putLong("last_re_need_show", current).apply();
            }
        }
        return need;
    }

    public void disableRate() {
        prefs.edit().putBoolean("need_show_rate", false).apply();
    }
}
