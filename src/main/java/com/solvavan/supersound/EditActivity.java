package com.solvavan.supersound;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.solvavan.supersound.adapter.SelectMusicAdapter;
import com.solvavan.supersound.manager.AudioEditor;
import com.solvavan.supersound.manager.AudioListManager;
import com.solvavan.supersound.manager.MediaLibrary;
import com.solvavan.supersound.util.FileUtils;
import com.solvavan.supersound.util.MediaUtils;
import com.solvavan.supersound.view.AudioPlayer;
import com.solvavan.supersound.view.TimePicker;
import com.solvavan.supersound.view.videoview.CommonVideoView;
import com.welnedor.ffmpeg.FFmpegHelper;
import com.yinpingjiandongqi.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Stack;

/**
 * Edits the sound of one video. The video plays in videoPlayer while a chosen music plays next to
 * it in musicPlayer. Each applied tool makes a new video from the current one; undo and redo step
 * through them, and save copies the current one into the works folder.
 */
public class EditActivity extends BaseActivity {
    static final String EXTRA_PATH = "path";

    /**
     * The tool views in the order of the currentTool numbers 1..6.
     */
    static final int[] TOOL_IDS = {R.id.ll_mix, R.id.ll_clip, R.id.ll_change, R.id.ll_fadein,
            R.id.ll_fadeout, R.id.ll_speed};

    CommonVideoView videoPlayer;
    TimePicker timePicker;
    ProgressBar progressBar;
    View undoButton;
    View redoButton;
    View applyButton;
    View musicList;
    View valueLayout;
    SeekBar valueBar;
    TextView valueText;
    TextView percentText;
    SelectMusicAdapter musicAdapter;
    EditVideoSelector selector;
    AudioPlayer musicPlayer;
    ProgressHolder task;

    String originalPath;
    String currentPath;
    /**
     * The untouched video: picking a music before any edit restarts it together with the music.
     * Once there are edits (useCurrentPath) the current one keeps playing.
     */
    String fallbackPath;
    boolean useCurrentPath;
    String playingPath;
    String savedPath;
    int currentTool = -1;
    float volume = 1.0f;
    /**
     * Seconds into the video where the music comes in: the range start for the mix, else 0.
     */
    float startOffset;
    /**
     * progressBar (max 1000 for the whole video) shows ms / 10 / playbackScale; 0 while the
     * duration is unknown.
     */
    float playbackScale;
    float rangeStart;
    float rangeLength;

    final Stack<Step> undoStack = new Stack<>();
    /**
     * Every step of the current line of edits; the first undoStack.size() are applied, the rest
     * are what redo puts back.
     */
    final ArrayList<Step> history = new ArrayList<>();

