/*
 * Runs SimpleEditActivity on a real 3 s tone and checks each edit by measuring the output file
 * through Fixtures. The edits are clip, fades, speed, voice change and mix, along with the
 * undo/redo history, saving and the share sheet. setUp launches through SimpleEditActivity.start,
 * so the intent is the one the app builds, and records the source's mean volume as the reference
 * level. apply taps Apply, waits for progressHolder to clear and then reads currentPath as the new
 * result. undo confirms the dialog the undo button raises.
 */
package com.solvavan.supersound;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.solvavan.supersound.manager.AudioListManager;
import com.solvavan.supersound.util.MediaUtils;
import com.yinpingjiandongqi.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SimpleEditActivityTest {
    File src, music;
    SimpleEditActivity a;
    double level;

    @Before
    public void setUp() {
        Fixtures.reset();
        Fixtures.idleUntil(AudioListManager.getInstance()::isScanDone, 5000);
        src = Fixtures.tone(RuntimeEnvironment.getApplication().getFilesDir(), "t.wav", 3);
        music = new File(Environment.getExternalStorageDirectory(), "Music/m.wav");
        music.getParentFile().mkdirs();
        // A second 3 s 1 kHz tone with its amplitude scaled by 4 in external Music gives the mix
        // list a track.
        Fixtures.exec("ffmpeg", "-v", "error", "-f", "lavfi", "-i", "sine=frequency=1000:duration=3,volume=4", music.getPath());
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        SimpleEditActivity.start(from, src.getPath());
        Intent intent = shadowOf(from).getNextStartedActivity();
        a = Robolectric.buildActivity(SimpleEditActivity.class, intent).setup().get();
        // Mean volume from 0.5 s over 2 s of the source is the baseline for the fade and mix
        // checks; meanVolume takes a start and a length.
        level = Fixtures.meanVolume(src, 0.5, 2);
        idle();
    }

    void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    void click(int id) {
        a.findViewById(id).performClick();
        idle();
    }

    File apply() {
        click(R.id.btn_apply);
        // The edit runs as a background task, so this waits up to 20 s for progressHolder to be
        // cleared.
        Fixtures.idleUntil(() -> a.progressHolder == null, 20000);
        return new File(a.currentPath);
    }

    // Touches the time line at this part of its length; the nearer handle moves there.
    void touch(float part) {
        // Sends only ACTION_DOWN at y = 5; x is the fraction times the bar width, e.g. 0.5 on a
        // 1000 px bar lands at 500.
        a.progressBar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, part * a.progressBar.getWidth(), 5, 0));
    }

    AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    void undo() {
        click(R.id.btn_undo);
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    String message(Dialog d) {
        return ((TextView) d.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void clipFadeOutFadeInThenUndoAndRedoStepThroughResults() {
        double length = Fixtures.duration(src);
        // On a 3 s source, fractions 1/3 and 2.5/3 move the handles to 1 s and 2.5 s, so the clip
        // keeps 1.5 s.
        touch((float) (1 / length));
        touch((float) (2.5 / length));
        File clip = apply();
        assertEquals(1.5, Fixtures.duration(clip), 0.1);
        assertTrue(a.undoButton.isEnabled());

        click(R.id.ll_fadeout);
        File out = apply();
        assertEquals(1.5, Fixtures.duration(out), 0.1);
        // The fade-out keeps the start within 2 dB of the reference and drops the last 0.3 s by
        // more than 12 dB.
        assertEquals(level, Fixtures.meanVolume(out, 0, 0.3), 2);
        assertTrue(Fixtures.meanVolume(out, 1.2, 0.3) < level - 12);

        // Undo returns to the clip and enables redo. The fade-in applied next replaces the redo
        // branch, so redo is disabled after it.
        undo();
        assertEquals(clip.getPath(), a.currentPath);
        assertTrue(a.redoButton.isEnabled());
        click(R.id.ll_fadein);
        // Moves the fade-in handle to mid-length; the first 0.2 s must then be quiet and the part
        // from 0.9 s back at the reference level.
        touch(0.5f);
        File in = apply();
        assertTrue(Fixtures.meanVolume(in, 0, 0.2) < level - 10);
        assertEquals(level, Fixtures.meanVolume(in, 0.9, 0.5), 1.5);
        assertFalse(a.redoButton.isEnabled());

        undo();
        assertEquals(clip.getPath(), a.currentPath);
        // Undoing past the first edit returns to the source and disables undo. A further undo
        // changes nothing: the source stays 3 s long and redo stays available.
        undo();
        assertEquals(src.getPath(), a.currentPath);
        assertFalse(a.undoButton.isEnabled());
        undo();
        assertEquals(src.getPath(), a.currentPath);
        assertEquals(3, Fixtures.duration(src), 0.01);
        assertTrue(a.redoButton.isEnabled());
        click(R.id.btn_redo);
        assertEquals(clip.getPath(), a.currentPath);
        // Redo walks forward through the clip and then the fade-in; the fade-out result is gone
        // because the fade-in replaced it.
        click(R.id.btn_redo);
        click(R.id.btn_redo);
        assertEquals(in.getPath(), a.currentPath);
        assertFalse(a.redoButton.isEnabled());
    }

    @Test
    public void speedVoiceWithHintOnceAndCancelKeepsCurrent() {
        click(R.id.ll_speed);
        // In the speed panel, seekBars[3] at 100 turns the 3 s source into 1.5 s.
        a.seekBars[3].setProgress(100);
        idle();
        File fast = apply();
        assertEquals(1.5, Fixtures.duration(fast), 0.1);

        click(R.id.ll_change);
        // The voice hint shows only the first time; after switching panels and back, the latest
        // dialog is still the same dismissed hint.
        Dialog hint = ShadowDialog.getLatestDialog();
        assertEquals(MediaUtils.getString(R.string.simple_edit_voice_hint), message(hint));
        hint.dismiss();
        click(R.id.ll_clip);
        click(R.id.ll_change);
        assertSame(hint, ShadowDialog.getLatestDialog());
        // These three voice sliders turn the 1.5 s current file into a 2 s result.
        a.seekBars[0].setProgress(100);
        a.seekBars[1].setProgress(0);
        a.seekBars[2].setProgress(100);
        idle();
        File voice = apply();
        assertEquals(2.0, Fixtures.duration(voice), 0.1);

        click(R.id.ll_speed);
        // Cancelling a running job through the dialog's negative button lets the task finish
        // without changing currentPath. The undo stack still holds two entries, one for each
        // applied edit.
        click(R.id.btn_apply);
        SimpleEditActivity.ProgressHolder job = a.progressHolder;
        dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Fixtures.idleUntil(() -> job.getStatus() == AsyncTask.Status.FINISHED, 20000);
        assertFalse(job.dialog.isShowing());
        assertEquals(voice.getPath(), a.currentPath);
        assertEquals(2, a.undoStack.size());
    }

    @Test
    public void mixAtChosenVolumeThenSaveCountsAndAsksToRateOnThird() throws Exception {
        click(R.id.ll_mix);
        RecyclerView list = a.findViewById(R.id.rv_music);
        // Tapping the first music row starts a preview of m.wav.
        list.getChildAt(0).performClick();
        idle();
        assertEquals(music.getPath(), a.playingPath);
        assertTrue(a.mediaPlayer.isPlaying());
        SeekBar volume = list.getChildAt(0).findViewById(R.id.seekBar);
        // DPAD_LEFT presses step the row's volume bar down until it reaches 50.
        while (volume.getProgress() > 50) {
            volume.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
        }
        File mix = apply();
        // Expected level of the mix in dB: the music's power is weighted by 0.25 and summed with
        // the source's, then divided by 4. For example, both at -10 dB gives 10*log10((0.1 +
        // 0.025) / 4), about -15.1 dB.
        double expected = 10 * Math.log10((Math.pow(10, level / 10) + 0.25 * Math.pow(10, Fixtures.meanVolume(music, 0.5, 2) / 10)) / 4);
        assertEquals(expected, Fixtures.meanVolume(mix, 0.5, 2), 0.5);

        Dialog last = ShadowDialog.getLatestDialog();
        // The first two saves raise no new dialog and the third shows the rate prompt; each save
        // adds one file to works, three in all.
        click(R.id.btn_save);
        click(R.id.btn_save);
        assertSame(last, ShadowDialog.getLatestDialog());
        click(R.id.btn_save);
        assertEquals(MediaUtils.getString(R.string.simple_edit_rate), message(dialog()));
        File[] saved = Fixtures.works().listFiles();
        assertEquals(3, saved.length);
        assertEquals(3, AudioListManager.getInstance().getAudioCount());
        assertArrayEquals(Files.readAllBytes(mix.toPath()), Files.readAllBytes(saved[0].toPath()));
        assertEquals(saved[0].getParent(), new File(AudioListManager.getInstance().getAudio(0).getPath()).getParent());
        // The neutral button resets edit_success_count in the ssound_np preferences to 0.
        dialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        assertEquals(0, RuntimeEnvironment.getApplication().getSharedPreferences("ssound_np", Context.MODE_PRIVATE).getInt("edit_success_count", -1));
    }

    @Test
    public void savedResultSharesFromItsSheetAndShowsTheNativeAd() {
        // App.onCreate is invoked by hand before the ad and share checks.
        RuntimeEnvironment.getApplication().onCreate();
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.share";
        info.activityInfo.name = "com.share.Send";
        info.activityInfo.applicationInfo = a.getApplicationInfo();
        Intent send = new Intent(Intent.ACTION_SEND, null).addCategory(Intent.CATEGORY_DEFAULT).setType("audio/*");
        shadowOf(a.getPackageManager()).addResolveInfoForIntent(send, info);
        click(R.id.btn_save);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(((ViewGroup) a.findViewById(R.id.fl_ad)).getChildCount() > 0);
        RecyclerView sheet = a.findViewById(R.id.rv_share);
        // Tapping that entry starts the registered component with an EXTRA_STREAM and finishes the
        // editor.
        sheet.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent shared = shadowOf(a).getNextStartedActivity();
        assertEquals("com.share.Send", shared.getComponent().getClassName());
        assertNotNull(shared.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(a.isFinishing());
    }
}
