/*
 * Shows the AudioListManager's audio files on top of AdRecyclerAdapter, one row per file with its
 * duration, name and a number badge. The rename icon, the more icon, the play area and the row
 * body each have their own listener. Each listener looks the item up again by the holder's bound
 * position instead of keeping it. The badge shows the selection order while the manager is in
 * select mode and the row number otherwise.
 */
package com.solvavan.supersound.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvavan.supersound.ad.holder.AdViewHolder;
import com.solvavan.supersound.model.MediaItem;
import com.solvavan.supersound.manager.AudioListManager;
import com.solvavan.supersound.util.MediaUtils;
import com.yinpingjiandongqi.R;

public class MyAudioAdapter extends AdRecyclerAdapter {

    AudioListManager mediaLibrary;
    /**
     * Optional receiver for row taps and more-icon taps; the click listeners check it for null.
     */
    MyAudioListener listener;

    public MyAudioAdapter(Activity context, AudioListManager libraryManager) {
        super(context, "AD_SLOT_ID_MY_AUDIO");
        mediaLibrary = libraryManager;
    }

    public void setListener(MyAudioListener listener) {
        this.listener = listener;
    }

    @Override
    AdViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new MyAudioViewHolder(inflater.inflate(R.layout.layout_item_myaudio, parent, false));
    }

    @Override
    public int getDataCount() {
        // Rows come straight from the manager, so a reload appears at the next rebind.
        return mediaLibrary.getAudioCount();
    }

    class MyAudioViewHolder extends AdViewHolder {

        View rlPlay;
        TextView durationView;
        TextView nameView;
        TextView countView;

        MyAudioViewHolder(View itemView) {
            super(itemView);
            rlPlay = itemView.findViewById(R.id.rl_p);
            durationView = (TextView) itemView.findViewById(R.id.tv_duration);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            countView = (TextView) itemView.findViewById(R.id.tv_count);
            // Listeners are attached once per holder and read the holder's bound position when
            // tapped, not a position captured here.
            itemView.findViewById(R.id.ic_rename).setOnClickListener(new MyAudioRenameClickListener(this, MyAudioAdapter.this));
            itemView.findViewById(R.id.ic_more).setOnClickListener(new MyAudioMoreClickListener(this, MyAudioAdapter.this));
            itemView.setOnClickListener(new MyAudioItemClickListener(this, MyAudioAdapter.this));
            rlPlay.setOnClickListener(new MyAudioCheckClickListener(this, MyAudioAdapter.this));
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
            // Both branches set the badge background, because a recycled holder may last have been
            // bound in the other mode.
            if (mediaLibrary.isSelectMode()) {
                countView.setBackgroundResource(R.drawable.select_video_btn_bg);
                // -1 means the item is not selected
                int order = audio.getIndex();
                if (order == -1) {
                    countView.setSelected(false);
                } else {
                    // Order 0 shows "1" and order 2 shows "3"; an unselected item gets an empty,
                    // unselected badge.
                    cs = (order + 1) + "";
                    countView.setSelected(true);
                }
            } else {
                countView.setBackgroundColor(Color.TRANSPARENT);
                // Outside select mode the badge numbers rows from 1, so position 4 shows "5".
                cs = (position + 1) + "";
            }
            countView.setText(cs);
        }
    }

    @Override
    void refresh() {
        mediaLibrary.reload();
    }

    public interface MyAudioListener {
        void onMoreClick(View view, int position);

        void onItemClick(int position);
    }
}
