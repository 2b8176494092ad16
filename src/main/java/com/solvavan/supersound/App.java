package com.solvavan.supersound;

import android.app.Application;
import android.content.pm.PackageManager;

import com.solvavan.supersound.ad.holder.AdManager;
import com.yinpingjiandongqi.R;

/**
 * The application. instance is set in onCreate, so it is ready before any activity or service runs.
 */
public class App extends Application {

    public static App instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        if (!isAdFree()) {
            AdManager.getInstance().init(this);
        }
    }

    /**
     * The installed version of this package, compared with the update server's version_code. 0 when
     * the package manager does not know it.
     */
    public int getVersionCode() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    // A build setting (res/values/config_core.xml), not a user choice.
    public boolean isAdFree() {
        return getResources().getBoolean(R.bool.ad_free);
    }
}
