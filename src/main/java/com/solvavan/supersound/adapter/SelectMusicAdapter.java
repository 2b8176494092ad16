/*
 * Lists the media library's audio files so that one track can be chosen, with a volume bar on the
 * chosen row. MusicClickListener stores the tapped position in selectedPosition, reports it
 * through the base class's click dispatch, and rebinds all rows. bind then shows the volume bar
 * only on that row and resets every other row's bar to 100 and "100%". A VolumeSeekListener is
 * attached to each row's seek bar, and clearSelection puts every row back in the collapsed state.
 */
package com.solvavan.supersound.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.solvavan.supersound.model.MediaItem;
import com.solvavan.supersound.manager.MediaLibrary;
import com.solvavan.supersound.util.MediaUtils;
import com.yinpingjiandongqi.R;

public class SelectMusicAdapter extends ClickableRecyclerAdapter<SelectMusicAdapter.MusicViewHolder> {

    private MediaLibrary mediaLibrary;

    private LayoutInflater inflater;

    /**
     * Adapter position of the chosen row, or -1 when none is chosen; -1 never matches a bound
     * position, so every row then stays collapsed.
     */
    int selectedPosition = -1;

    public SelectMusicAdapter(Activity context, MediaLibrary mediaLibrary) {
        this.mediaLibrary = mediaLibrary;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return mediaLibrary.getAudioCount();
    }

    /**
     * Takes a position and a volume, unlike the base class's RecyclerItemClickListener; the
     * overloaded setter below sets only this one.
     */
    OnItemClickListener itemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(MusicViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public MusicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MusicViewHolder(inflater.inflate(R.layout.layout_item_select_music, parent, false));
    }

    class MusicViewHolder extends RecyclerView.ViewHolder {

        View volumeLayout;
        TextView durationView;
        TextView nameView;
        TextView countView;
        TextView progressView;
        SeekBar volumeSeekBar;

        MusicViewHolder(View itemView) {
            super(itemView);
            volumeLayout = itemView.findViewById(R.id.ll_volume);
            durationView = (TextView) itemView.findViewById(R.id.tv_duration);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            countView = (TextView) itemView.findViewById(R.id.tv_count);
            progressView = (TextView) itemView.findViewById(R.id.tv_progress);
            volumeSeekBar = (SeekBar) itemView.findViewById(R.id.seekBar);
            itemView.setOnClickListener(new MusicClickListener(this, SelectMusicAdapter.this));
            volumeSeekBar.setOnSeekBarChangeListener(new VolumeSeekListener(this, SelectMusicAdapter.this));
        }

        void bind(int position) {
            MediaItem audio = mediaLibrary.getAudio(position);
            if (audio == null) {
                return;
            }
            durationView.setText(MediaUtils.formatDuration(audio.getDuration()));
            nameView.setText(audio.getName());
            // The badge numbers rows from 1, so position 0 shows "1".
            countView.setText((position + 1) + "");
            // only the selected item shows its volume bar; others are reset to full volume
            if (position == selectedPosition) {
                volumeLayout.setVisibility(View.VISIBLE);
            } else {
                // Resetting here means a row that loses selection, or a recycled holder, comes
                // back at 100. For example, select row 2 and then row 5: the rebind resets row 2's
                // bar to 100 and "100%".
                volumeSeekBar.setProgress(100);
                progressView.setText("100%");
                volumeLayout.setVisibility(View.GONE);
            }
        }

    }

    public void clearSelection() {
        selectedPosition = -1;
        notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        void onItemClick(int position, int volume);
    }
}
