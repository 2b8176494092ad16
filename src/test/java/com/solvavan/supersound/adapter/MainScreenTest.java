/*
 * Drives MainActivity end to end over a works folder that setUp fills with a.mp3 and v.mp4. It
 * covers permission prompts, both lists, rename, delete, ringtone setting, multi-select, share
 * sheets and video-to-audio conversion. Each test calls start() to build the activity and find the
 * two lists, then clicks views and presses buttons on the latest dialog through small helpers that
 * also advance the paused main looper. The helpers always read the latest dialog and take the next
 * started activity, so the order of clicks and checks inside a test matters.
 */
package com.solvavan.supersound.adapter;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_NEUTRAL;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvavan.supersound.Fixtures;
import com.solvavan.supersound.MainActivity;
import com.solvavan.supersound.MusicPlayActivity;
import com.solvavan.supersound.VideoPlayActivity;
import com.solvavan.supersound.ad.holder.AdManager;
import com.yinpingjiandongqi.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class MainScreenTest {
    final Application app = RuntimeEnvironment.getApplication();
    File works;
    File a;
    MainActivity main;
    RecyclerView audio;
    RecyclerView video;

    /**
     * Fixtures.reset() runs before any file is made, and the files exist before any start(), so
     * the activity's first scan already sees them.
     */
    @Before
    public void setUp() {
        Fixtures.reset();
        AdManager.getInstance().init(app);
        works = Fixtures.works();
        a = Fixtures.tone(works, "a.mp3", 1);
        // With true this video converts to an audio file; convertOfASilentVideoFails remakes it
        // with false and the convert then fails.
        Fixtures.video(works, "v.mp4", 1, "160x120", true);
    }

    /**
     * The 4 s idle lets the start-up loading finish. Both lists use the id rv_list, so each one is
     * found inside its own frame, fl_audio or fl_video.
     */
    void start() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(4000);
        audio = main.findViewById(R.id.fl_audio).findViewById(R.id.rv_list);
        video = main.findViewById(R.id.fl_video).findViewById(R.id.rv_list);
    }

    void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Returns the row at position, or its child with id, where id 0 means the whole row. The 100
     * ms idle lets pending adapter changes lay out first: findViewHolderForAdapterPosition returns
     * null for a row that is not laid out, and this line would then throw.
     */
    View row(RecyclerView list, int position, int id) {
        idle(100);
        View item = list.findViewHolderForAdapterPosition(position).itemView;
        return id == 0 ? item : item.findViewById(id);
    }

    String text(RecyclerView list, int position, int id) {
        return ((TextView) row(list, position, id)).getText().toString();
    }

    AlertDialog alert() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * The idle after the click lets any dialog it opens appear before the next press() reads the
     * latest alert.
     */
    void press(int button) {
        alert().getButton(button).performClick();
        idle(100);
    }

    String message() {
        return ((TextView) alert().findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * Opens the rename dialog through button, types name into its et_name field and confirms with
     * btn_ok.
     */
    void rename(View button, String name) {
        button.performClick();
        TextView input = ShadowDialog.getLatestDialog().findViewById(R.id.et_name);
        input.setText(name);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        idle(100);
    }

    /**
     * Each call takes one recorded start off the queue, so two calls in a row return two different
     * starts.
     */
    Intent started() {
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Registers a fake activity that answers ACTION_SEND lookups with the default category and the
     * given MIME type. This gives the share sheet an entry whose class name is name.
     */
    void target(String type, String name) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.share";
        info.activityInfo.name = name;
        info.activityInfo.applicationInfo = app.getApplicationInfo();
        Intent intent = new Intent(Intent.ACTION_SEND, null).addCategory(Intent.CATEGORY_DEFAULT).setType(type);
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(intent, info);
    }

    void share(int position) {
        RecyclerView sheet = ShadowDialog.getLatestDialog().findViewById(R.id.rv_share);
        row(sheet, position, 0).performClick();
    }

    void writeSettings(int mode) {
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), mode);
    }

    @Test
    public void deniedPermissionsAskAgainOrLeave() {
        // Only the two media permissions are refused, so start() must ask for both in one request.
        shadowOf(app).denyPermissions(Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_VIDEO);
        start();
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertEquals(55, asked.requestCode);
        assertEquals(2, asked.requestedPermissions.length);
        // Results 0 and -1 are PERMISSION_GRANTED and PERMISSION_DENIED: audio is allowed and
        // video refused. This brings up the need-permission alert, whose positive button asks
        // again for video alone.
        main.onRequestPermissionsResult(55, asked.requestedPermissions, new int[]{0, -1});
        assertEquals(main.getString(R.string.main_need_permission), message());
        press(BUTTON_POSITIVE);
        asked = shadowOf(main).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.READ_MEDIA_VIDEO}, asked.requestedPermissions);
        // Made now so that the reload after the grant finds a new file. The list grows from 2 to 3
        // rows, counting the other row at position 0.
        Fixtures.tone(works, "b.mp3", 1);
        main.onRequestPermissionsResult(55, asked.requestedPermissions, new int[]{0});
        AlertDialog loading = alert();
        assertEquals(main.getString(R.string.main_loading), message());
        idle(400);
        assertFalse(loading.isShowing());
        assertEquals(3, audio.getAdapter().getItemCount());
        // A second refusal brings the alert back, and its negative button closes the activity.
        main.onRequestPermissionsResult(55, asked.requestedPermissions, new int[]{-1});
        press(BUTTON_NEGATIVE);
        assertTrue(main.isFinishing());
    }

    @Test
    public void listsShowTheWorksAndRowsPlay() {
        start();
        assertNull(main.findViewById(R.id.fl_splash));
        assertEquals(2, audio.getAdapter().getItemCount());
        // Position 0 holds another kind of row, so the only audio file sits at position 1.
        assertFalse(audio.findViewHolderForAdapterPosition(0) instanceof MyAudioAdapter.MyAudioViewHolder);
        assertEquals("a.mp3", text(audio, 1, R.id.tv_name));
        assertEquals("00:01", text(audio, 1, R.id.tv_duration));
        assertEquals("v.mp4", text(video, 0, R.id.tv_name));
        // An audio row opens MusicPlayActivity. A video row opens VideoPlayActivity with the file
        // name in its extras, and so does the row's btn_play.
        row(audio, 1, 0).performClick();
        Intent intent = started();
        assertEquals(MusicPlayActivity.class.getName(), intent.getComponent().getClassName());
        row(video, 0, 0).performClick();
        intent = started();
        assertEquals(VideoPlayActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getExtras().toString().contains("v.mp4"));
        row(video, 0, R.id.btn_play).performClick();
        assertEquals(VideoPlayActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void renameRefusesATakenName() throws Exception {
        start();
        new File(works, "b.mp3").createNewFile();
        // A blank name leaves the dialog open and renames nothing.
        rename(row(audio, 1, R.id.ic_rename), " ");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // b would become b.mp3, which exists on disk though no row shows it, so the rename fails
        // and a.mp3 stays.
        rename(row(audio, 1, R.id.ic_rename), "b");
        assertEquals(main.getString(R.string.dialog_rename_fail), ShadowToast.getTextOfLatestToast());
        assertTrue(a.exists());
        // c becomes c.mp3: the old extension is kept and the row shows the new name.
        rename(row(audio, 1, R.id.ic_rename), "c");
        assertEquals(main.getString(R.string.dialog_rename_success), ShadowToast.getTextOfLatestToast());
        assertTrue(new File(works, "c.mp3").exists() && !a.exists());
        assertEquals("c.mp3", text(audio, 1, R.id.tv_name));
        rename(row(video, 0, R.id.btn_rename), "w");
        assertTrue(new File(works, "w.mp4").exists());
        assertEquals("w.mp4", text(video, 0, R.id.tv_name));
    }

    @Test
    public void deleteAfterConfirm() {
        start();
        // The row's menu is an alert. Its negative button leads to a confirmation whose positive
        // button deletes the file and its row. A video row's btn_delete needs the confirmation
        // alone.
        row(audio, 1, R.id.ic_more).performClick();
        press(BUTTON_NEGATIVE);
        press(BUTTON_POSITIVE);
        assertFalse(a.exists());
        assertEquals(1, audio.getAdapter().getItemCount());
        row(video, 0, R.id.btn_delete).performClick();
        press(BUTTON_POSITIVE);
        assertFalse(new File(works, "v.mp4").exists());
        assertEquals(0, video.getAdapter().getItemCount());
    }

    @Test
    public void ringtoneWaitsForWriteSettings() {
        writeSettings(AppOpsManager.MODE_ERRORED);
        start();
        row(audio, 1, R.id.ic_more).performClick();
        // Menu item 0 sets the ringtone and item 2, further down, the alarm. Each is confirmed
        // with the positive button.
        alert().getListView().performItemClick(null, 0, 0);
        press(BUTTON_POSITIVE);
        assertEquals(main.getString(R.string.need_write_setting), message());
        press(BUTTON_POSITIVE);
        ShadowActivity.IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(301, asked.requestCode);
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, asked.intent.getAction());
        // The permission is granted before the result comes back. The result alone, with no
        // further tap, then sets a.mp3 as the ringtone.
        writeSettings(AppOpsManager.MODE_ALLOWED);
        shadowOf(main).receiveResult(asked.intent, 0, null);
        Uri uri = Uri.fromFile(a);
        assertEquals(uri, RingtoneManager.getActualDefaultRingtoneUri(main, RingtoneManager.TYPE_RINGTONE));
        row(audio, 1, R.id.ic_more).performClick();
        alert().getListView().performItemClick(null, 2, 2);
        press(BUTTON_POSITIVE);
        assertEquals(uri, RingtoneManager.getActualDefaultRingtoneUri(main, RingtoneManager.TYPE_ALARM));
        assertEquals(main.getString(R.string.main_sound_set), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void selectModeSharesAndDeletesTheSelection() throws Exception {
        File b = new File(works, "b.mp3");
        Files.copy(a.toPath(), b.toPath());
        target("audio/*", "com.share.Send");
        start();
        View bar = main.findViewById(R.id.fl_audio);
        bar.findViewById(R.id.btn_select).performClick();
        bar.findViewById(R.id.btn_share_selected).performClick();
        assertEquals(main.getString(R.string.main_nothing_selected), ShadowToast.getTextOfLatestToast());
        // In select mode a tap marks the row and shows its place in the selection, here 1.
        row(audio, 2, R.id.rl_p).performClick();
        assertEquals("1", text(audio, 2, R.id.tv_count));
        bar.findViewById(R.id.btn_select_all).performClick();
        // With both rows chosen, one ACTION_SEND_MULTIPLE carries the two files to the registered
        // target.
        bar.findViewById(R.id.btn_share_selected).performClick();
        share(0);
        Intent intent = started();
        assertEquals(Intent.ACTION_SEND_MULTIPLE, intent.getAction());
        assertEquals("com.share.Send", intent.getComponent().getClassName());
        assertEquals(2, intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
        idle(100);
        // Sharing ends select mode, so btn_select shows again and must be tapped to re-enter it.
        assertEquals(View.VISIBLE, bar.findViewById(R.id.btn_select).getVisibility());
        bar.findViewById(R.id.btn_select).performClick();
        bar.findViewById(R.id.btn_select_all).performClick();
        // One confirmation deletes both files, leaving only the row at position 0.
        bar.findViewById(R.id.btn_delete_selected).performClick();
        press(BUTTON_POSITIVE);
        assertFalse(a.exists() || b.exists());
        assertEquals(1, audio.getAdapter().getItemCount());
    }

    @Test
    public void shareSheetsPutTheLastPickFirst() {
        target("video/*", "com.share.One");
        target("video/*", "com.share.Two");
        target("audio/*", "com.share.Send");
        start();
        row(video, 0, R.id.btn_share).performClick();
        share(1);
        Intent intent = started();
        assertEquals("com.share.Two", intent.getComponent().getClassName());
        assertEquals("video/*", intent.getType());
        assertNotNull(intent.getParcelableExtra(Intent.EXTRA_STREAM));
        row(video, 0, R.id.btn_share).performClick();
        // On the second share Two, the last pick, is listed first, so entry 0 picks it again.
        share(0);
        assertEquals("com.share.Two", started().getComponent().getClassName());
        row(audio, 1, R.id.ic_more).performClick();
        press(BUTTON_NEUTRAL);
        share(0);
        assertEquals("audio/*", started().getType());
    }

    @Test
    public void convertAddsTheAudioTrack() {
        start();
        // btn_convert puts a ConvertDialog in the video list's adapter slot, and its progress
        // starts at 0%.
        row(video, 0, R.id.btn_convert).performClick();
        ConvertDialog adapter = (ConvertDialog) video.getAdapter();
        assertEquals("0%", adapter.progressView.getText().toString());
        Fixtures.idleUntil(() -> audio.getAdapter().getItemCount() == 3, 30000);
        // Reports are fed by hand after the output exists. 42 shows as 42%, and the later 100
        // leaves the text at 42%.
        ProgressListener percent = new ProgressListener(adapter.convertTask);
        percent.onProgress(42);
        percent.onProgress(100);
        assertEquals("42%", adapter.progressView.getText().toString());
        // The output is the newest audio row, position 1. It must hold only an audio stream
        // lasting about 1 s, like the video.
        File out = new File(works, text(audio, 1, R.id.tv_name));
        assertEquals("audio", Fixtures.streams(out));
        assertEquals(1, Fixtures.duration(out), 0.1);
        // The result alert keeps a RecyclerView in its custom frame, and its first row opens the
        // player for the output file.
        RecyclerView result = (RecyclerView) ((ViewGroup) alert().findViewById(android.support.v7.appcompat.R.id.custom)).getChildAt(0);
        row(result, 0, 0).performClick();
        assertEquals(out.getName(), started().getStringExtra(MusicPlayActivity.EXTRA_NAME));
    }

    @Test
    public void cancelledConvertLeavesNoFile() {
        start();
        row(video, 0, R.id.btn_convert).performClick();
        AsyncTask<?, ?, ?> task = ((ConvertDialog) video.getAdapter()).convertTask;
        // The negative button cancels the convert. Once the task has finished, the folder still
        // holds only a.mp3 and v.mp4 and the list is unchanged.
        press(BUTTON_NEGATIVE);
        Fixtures.idleUntil(() -> task.getStatus() == AsyncTask.Status.FINISHED, 30000);
        assertEquals(2, works.list().length);
        assertEquals(2, audio.getAdapter().getItemCount());
    }

    @Test
    public void convertOfASilentVideoFails() {
        // Remakes v.mp4 with false in place of true. Converting it ends with the fail toast, no
        // new file and no new row.
        Fixtures.video(works, "v.mp4", 1, "160x120", false);
        start();
        row(video, 0, R.id.btn_convert).performClick();
        AlertDialog progress = alert();
        Fixtures.idleUntil(() -> !progress.isShowing(), 30000);
        assertEquals(main.getString(R.string.main_convert_fail), ShadowToast.getTextOfLatestToast());
        assertEquals(2, works.list().length);
        assertEquals(2, audio.getAdapter().getItemCount());
    }
}
