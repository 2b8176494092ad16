package com.solvavan.supersound.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvavan.supersound.manager.MediaLibrary;
import com.solvavan.supersound.model.MediaGroup;
import com.solvavan.supersound.util.MediaUtils;
import com.yinpingjiandongqi.R;

/**
 * Adapter with one row per media group of the library; each row shows the group's name and item
 * count.
 */
public class SelectAudioAdapter extends ClickableRecyclerAdapter<SelectAudioAdapter.AudioViewHolder> {
    private MediaLibrary mediaLibrary;
    private LayoutInflater inflater;

    public SelectAudioAdapter(Activity context, MediaLibrary library) {
        this.mediaLibrary = library;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return mediaLibrary.getGroupCount();
    }

    @Override
    public void onBindViewHolder(AudioViewHolder holder, int position) {
        holder.onPositionBound(position);
    }

    @Override
    public AudioViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false lets the row use the parent's layout params
        // while RecyclerView attaches it later.
        return new AudioViewHolder(inflater.inflate(R.layout.layout_item_select_audiogroup, parent, false));
    }

    class AudioViewHolder extends RecyclerView.ViewHolder {
        TextView durationView;
        TextView nameView;

        AudioViewHolder(View itemView) {
            super(itemView);
            durationView = itemView.findViewById(R.id.tv_duration);
            nameView = itemView.findViewById(R.id.tv_name);
            // The listener is made once per holder and reused across rebinds, so it must read the
            // position at click time.
            itemView.setOnClickListener(new SelectAudioClickListener(this, SelectAudioAdapter.this));
        }

        void onPositionBound(int position) {
            MediaGroup group = mediaLibrary.getGroup(position);
            // Shows the number of items followed by the localized audio word, e.g. 12 items gives
            // "12" plus that text. It is a count, not a duration.
            String durationStr = group.getItems().size()+ MediaUtils.getString(R.string.audio);
            durationView.setText(durationStr);
            nameView.setText(group.getName());
        }
    }

}
