/*
 * Starts converting one row's item by showing ConvertDialog's progress dialog and running a new
 * ConvertProgressListener task, kept in convertTask, on the item's path.
 */
package com.solvavan.supersound.adapter;

import android.os.AsyncTask;
import android.view.View;

import com.solvavan.supersound.model.MediaItem;

class ConvertClickListener implements View.OnClickListener {
    final ConvertDialog.AudioItemViewHolder holder;

    final ConvertDialog outer;

    ConvertClickListener(ConvertDialog.AudioItemViewHolder viewHolder,
                         ConvertDialog adp) {
        holder = viewHolder;
        outer = adp;
    }

    @Override
    public void onClick(View v) {
        MediaItem video = outer.mediaLibrary.getVideo(this.holder.getPosition());
        if (video == null) {
            return;
        }
        outer.showProgressDialog();
        outer.convertTask = outer.new ConvertProgressListener();
        // THREAD_POOL_EXECUTOR lets the task run beside other AsyncTasks instead of queueing on
        // the default serial executor.
        outer.convertTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, video.getPath());
    }

}
