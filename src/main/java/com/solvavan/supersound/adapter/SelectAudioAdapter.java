/*
 * Lists the media library's audio files on top of AdRecyclerAdapter, in single-select or
 * multi-select mode fixed at construction. Each row shows a duration, a name and a badge. In
 * multi-select mode the badge shows the item's selection order and the play area gets its own
 * SelectAudioPlayListener. In single-select mode the badge shows the row number on a transparent
 * background. In both modes a tap on the row body is forwarded through dispatchItemClick.
 */
package com.solvavan.supersound.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvavan.supersound.ad.holder.AdViewHolder;
import com.solvavan.supersound.model.MediaItem;
import com.solvavan.supersound.manager.MediaLibrary;
import com.solvavan.supersound.util.MediaUtils;
import com.yinpingjiandongqi.R;

public class SelectAudioAdapter extends AdRecyclerAdapter {

    MediaLibrary mediaLibrary;
    /**
     * Set only in the constructor, so each holder fixes its listeners and badge background once,
     * when it is created.
     */
    private boolean multiSelect;

    public SelectAudioAdapter(Activity context, MediaLibrary libraryManager, boolean multiSelect) {
        super(context, "AD_SLOT_ID_AUDIO");
        this.multiSelect = multiSelect;
        mediaLibrary = libraryManager;
    }

    @Override
    AdViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new AudioViewHolder(inflater.inflate(R.layout.layout_item_select_audio, parent, false));
    }

    @Override
    public int getDataCount() {
        return mediaLibrary.getAudioCount();
    }

    class AudioViewHolder extends AdViewHolder {

        View rlPlay;
        TextView durationView;
        TextView nameView;
        TextView countView;

        AudioViewHolder(View itemView) {
            super(itemView);
            rlPlay = itemView.findViewById(R.id.rl_p);
            durationView = (TextView) itemView.findViewById(R.id.tv_duration);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            countView = (TextView) itemView.findViewById(R.id.tv_count);
            if (multiSelect) {
                rlPlay.setOnClickListener(new SelectAudioPlayListener(this, SelectAudioAdapter.this));
            } else {
                // Done once here rather than in onPositionBound, because the mode does not change
                // for this adapter.
                countView.setBackgroundColor(Color.TRANSPARENT);
            }
            itemView.setOnClickListener(new SelectAudioClickListener(this, SelectAudioAdapter.this));
        }

        @Override
        public void onPositionBound(int position) {
            MediaItem audio = mediaLibrary.getAudio(position);
            if (audio == null) {
                return;
            }
            durationView.setText(MediaUtils.formatDuration(audio.getDuration()));
            nameView.setText(audio.getName());
            String cs = "";
            if (multiSelect) {
                // -1 means the item is not selected
                int order = audio.getIndex();
                if (order == -1) {
                    countView.setSelected(false);
                } else {
                    // Order 0 shows "1", while -1 leaves the badge empty and unselected.
                    cs = (order + 1) + "";
                    countView.setSelected(true);
                }
            } else {
                // Single-select mode numbers rows from 1, so position 0 shows "1".
                cs = (position + 1) + "";
            }
            countView.setText(cs);
        }
    }
}
