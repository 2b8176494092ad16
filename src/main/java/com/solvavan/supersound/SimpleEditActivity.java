package com.solvavan.supersound;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvavan.supersound.ad.holder.AdManager;
import com.solvavan.supersound.adapter.SelectMusicAdapter;
import com.solvavan.supersound.manager.AudioEditor;
import com.solvavan.supersound.manager.AudioListManager;
import com.solvavan.supersound.manager.MediaLibrary;
import com.solvavan.supersound.util.AppPrefs;
import com.solvavan.supersound.util.FileUtils;
import com.solvavan.supersound.util.MediaUtils;
import com.solvavan.supersound.view.ShareView;
import com.solvavan.supersound.view.TextSeekBar;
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
 * Edits one audio file with one tool at a time (mode: 1 mix, 2 clip, 3 voice, 4 fade in, 5 fade out,
 * 6 speed). Every applied edit writes a new file in the cache folder, which becomes currentPath; Save
 * copies currentPath into the works folder.
 */
public class SimpleEditActivity extends BaseActivity {
    static final int[] TOOL_IDS = {R.id.ll_mix, R.id.ll_clip, R.id.ll_change, R.id.ll_fadein, R.id.ll_fadeout, R.id.ll_speed};

    String originalPath;
    String currentPath;
    // Results in the order they were made; undoStack holds the first of them, the rest can be redone.
    final ArrayList<UndoEntry> history = new ArrayList<>();
    final Stack<UndoEntry> undoStack = new Stack<>();
    int mode;
    float rangeStart, rangeLength;
    // Pitch in semitones (mode 3) or speed multiplier (mode 6), as SeekBarLabelFormatter stores it.
    float startValue, speedValue = 1, tempoValue = 1;
    // The music to mix: the one tapped in the list, played by mediaPlayer at volume.
    String playingPath;
    MediaPlayer mediaPlayer;
    float volume = 1.0f;
    CommonVideoView previewer;
    TimePicker progressBar;
    TextSeekBar[] seekBars;
    View musicList, voicePanel, undoButton, redoButton, resultPanel;
    TextView percentText;
    ProgressHolder progressHolder;

