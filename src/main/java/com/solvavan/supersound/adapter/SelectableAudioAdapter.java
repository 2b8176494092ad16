/*
 * Lists the media library's selectable audio items, through getSelectableAudioCount and
 * getSelectableAudio, on top of AdRecyclerAdapter. The mode, single-select or multi-select, is
 * fixed at construction. In multi-select mode the play area gets an AudioCheckClickListener and
 * the badge shows the item's selection order. In single-select mode the badge shows the row number
 * on a transparent background. SelectableAudioClickListener forwards taps on the row body through
 * dispatchItemClick.
 */
package com.solvavan.supersound.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvavan.supersound.ad.holder.AdViewHolder;
import com.solvavan.supersound.model.MediaItem;
import com.solvavan.supersound.manager.MediaLibrary;
import com.solvavan.supersound.util.MediaUtils;
import com.yinpingjiandongqi.R;

public class SelectableAudioAdapter extends AdRecyclerAdapter {

    MediaLibrary mediaLibrary;
    /**
     * Never changed after the constructor, so each holder decides its listeners and badge
     * background once.
     */
    private boolean multiSelect;

    /**
     * This class's own inflater, built from the activity in the constructor, is the one that
     * createItemViewHolder uses.
     */
    private LayoutInflater inflater;

    public SelectableAudioAdapter(Activity context, MediaLibrary libraryManager, boolean multiSelect) {
        super(context, "AD_SLOT_ID_AUDIO");
        this.multiSelect = multiSelect;
        mediaLibrary = libraryManager;
        inflater = LayoutInflater.from(context);
    }

    @Override
    AdViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new SelectableAudioViewHolder(inflater.inflate(R.layout.layout_item_select_audio, parent, false));
    }

    @Override
    public int getDataCount() {
        return mediaLibrary.getSelectableAudioCount();
    }

    class SelectableAudioViewHolder extends AdViewHolder {

        View rlPlay;
        TextView durationView;
        TextView nameView;
        TextView countView;


        SelectableAudioViewHolder(View itemView) {
            super(itemView);
            rlPlay = itemView.findViewById(R.id.rl_p);
            durationView = (TextView) itemView.findViewById(R.id.tv_duration);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            countView = (TextView) itemView.findViewById(R.id.tv_count);
            if (multiSelect) {
                rlPlay.setOnClickListener(new AudioCheckClickListener(this, SelectableAudioAdapter.this));
            } else {
                // Set once per holder, because the mode is fixed for this adapter.
                countView.setBackgroundColor(Color.TRANSPARENT);
            }
            itemView.setOnClickListener(new SelectableAudioClickListener(this, SelectableAudioAdapter.this));
        }

        @Override
        public void onPositionBound(int position) {
            MediaItem audio = mediaLibrary.getSelectableAudio(position);
            durationView.setText(MediaUtils.formatDuration(audio.getDuration()));
            nameView.setText(audio.getName());
            String cs = "";
            if (multiSelect) {
                // -1 means the item is not selected
                int order = audio.getIndex();
                if (order == -1) {
                    countView.setSelected(false);
                } else {
                    // Order 0 shows "1" and order 3 shows "4"; -1 leaves the badge empty and
                    // unselected.
                    cs = (order + 1) + "";
                    countView.setSelected(true);
                }
            } else {
                // Single-select mode numbers rows from 1, so position 2 shows "3".
                cs = (position + 1) + "";
            }
            countView.setText(cs);
        }
    }
}
