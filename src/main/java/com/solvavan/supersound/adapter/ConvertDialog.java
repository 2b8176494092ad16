/*
 * Lists the user's videos and runs one video-to-audio conversion at a time. Row data comes from
 * the AudioListManager's video list, and each row's holder hands itself and this adapter to the
 * listeners of the row tap and its five buttons. A conversion is a ConvertProgressListener kept in
 * convertTask while showProgressDialog shows a percent view. When the task ends, onPostExecute
 * closes the dialog and either shows a failure toast or adds the new audio to the library and
 * opens a ConvertResultDialog. Cancelling the dialog reaches DialogCancelListener, which is handed
 * this adapter, and cancelConvert drops the task.
 */
package com.solvavan.supersound.adapter;

import android.app.Activity;
import android.os.AsyncTask;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvavan.supersound.manager.AudioEditor;
import com.solvavan.supersound.manager.AudioListManager;
import com.solvavan.supersound.model.MediaItem;
import com.solvavan.supersound.util.FileUtils;
import com.solvavan.supersound.util.MediaUtils;
import com.yinpingjiandongqi.R;

import java.io.File;

/**
 * Despite its name, the adapter of the user's videos. Each row plays, converts to audio, renames,
 * deletes or shares its video; the conversion runs with a progress dialog that cancels it.
 */
public class ConvertDialog extends ClickableRecyclerAdapter<ConvertDialog.AudioItemViewHolder> {
    final Activity context;
    final AudioListManager mediaLibrary;
    /**
     * The conversion in progress, or null; cancelConvert cancels it and sets it back to null.
     */
    ConvertProgressListener convertTask;
    /**
     * The percent text of the most recently built progress dialog; each showProgressDialog call
     * replaces it.
     */
    TextView progressView;
    /**
     * onPostExecute dismisses this dialog, so showProgressDialog has to run before a conversion
     * task finishes.
     */
    private AlertDialog progressDialog;

    public ConvertDialog(Activity context, AudioListManager manager) {
        this.context = context;
        mediaLibrary = manager;
    }

    @Override
    public AudioItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AudioItemViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_item_convert, parent, false));
    }

    @Override
    public void onBindViewHolder(AudioItemViewHolder holder, int position) {
        // Positions run from 0 to getVideoCount() - 1, the same range getItemCount reports.
        MediaItem video = mediaLibrary.getVideo(position);
        holder.nameView.setText(video.getName());
        holder.durationView.setText(MediaUtils.formatDuration(video.getDuration()));
    }

    @Override
    public int getItemCount() {
        return mediaLibrary.getVideoCount();
    }

    /**
     * Builds a new dialog on every call, starting at "0%".
     */
    void showProgressDialog() {
        progressView = new TextView(context);
        progressView.setGravity(Gravity.CENTER);
        progressView.setPadding(0, 48, 0, 48);
        progressView.setText("0%");
        progressDialog = new AlertDialog.Builder(context)
                .setTitle(R.string.main_converting)
                .setView(progressView)
                .setNegativeButton(R.string.cancel, new CancelConvertClickListener())
                .setOnCancelListener(new DialogCancelListener(this))
                .show();
        // A tap outside no longer cancels the dialog, but the back key still does, and that also
        // reaches DialogCancelListener.
        progressDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * cancel(true) also interrupts doInBackground, and afterwards onCancelled runs instead of
     * onPostExecute. The cancelled dialog is already closed, so nothing here dismisses it. Once
     * convertTask is null, a second call does nothing.
     */
    void cancelConvert() {
        if (convertTask != null) {
            convertTask.cancel(true);
            convertTask = null;
        }
    }

    /**
     * An inner class, so each listener can reach both the row and the adapter.
     */
    class AudioItemViewHolder extends RecyclerView.ViewHolder {
        final TextView nameView;
        final TextView durationView;

        AudioItemViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            durationView = (TextView) itemView.findViewById(R.id.tv_duration);
            itemView.setOnClickListener(new ConvertItemClickListener(this, ConvertDialog.this));
            itemView.findViewById(R.id.btn_play).setOnClickListener(new PlayClickListener(this, ConvertDialog.this));
            itemView.findViewById(R.id.btn_convert).setOnClickListener(new ConvertClickListener(this, ConvertDialog.this));
            itemView.findViewById(R.id.btn_rename).setOnClickListener(new RenameClickListener(this, ConvertDialog.this));
            itemView.findViewById(R.id.btn_delete).setOnClickListener(new DeleteClickListener(this, ConvertDialog.this));
            itemView.findViewById(R.id.btn_share).setOnClickListener(new ShareClickListener(this, ConvertDialog.this));
        }
    }

    /**
     * Extracts the audio track of the video whose path it is given into the works folder.
     */
    class ConvertProgressListener extends AsyncTask<String, Void, String> {
        final ConvertDialog outer = ConvertDialog.this;
        // The output path without extension: the VideoEditor backend adds the one it writes.
        String outputBase;

        @Override
        protected String doInBackground(String... paths) {
            // Only the last dot is cut, and only when it is not the first character. For example,
            // "clip.v1.mp4" becomes "clip.v1_<millis>", while ".hidden" stays whole as
            // ".hidden_<millis>".
            String name = new File(paths[0]).getName();
            int dot = name.lastIndexOf('.');
            name = (dot > 0 ? name.substring(0, dot) : name) + "_" + System.currentTimeMillis();
            // Set before the backend starts, so onCancelled sees it unless the task was cancelled
            // before doInBackground ran; in that case it is null and nothing is deleted.
            outputBase = new File(FileUtils.getDirectory(), name).getAbsolutePath();
            AudioEditor editor = AudioEditor.create(paths[0], outputBase + ".aac");
            editor.setProgressCallback(new ProgressListener(this));
            // The result is a path on success or null on failure; onPostExecute treats null as a
            // failed conversion.
            return editor.getAudioTrack(paths[0], outputBase + ".aac");
        }

        @Override
        protected void onPostExecute(String result) {
            // Dismissed before the branch, so the dialog closes on both success and failure.
            progressDialog.dismiss();
            if (result == null) {
                MediaUtils.showToast(R.string.main_convert_fail);
                return;
            }
            // The library gets the new audio before the result dialog shows it.
            mediaLibrary.addAudio(result);
            new ConvertResultDialog(context, result).show();
        }

        // Runs once the backend has returned: whatever it wrote of the track is not kept.
        @Override
        protected void onCancelled(String result) {
            // listFiles gives null when the folder is missing or cannot be read, so the null check
            // is needed before the loop.
            File[] files = FileUtils.getDirectory().listFiles();
            if (outputBase == null || files == null) {
                return;
            }
            for (File file : files) {
                // The dot after the base keeps other conversions' files apart. With base
                // "clip_12", the file "clip_12.aac" is deleted, but "clip_123.aac" is not.
                if (file.getAbsolutePath().startsWith(outputBase + ".")) {
                    file.delete();
                }
            }
        }
    }
}