    public static void start(Context context, String path) {
        context.startActivity(new Intent(context, SimpleEditActivity.class).putExtra("path", path));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_edit);
        originalPath = currentPath = getIntent().getStringExtra("path");
        previewer = (CommonVideoView) findViewById(R.id.previewer);
        previewer.setControlListener(new SimpleEditVideoControlListener(this));
        previewer.setProgressListener(new SimpleEditVideoProgressListener(this));
        progressBar = (TimePicker) findViewById(R.id.time_picker);
        progressBar.setRangeListener(new TimePickerRangeListener(this));
        seekBars = new TextSeekBar[]{(TextSeekBar) findViewById(R.id.seekBar), (TextSeekBar) findViewById(R.id.speedSeekBar),
                (TextSeekBar) findViewById(R.id.tempoSeekBar), (TextSeekBar) findViewById(R.id.rateSeekBar)};
        SeekBarLabelFormatter formatter = new SeekBarLabelFormatter(this);
        for (TextSeekBar bar : seekBars) {
            bar.setFormatter(formatter);
        }
        SelectMusicAdapter adapter = new SelectMusicAdapter(this, MediaLibrary.getInstance());
        adapter.setOnItemClickListener(new SimpleEditItemClickListener(this));
        adapter.setOnItemClickListener(new SimpleEditVolumeListener(this));
        RecyclerView list = (RecyclerView) findViewById(R.id.rv_music);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        musicList = list;
        voicePanel = findViewById(R.id.ll_voice);
        undoButton = findViewById(R.id.btn_undo);
        redoButton = findViewById(R.id.btn_redo);
        resultPanel = findViewById(R.id.ll_result);
        SimpleEditClickListener clickListener = new SimpleEditClickListener(this);
        for (int id : TOOL_IDS) {
            findViewById(id).setOnClickListener(clickListener);
        }
        for (View button : new View[]{undoButton, redoButton, findViewById(R.id.btn_apply), findViewById(R.id.btn_save)}) {
            button.setOnClickListener(clickListener);
        }
        findViewById(R.id.btn_play).setOnClickListener(new SimpleEditPlayClickListener(this));
        selectTool(2);
        initTool(currentPath);
    }

    @Override
    protected void onDestroy() {
        cancel();
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        super.onDestroy();
    }

    void selectTool(int tool) {
        mode = tool;
        for (int i = 0; i < TOOL_IDS.length; i++) {
            findViewById(TOOL_IDS[i]).setSelected(i + 1 == tool);
        }
        musicList.setVisibility(tool == 1 ? View.VISIBLE : View.GONE);
        voicePanel.setVisibility(tool == 3 ? View.VISIBLE : View.GONE);
        seekBars[3].setVisibility(tool == 6 ? View.VISIBLE : View.GONE);
        // Each bar reports its value again, so the formatter stores it under the new mode.
        for (TextSeekBar bar : seekBars) {
            bar.setProgress(50);
        }
        if (tool == 3 && AppPrefs.getInstance().isNeedShowChangeAudio()) {
            AppPrefs.getInstance().setNeedShowChangeAudio(false);
            new AlertDialog.Builder(this).setMessage(R.string.simple_edit_voice_hint).setPositiveButton(R.string.sure, null).show();
        }
    }

    // Loads path into the player and the time line (whose range becomes the whole file).
    void initTool(String path) {
        previewer.select(path);
        progressBar.setDuration(MediaUtils.getDuration(path));
        undoButton.setEnabled(!undoStack.empty());
        redoButton.setEnabled(history.size() > undoStack.size());
    }

    void play() {
        previewer.performClick();
    }

    void start(MediaPlayer player, String path) {
        try {
            player.reset();
            player.setDataSource(path);
            player.setOnPreparedListener(new SimpleEditPreparedListener(this, player));
            player.prepareAsync();
        } catch (IOException e) {
            MediaUtils.showToast(R.string.simple_edit_failed);
        }
    }

    void apply() {
        if (mode == 1 && playingPath == null) {
            MediaUtils.showToast(R.string.simple_edit_pick_music);
            return;
        }
        previewer.pause();
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
        String output = new File(getCacheDir(), "edit_" + System.currentTimeMillis() + extension(currentPath)).getPath();
        progressHolder = new ProgressHolder(this, output);
        if (mode == 3) {
            // The pitch moves by semitones: asetrate raises pitch and pace together (with the speed),
            // then three atempo stages, each inside its 0.5..2 limit, set the pace to speed * tempo.
            // The paths are quoted, as FFmpegCmd splits the line at spaces outside quotes.
            double pitch = Math.pow(2, startValue / 12);
            String command = String.format(Locale.US, "ffmpeg -y -i \"%s\" -vn -af aresample=44100,asetrate=%d,aresample=44100,"
                    + "atempo=%3$f,atempo=%3$f,atempo=%3$f \"%4$s\"", currentPath, Math.round(44100 * pitch * speedValue),
                    Math.cbrt(tempoValue / pitch), output);
            FFmpegHelper.singleton(this).run(command, new SimpleEditVoiceListener(progressHolder));
        } else {
            progressHolder.execute();
        }
    }

    // Runs on the worker thread of progressHolder.
    String runTool(ProgressHolder holder) {
        AudioEditor editor = AudioEditor.create(currentPath, holder.output);
        editor.setProgressCallback(holder.percent);
        switch (mode) {
            case 1:
                // The last argument is the delay of the music in seconds (FFmpegHelper's meaning).
                return editor.volumeMix(currentPath, playingPath, holder.output, 1.0f, volume, 0);
            case 2:
                // The fourth argument is the length of the part, as FFmpegHelper reads it.
                return editor.cutAudio(currentPath, holder.output, rangeStart, rangeLength);
            case 4:
            case 5:
                return editor.audioFade(currentPath, holder.output, rangeStart, rangeLength, mode == 4);
            default:
                return editor.adjustSpeed(currentPath, holder.output, startValue);
        }
    }

    // The result of holder's job, null on failure; a cancelled job's late result is dropped.
    void finishEdit(ProgressHolder holder, String result) {
        if (holder != progressHolder) {
            return;
        }
        progressHolder = null;
        holder.dialog.dismiss();
        if (result == null) {
            MediaUtils.showToast(R.string.simple_edit_failed);
            return;
        }
        while (history.size() > undoStack.size()) {
            history.remove(history.size() - 1);
        }
        history.add(new UndoEntry(result));
        undoStack.push(history.get(history.size() - 1));
        currentPath = result;
        initTool(currentPath);
    }

    // Stops the running job; the current file stays as it was.
    void cancel() {
        if (progressHolder != null) {
            progressHolder.cancel(true);
            progressHolder.dialog.dismiss();
            progressHolder = null;
            FFmpegHelper.singleton(this).cancel();
        }
    }

    void confirmUndo() {
        new AlertDialog.Builder(this).setMessage(R.string.simple_edit_undo_confirm)
                .setPositiveButton(R.string.sure, new SimpleEditUndoClickListener(this))
                .setNegativeButton(R.string.cancel, null).show();
    }

    void redo() {
        if (history.size() > undoStack.size()) {
            undoStack.push(history.get(undoStack.size()));
            currentPath = undoStack.peek().path;
            initTool(currentPath);
        }
    }

    void save() {
        String name = new File(originalPath).getName();
        File saved = new File(FileUtils.getDirectory(), name.substring(0, name.lastIndexOf('.')) + "_"
                + System.currentTimeMillis() + extension(currentPath));
        try (InputStream in = new FileInputStream(currentPath); OutputStream out = new FileOutputStream(saved)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            MediaUtils.showToast(R.string.simple_edit_failed);
            return;
        }
        AudioListManager.getInstance().addAudio(saved.getPath());
        previewer.pause();
        resultPanel.setVisibility(View.VISIBLE);
        ((ViewGroup) findViewById(R.id.fl_share)).addView(new ShareView(this, saved.getPath(), "audio/*"));
        AdManager.getInstance().loadNativeAd(this, (ViewGroup) findViewById(R.id.fl_ad), "AD_SLOT_ID_RESULT", new AdManager.EmptyAdListener());
        if (AppPrefs.getInstance().incrementEditSuccessCount() >= 3 && AppPrefs.getInstance().shouldShowRate()) {
            SimpleEditRateClickListener listener = new SimpleEditRateClickListener(this);
            new AlertDialog.Builder(this).setMessage(R.string.simple_edit_rate).setPositiveButton(R.string.simple_edit_rate_now, listener)
                    .setNegativeButton(R.string.simple_edit_rate_never, listener).setNeutralButton(R.string.simple_edit_rate_later, listener).show();
        }
    }

    static String extension(String path) {
        return path.substring(path.lastIndexOf('.'));
    }

    static class UndoEntry {
        final String path;

        UndoEntry(String path) {
            this.path = path;
        }
    }

    /**
     * One edit job: its output file, its percent dialog (cancelling the dialog cancels the job) and,
     * for the AudioEditor tools, the worker that runs it.
     */
    static class ProgressHolder extends AsyncTask<Void, Void, String> implements DialogInterface.OnClickListener {
        final SimpleEditActivity outer;
        final String output;
        final SimpleEditPercentListener percent = new SimpleEditPercentListener(this);
        final AlertDialog dialog;

        ProgressHolder(SimpleEditActivity outer, String output) {
            this.outer = outer;
            this.output = output;
            outer.percentText = new TextView(outer);
            outer.percentText.setGravity(Gravity.CENTER);
            outer.percentText.setPadding(0, 32, 0, 32);
            percent.onProgress(0);
            dialog = new AlertDialog.Builder(outer).setTitle(R.string.simple_edit_working).setView(outer.percentText)
                    .setNegativeButton(R.string.cancel, this).setOnCancelListener(new SimpleEditCancelListener(outer)).show();
        }

        // The Cancel button cancels the dialog, so the cancel listener stops the job.
        @Override
        public void onClick(DialogInterface d, int which) {
            d.cancel();
        }

        @Override
        protected String doInBackground(Void... params) {
            return outer.runTool(this);
        }

        @Override
        protected void onPostExecute(String result) {
            outer.finishEdit(this, result);
        }
    }
}
