/*
 * Handles the update-check response. When version_code in the JSON is above the app's, it stores
 * download_url on the UpdateChecker and shows an update dialog whose message follows the device
 * language. When there is no newer version it shows a toast only if notifyIfLatest was set. Any
 * parse error is printed and no dialog appears.
 */
package com.solvavan.supersound.manager;

import android.app.Activity;
import android.os.Build;
import android.os.LocaleList;
import android.support.v7.app.AlertDialog;

import com.solvavan.supersound.App;
import com.solvavan.supersound.util.HttpRequester;
import com.solvavan.supersound.util.MediaUtils;
import com.yinpingjiandongqi.R;

import org.json.JSONObject;

import java.util.Locale;

class UpgradeCallback implements HttpRequester.Listener {

    final Activity activity;
    final boolean notifyIfLatest;
    final UpdateChecker owner;

    UpgradeCallback(UpdateChecker owner, Activity activity, boolean notifyIfLatest) {
        this.owner = owner;
        this.activity = activity;
        this.notifyIfLatest = notifyIfLatest;
    }

    @Override
    public void onSuccess(int code, String response) {
        try {
            JSONObject obj = new JSONObject( response);
            // optInt gives 0 when the key is missing, so such a response never counts as newer.
            int newVerCode = obj.optInt("version_code");
            int curVerCode = App.instance.getVersionCode();
            if (newVerCode > curVerCode) {
                // getString throws when the key is missing, and the catch below then ends the
                // method with no dialog. The URL is stored before the activity check, so it is
                // kept even if no dialog shows.
                owner.downloadUrl = obj.getString("download_url");
                if (owner.downloadUrl == null) {
                    return;
                }
                // A missing min_version_code gives 0, so the dialog stays cancelable.
                int minVerCode = obj.optInt("min_version_code");

                String title = obj.getString("version_name");

                Locale locale;
                // API 24 and later take the first configured locale. Earlier versions use the
                // single deprecated locale field.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    LocaleList localeList = App.instance.getResources().getConfiguration().getLocales();
                    locale = localeList.get(0);
                } else {
                    locale = App.instance.getResources().getConfiguration().locale;
                }
                String language = locale.getLanguage();
                boolean isZh = language != null && language.toLowerCase().contains("zh");
                String message;
                if (isZh) {
                    message = obj.optString("memo");
                } else {
                    // Languages other than Chinese use memo_i18n.en when present and fall back to
                    // memo otherwise.
                    JSONObject i18nObj = obj.optJSONObject("memo_i18n");
                    message = i18nObj != null ? i18nObj.optString("en", null) : null;
                    if (message == null) {
                        message = obj.optString("memo");
                    }
                }

                // No dialog is shown on an activity that is finishing.
                if (activity.isFinishing()) {
                    return;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle(MediaUtils.getString(R.string.upgrade_title , title));
                builder.setMessage(message);
                // Below min_version_code the dialog cannot be cancelled. For example, with current
                // 10, minimum 12 and new 15, only the upgrade button remains.
                builder.setCancelable(minVerCode <= curVerCode);
                // UpgradeClickListener receives this callback and the version name.
                builder.setPositiveButton(R.string.upgrade, new UpgradeClickListener(this, title));
                builder.show();
            } else if (notifyIfLatest) {
                MediaUtils.showToast(R.string.is_latest_version);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(int code, String error) {
        // Failures are only logged. No toast appears, even when notifyIfLatest is set.
        System.err.println("upgrade_fail:" + error);
    }

}