    public static void start(Context context, String videoPath) {
        Intent intent = new Intent(context, EditActivity.class);
        intent.putExtra(EXTRA_PATH, videoPath);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit);
        originalPath = getIntent().getStringExtra(EXTRA_PATH);
        currentPath = originalPath;
        fallbackPath = originalPath;
        videoPlayer = (CommonVideoView) findViewById(R.id.video_player);
        videoPlayer.setControlListener(new EditVideoControlListener(this));
        videoPlayer.setProgressListener(new EditVideoProgressListener(this));
        timePicker = (TimePicker) findViewById(R.id.time_picker);
        timePicker.setRangeListener(new EditRangeListener(this));
        progressBar = (ProgressBar) findViewById(R.id.pb_progress);
        findViewById(R.id.btn_play).setOnClickListener(new EditPlayClickListener(this));
        EditToolClickListener toolListener = new EditToolClickListener(this);
        for (int id : TOOL_IDS) {
            findViewById(id).setOnClickListener(toolListener);
        }
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_music);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        musicAdapter = new SelectMusicAdapter(this, MediaLibrary.getInstance());
        musicAdapter.setOnItemClickListener(new EditItemClickListener(this));
        musicAdapter.setOnItemClickListener(new EditVolumeListener(this));
        recyclerView.setAdapter(musicAdapter);
        musicList = recyclerView;
        valueLayout = findViewById(R.id.ll_value);
        valueBar = (SeekBar) findViewById(R.id.sb_value);
        valueBar.setOnSeekBarChangeListener(new EditValueListener(this));
        valueText = (TextView) findViewById(R.id.tv_value);
        EditButtonClickListener buttonListener = new EditButtonClickListener(this);
        applyButton = findViewById(R.id.btn_apply);
        applyButton.setOnClickListener(buttonListener);
        undoButton = findViewById(R.id.btn_undo);
        undoButton.setOnClickListener(buttonListener);
        redoButton = findViewById(R.id.btn_redo);
        redoButton.setOnClickListener(buttonListener);
        findViewById(R.id.btn_save).setOnClickListener(buttonListener);
        selector = new EditVideoSelector(this);
        initTool(currentPath);
        refreshTool();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (videoPlayer.isPlaying()) {
            pause();
        }
    }

    @Override
    protected void onDestroy() {
        cancel();
        stopMusic();
        super.onDestroy();
    }

    /**
     * Loads path (the current video) into the player and resets the range and the progress to it.
     */
    void initTool(String path) {
        useCurrentPath = !path.equals(originalPath);
        selector.select(path);
        long duration = MediaUtils.getDuration(path);
        playbackScale = duration / 10000f;
        // Resets the range to the whole video; EditRangeListener takes it.
        timePicker.setDuration(duration);
    }

    /**
     * Marks the chosen tool and shows what it needs: the music list for the mix, the value bar
     * for the voice change (semitones) and the speed.
     */
    void refreshTool() {
        for (int i = 0; i < TOOL_IDS.length; i++) {
            findViewById(TOOL_IDS[i]).setSelected(i == currentTool - 1);
        }
        musicList.setVisibility(currentTool == 1 ? View.VISIBLE : View.GONE);
        applyButton.setVisibility(currentTool == -1 ? View.GONE : View.VISIBLE);
        boolean hasValue = currentTool == 3 || currentTool == 6;
        valueLayout.setVisibility(hasValue ? View.VISIBLE : View.GONE);
        if (hasValue) {
            // -12..12 semitones from 0; 0.50x..2.00x from 1.00x.
            valueBar.setMax(currentTool == 3 ? 24 : 150);
            valueBar.setProgress(currentTool == 3 ? 12 : 50);
            showValue();
        }
    }

    float toolValue() {
        return currentTool == 3 ? valueBar.getProgress() - 12 : 0.5f + valueBar.getProgress() / 100f;
    }

    void showValue() {
        valueText.setText(currentTool == 3 ? getString(R.string.videoedit_semitones, (int) toolValue())
                : getString(R.string.videoedit_speed_value, toolValue()));
    }

    void play() {
        startOffset = currentTool == 1 ? rangeStart : 0;
        videoPlayer.start();
        if (musicPlayer != null && startOffset == 0) {
            musicPlayer.start();
        }
    }

    void pause() {
        videoPlayer.pause();
        if (musicPlayer != null && musicPlayer.isPlaying()) {
            musicPlayer.pause();
        }
    }

    /**
     * Loads the music at path; with startNow it plays once ready, otherwise
     * EditVideoProgressListener starts it when the video reaches startOffset.
     */
    void start(AudioPlayer player, String path, boolean startNow) {
        try {
            player.load(path, startNow ? new EditMediaPreparedListener(this, player) : null);
        } catch (IOException e) {
            MediaUtils.showToast(R.string.videoedit_music_failed);
        }
    }

    /**
     * Puts the music where the video now is (msec), or holds it while that is before startOffset.
     */
    void syncMusic(int msec) {
        if (musicPlayer == null || musicPlayer.getDuration() <= 0) {
            return;
        }
        long musicPosition = msec % musicPlayer.getDuration() - (long) (startOffset * 1000);
        if (musicPosition < 0) {
            if (musicPlayer.isPlaying()) {
                musicPlayer.pause();
            }
            return;
        }
        musicPlayer.seekTo((int) musicPosition);
        musicPlayer.start();
    }

    void stopMusic() {
        if (musicPlayer != null) {
            musicPlayer.release();
            musicPlayer = null;
        }
        playingPath = null;
        musicAdapter.clearSelection();
    }

    void apply() {
        if (currentTool == 1 && playingPath == null) {
            MediaUtils.showToast(R.string.videoedit_pick_music);
            return;
        }
        task = new ProgressHolder(this);
        task.execute();
    }

    /**
     * The job's result is dropped; the current video stays as it was.
     */
    void cancel() {
        // The job may have ended while the dialog's cancel was on its way.
        if (task == null) {
            return;
        }
        task.cancel(false);
        task.dialog.dismiss();
        task = null;
        FFmpegHelper.singleton(this).cancel();
    }

    void onEdited(String path) {
        // A new edit replaces what redo could have put back.
        history.subList(undoStack.size(), history.size()).clear();
        Step step = new Step(path);
        history.add(step);
        undoStack.push(step);
        currentPath = path;
        undoButton.setEnabled(true);
        redoButton.setEnabled(true);
        initTool(path);
    }

    void confirmUndo() {
        new AlertDialog.Builder(this)
                .setMessage(R.string.videoedit_undo_confirm)
                .setPositiveButton(R.string.sure, new EditUndoClickListener(this))
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    void redo() {
        if (undoStack.size() < history.size()) {
            currentPath = undoStack.push(history.get(undoStack.size())).path;
            initTool(currentPath);
        }
    }

    void save() {
        File file = new File(FileUtils.getDirectory(), "video_" + System.currentTimeMillis() + ".mp4");
        try {
            copy(currentPath, file);
        } catch (IOException e) {
            file.delete();
            MediaUtils.showToast(R.string.videoedit_save_failed);
            return;
        }
        savedPath = file.getPath();
        AudioListManager.getInstance().addVideo(savedPath);
        new AlertDialog.Builder(this)
                .setMessage(getString(R.string.videoedit_saved, savedPath))
                .setPositiveButton(R.string.videoedit_watch, new EditRetryClickListener(this))
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    static void copy(String from, File to) throws IOException {
        InputStream in = new FileInputStream(from);
        OutputStream out = new FileOutputStream(to);
        try {
            byte[] buffer = new byte[64 * 1024];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
            out.close();
        }
    }

    void gotoVideoPlayActivity() {
        VideoPlayActivity.start(this, savedPath, true);
    }

    /**
     * One edit on the undo stack: the video it made.
     */
    static class Step {
        final String path;

        Step(String path) {
            this.path = path;
        }
    }

    /**
     * One edit being made: takes the current video's sound out, applies the chosen tool to it and
     * puts it back with the video track, while a dialog shows the percent. Its Cancel button
     * cancels the dialog, so EditCancelListener handles it like the back key.
     */
    static class ProgressHolder extends AsyncTask<Void, Void, String> implements DialogInterface.OnClickListener {
        final EditActivity outer;
        final int tool;
        final String input;
        final String music;
        final float volume;
        final float start;
        final float length;
        final float value;
        AlertDialog dialog;

        ProgressHolder(EditActivity outer) {
            this.outer = outer;
            tool = outer.currentTool;
            input = outer.currentPath;
            music = outer.playingPath;
            volume = outer.volume;
            start = outer.rangeStart;
            length = outer.rangeLength;
            value = outer.toolValue();
        }

        @Override
        protected void onPreExecute() {
            outer.percentText = new TextView(outer);
            outer.percentText.setGravity(Gravity.CENTER);
            outer.percentText.setPadding(0, 48, 0, 48);
            outer.percentText.setText("0%");
            dialog = new AlertDialog.Builder(outer)
                    .setTitle(R.string.videoedit_working)
                    .setView(outer.percentText)
                    .setNegativeButton(R.string.cancel, this)
                    .setOnCancelListener(new EditCancelListener(outer))
                    .show();
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.cancel();
        }

        @Override
        protected String doInBackground(Void... params) {
            String stamp = new File(outer.getCacheDir(), "edit_" + System.currentTimeMillis()).getPath();
            String audio = stamp + "_a.m4a";
            String edited = stamp + "_b.m4a";
            // An .m4a output makes AudioEditor take its FFmpeg backend, whose run cancel can stop.
            AudioEditor editor = AudioEditor.create(input, audio);
            editor.setProgressCallback(new EditPercentListener(this));
            String result = editor.getAudioTrack(input, audio);
            if (result != null && !isCancelled()) {
                switch (tool) {
                    case 1:
                        // The last argument is the music's delay in seconds (FFmpeg's adelay).
                        result = editor.volumeMix(audio, music, edited, 1.0f, volume, start);
                        break;
                    case 2:
                        // The last argument is the length (FFmpeg's -t).
                        result = editor.cutAudio(audio, edited, start, length);
                        break;
                    case 3:
                        result = changeVoice(audio, edited);
                        break;
                    case 4:
                    case 5:
                        result = editor.audioFade(audio, edited, start, length, tool == 4);
                        break;
                    default:
                        result = editor.adjustSpeed(audio, edited, value);
                }
            }
            if (result != null && !isCancelled()) {
                result = editor.getVideoTrack(input, stamp + "_v.mp4");
            }
            if (result != null && !isCancelled()) {
                result = editor.mergeAudioVideo(edited, result, stamp + ".mp4");
            }
            return result;
        }

        /**
         * Shifts the pitch by `value` semitones and keeps the length: the sound is played at a
         * rate r faster, then its tempo is brought back by 1/r.
         */
        String changeVoice(String in, String out) {
            double r = Math.pow(2, value / 12.0);
            EditVoiceRunner runner = new EditVoiceRunner(this, String.format(Locale.US,
                    "ffmpeg -i \"%s\" -af aresample=44100,asetrate=%d,aresample=44100,atempo=%f -vn -y \"%s\"",
                    in, Math.round(44100 * r), 1 / r, out));
            outer.runOnUiThread(runner);
            try {
                runner.done.await();
            } catch (InterruptedException e) {
                return null;
            }
            return runner.success ? out : null;
        }

        @Override
        protected void onPostExecute(String result) {
            dialog.dismiss();
            outer.task = null;
            if (result == null) {
                MediaUtils.showToast(R.string.videoedit_failed);
                return;
            }
            // The mixed music is in the new video now, so its preview stops.
            if (tool == 1) {
                outer.stopMusic();
            }
            outer.onEdited(result);
        }
    }
}
