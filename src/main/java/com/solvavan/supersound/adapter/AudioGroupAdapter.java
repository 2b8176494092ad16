/*
 * Lists the media library's groups in a RecyclerView. Each row shows a group's name, its item
 * count and a cover image. Row count and row data are read from MediaLibrary by position on every
 * bind, so the adapter keeps no copy of the groups. Row clicks go through the base class's
 * dispatchItemClick to whatever listener was set there.
 */
package com.solvavan.supersound.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.solvavan.supersound.model.MediaGroup;
import com.solvavan.supersound.model.MediaItem;
import com.solvavan.supersound.manager.MediaLibrary;
import com.solvavan.supersound.util.MediaUtils;
import com.yinpingjiandongqi.R;

import java.io.File;

public class AudioGroupAdapter extends ClickableRecyclerAdapter<AudioGroupAdapter.AudioGroupViewHolder> {

    private MediaLibrary mediaLibrary;

    private LayoutInflater inflater;

    /**
     * The inflater is taken from the activity once and reused for every row, and Glide later
     * borrows its context to load covers.
     */
    public AudioGroupAdapter(Activity context, MediaLibrary library) {
        mediaLibrary = library;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return mediaLibrary.getGroupCount();
    }

    @Override
    public void onBindViewHolder(AudioGroupViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public AudioGroupViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AudioGroupViewHolder(inflater.inflate(R.layout.layout_item_select_audiogroup,
                parent, false));
    }

    class AudioGroupViewHolder extends RecyclerView.ViewHolder {

        TextView durationView;
        TextView nameView;
        ImageView iconView;

        AudioGroupViewHolder(View itemView) {
            super(itemView);
            durationView = (TextView) itemView.findViewById(R.id.tv_duration);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            iconView = (ImageView) itemView.findViewById(R.id.icon_group);
            iconView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            itemView.setOnClickListener(v -> {
                // The position is read at click time, so it follows rows that moved after binding;
                // RecyclerView can return NO_POSITION (-1) when the holder has no current
                // position.
                dispatchItemClick(v, getAdapterPosition());
            });
        }

        void bind(int position) {
            MediaGroup group = mediaLibrary.getGroup(position);
            durationView.setText(group.getItems().size() + MediaUtils.getString(R.string.video));
            nameView.setText(group.getName());
            // the first item of the group serves as its cover
            if (group.getItems().size() > 0) {
                MediaItem audio = group.getItems().get(0);
                if (audio != null) {
                    Glide.with(inflater.getContext()).load(new File(audio
                            .getPath())).into(iconView);
                }
            }
        }

    }

}
