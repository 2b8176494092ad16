package com.solvavan.supersound.adapter;

import android.view.View;

import com.solvavan.supersound.model.MediaItem;
import com.solvavan.supersound.dialog.OpenFileAction;

class ShareClickListener implements View.OnClickListener {
    final ConvertDialog.AudioItemViewHolder holder;

    final ConvertDialog outer;

    ShareClickListener(ConvertDialog.AudioItemViewHolder viewHolder,
                       ConvertDialog adp) {
        holder = viewHolder;
        outer = adp;
    }

    @Override
    public void onClick(View v) {
        MediaItem video = outer.mediaLibrary.getVideo(this.holder.getPosition());
        if (video == null) {
            // No item at the position means nothing is shown.
            return;
        }
        OpenFileAction action = new OpenFileAction(outer.context, video.getPath(), "video/*");
        action.show();
    }

}
