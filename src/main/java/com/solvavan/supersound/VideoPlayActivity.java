package com.solvavan.supersound;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.solvavan.supersound.manager.AudioEditor;
import com.solvavan.supersound.manager.AudioListManager;
import com.solvavan.supersound.util.FileUtils;
import com.solvavan.supersound.util.MediaUtils;
import com.welnedor.ffmpeg.FFmpegHelper;
import com.yinpingjiandongqi.R;

import java.io.File;

/**
 * Plays one video. For a video that is not yet one of the user's works it offers to extract its
 * sound into the works folder.
 */
public class VideoPlayActivity extends BaseActivity {
    static final String EXTRA_PATH = "path";
    static final String EXTRA_OWN_WORK = "own_work";

    VideoView videoView;
    TextView percentText;
    String path;
    ProgressHolder task;

    /**
     * isOwnWork true: the video is already one of the user's works, so no extract offer.
     */
    public static void start(Context context, String path, boolean isOwnWork) {
        Intent intent = new Intent(context, VideoPlayActivity.class);
        intent.putExtra(EXTRA_PATH, path);
        intent.putExtra(EXTRA_OWN_WORK, isOwnWork);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play);
        path = getIntent().getStringExtra(EXTRA_PATH);
        findViewById(R.id.btn_close).setOnClickListener(new VideoPlayCloseClickListener(this));
        View extractButton = findViewById(R.id.btn_extract);
        if (getIntent().getBooleanExtra(EXTRA_OWN_WORK, false)) {
            extractButton.setVisibility(View.GONE);
        } else {
            extractButton.setOnClickListener(new VideoPlayExtractClickListener(this));
        }
        videoView = (VideoView) findViewById(R.id.video_view);
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoPath(path);
        videoView.start();
    }

    @Override
    protected void onDestroy() {
        cancel();
        super.onDestroy();
    }

    void extract() {
        task = new ProgressHolder(this);
        task.execute();
    }

    /**
     * Stops the extraction; whatever it wrote is deleted.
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

    /**
     * The extraction: AudioEditor writes the video's sound into the works folder while a dialog
     * shows the percent. Its Cancel button cancels the dialog, so VideoPlayCancelListener handles
     * it like the back key.
     */
    static class ProgressHolder extends AsyncTask<Void, Void, String> implements DialogInterface.OnClickListener {
        final VideoPlayActivity outer;
        final String input;
        final String output;
        AlertDialog dialog;

        ProgressHolder(VideoPlayActivity outer) {
            this.outer = outer;
            input = outer.path;
            String name = new File(input).getName();
            int dot = name.lastIndexOf('.');
            if (dot > 0) {
                name = name.substring(0, dot);
            }
            // .m4a makes AudioEditor take its FFmpeg backend, whose run cancel can stop.
            output = new File(FileUtils.getDirectory(), name + "_" + System.currentTimeMillis() + ".m4a").getPath();
        }

        @Override
        protected void onPreExecute() {
            outer.percentText = new TextView(outer);
            outer.percentText.setGravity(Gravity.CENTER);
            outer.percentText.setPadding(0, 48, 0, 48);
            outer.percentText.setText("0%");
            dialog = new AlertDialog.Builder(outer)
                    .setTitle(R.string.videoedit_extracting)
                    .setView(outer.percentText)
                    .setNegativeButton(R.string.cancel, this)
                    .setOnCancelListener(new VideoPlayCancelListener(outer))
                    .show();
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.cancel();
        }

        @Override
        protected String doInBackground(Void... params) {
            AudioEditor editor = AudioEditor.create(input, output);
            editor.setProgressCallback(new VideoPlayPercentListener(this));
            return editor.getAudioTrack(input, output);
        }

        @Override
        protected void onPostExecute(String result) {
            dialog.dismiss();
            outer.task = null;
            if (result == null) {
                MediaUtils.showToast(R.string.videoedit_extract_failed);
                return;
            }
            AudioListManager.getInstance().addAudio(result);
            MediaUtils.showToast(outer.getString(R.string.videoedit_extracted, result));
        }

        @Override
        protected void onCancelled(String result) {
            // Finished just before the cancel: the file is not wanted.
            if (result != null) {
                new File(result).delete();
            }
        }
    }
}
