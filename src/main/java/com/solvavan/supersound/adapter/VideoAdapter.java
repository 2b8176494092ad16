/*
 * Lists the media library's videos on top of AdRecyclerAdapter. Each row shows an image loaded by
 * Glide from the video's path, its name and its formatted duration. Row taps go through
 * VideoClickListener to dispatchItemClick. The row count and row data are read from the library by
 * position on each bind.
 */
package com.solvavan.supersound.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.solvavan.supersound.ad.holder.AdViewHolder;
import com.solvavan.supersound.model.MediaItem;
import com.solvavan.supersound.manager.MediaLibrary;
import com.solvavan.supersound.util.MediaUtils;
import com.yinpingjiandongqi.R;

public class VideoAdapter extends AdRecyclerAdapter {

    private MediaLibrary mediaLibrary;

    public VideoAdapter(Activity context, MediaLibrary library) {
        super(context, "AD_SLOT_ID_VIDEO");
        mediaLibrary = library;
    }

    @Override
    AdViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new VideoViewHolder(inflater.inflate(R.layout.layout_item_select_video, parent,
                false));
    }

    @Override
    public int getDataCount() {
        return mediaLibrary.getVideoCount();
    }


    class VideoViewHolder extends AdViewHolder {
        ImageView iconView;
        TextView nameView;
        TextView durationView;

        VideoViewHolder(View itemView) {
            super(itemView);
            iconView = (ImageView) itemView.findViewById(R.id.ic);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            durationView = (TextView) itemView.findViewById(R.id.tv_time);
            // Attached once per holder; the listener reads the position at tap time.
            itemView.setOnClickListener(new VideoClickListener(this, VideoAdapter.this));
        }

        @Override
        public void onPositionBound(int position) {
            MediaItem item = mediaLibrary.getVideo(position);
            // Glide replaces any earlier request on this ImageView, so a recycled row loads the
            // new path instead of keeping the old image's request.
            Glide.with(context).load(item.getPath()).into(iconView);
            nameView.setText(item.getName());
            durationView.setText(MediaUtils.formatDuration(item.getDuration()));
        }
    }
}
