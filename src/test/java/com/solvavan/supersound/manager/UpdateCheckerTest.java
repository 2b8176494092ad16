/*
 * Runs MainActivity's update check against a local Python stub server that serves the reply
 * written to update.json, then checks the dialog, download and install steps. setUp starts the
 * server on port 8765 over a temporary folder and waits for its first output line, and tearDown
 * stops it. start() writes the reply, launches the activity and waits until HttpRequester has no
 * pending request, so any dialog is on screen by the time it returns.
 */
package com.solvavan.supersound.manager;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.util.SparseArray;
import android.widget.TextView;

import com.solvavan.supersound.Fixtures;
import com.solvavan.supersound.MainActivity;
import com.solvavan.supersound.util.HttpRequester;
import com.yinpingjiandongqi.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class UpdateCheckerTest {
    /**
     * The download URL put in each reply points at the same stub server.
     */
    static final String APK = "http://127.0.0.1:8765/upgrade.apk";
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    Process server;
    MainActivity activity;
    Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        Fixtures.reset();
        server = new ProcessBuilder("python3", "stubs/update-server/server.py", "8765", tmp.getRoot().getPath())
                .redirectError(ProcessBuilder.Redirect.DISCARD).start();
        // Blocks until the server writes its first line; null means it exited first.
        assertNotNull(new BufferedReader(new InputStreamReader(server.getInputStream())).readLine());
    }

    @After
    public void tearDown() throws Exception {
        server.destroy();
        server.waitFor();
    }

    /**
     * Builds a reply with the given version_code and min_version_code. Code 1 counts as current,
     * as sameVersionToastsOnlyForUserCheck shows, so code 2 is newer and a min of 2 forces the
     * upgrade.
     */
    static String json(int code, int min) {
        return "{\"version_code\":" + code + ",\"version_name\":\"1.1\",\"min_version_code\":" + min
                + ",\"download_url\":\"" + APK + "\",\"memo\":\"修复问题\",\"memo_i18n\":{\"en\":\"Fixes\"}}";
    }

    // Starts MainActivity (its check at start) with this reply and runs until the reply is handled.
    Dialog start(String reply) throws Exception {
        Files.write(new File(tmp.getRoot(), "update.json").toPath(), reply.getBytes("UTF-8"));
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Reads HttpRequester's private listeners map by reflection, and the wait polls until it
        // is empty. The extra second after that lets a dialog posted by the reply be shown.
        Field f = HttpRequester.class.getDeclaredField("listeners");
        f.setAccessible(true);
        SparseArray<?> pending = (SparseArray<?>) f.get(HttpRequester.getInstance());
        Fixtures.idleUntil(() -> pending.size() == 0, 5000);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        return ShadowDialog.getShownDialogs().stream().filter(Dialog::isShowing).findFirst().orElse(null);
    }

    static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    @Test
    @Config(qualifiers = "en")
    public void newerVersionDownloadsAndInstalls() throws Exception {
        // Code 2 with min 1 is an optional upgrade, so the dialog can be cancelled, and under en
        // it shows the memo_i18n text.
        AlertDialog d = (AlertDialog) start(json(2, 1));
        assertEquals("New version 1.1", text(d, R.id.alertTitle));
        assertEquals("Fixes", text(d, android.R.id.message));
        assertTrue(shadowOf(d).isCancelable());
        // Accepting queues a DownloadManager request for the APK but starts nothing yet.
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        DownloadManager.Request r = shadowOf(app.getSystemService(DownloadManager.class)).getRequest(0);
        assertEquals(APK, shadowOf(r).getUri().toString());
        assertNull(shadowOf(app).getNextStartedActivity());
        // The completion broadcast for download id 0 opens the installer on a FileProvider content
        // URI named after version_name 1.1.
        Intent done = new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L);
        app.sendBroadcast(done);
        shadowOf(getMainLooper()).idle();
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content://com.yinpingjiandongqi.fileprovider/external_files/upgrade_1.1.apk",
                install.getData().toString());
        // A second broadcast for the same id starts nothing, so the install is started only once.
        app.sendBroadcast(done);
        shadowOf(getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    @Config(qualifiers = "zh")
    public void chineseMemoAndForcedUpgrade() throws Exception {
        // min 2 is above the current code, so the dialog cannot be cancelled, and under zh the
        // plain memo field is shown.
        Dialog d = start(json(2, 2));
        assertEquals("修复问题", text(d, android.R.id.message));
        assertFalse(shadowOf(d).isCancelable());
    }

    @Test
    public void sameVersionToastsOnlyForUserCheck() throws Exception {
        // An equal version shows no dialog and no toast at start; only the check behind btn_update
        // toasts.
        assertNull(start(json(1, 1)));
        assertNull(ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.btn_update).performClick();
        Fixtures.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null, 5000);
        assertEquals("You have the latest version", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void brokenReplyOrNoServerShowsNoDialog() throws Exception {
        // A non-JSON reply, a reply without download_url, and no server at all each end with no
        // dialog.
        assertNull(start("<html>502</html>"));
        assertNull(start(json(2, 1).replace("download_url", "x")));
        tearDown();
        assertNull(start(json(2, 1)));
    }
}
