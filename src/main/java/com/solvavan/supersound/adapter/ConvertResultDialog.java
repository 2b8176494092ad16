/*
 * Shows the one audio file a conversion produced as a one-row list inside an AlertDialog. The
 * constructor wraps the path in a MediaItem and registers this adapter as its own item click
 * listener. The row's click listener gets the holder and the adapter, and onItemClick plays the
 * list from the tapped position in MusicPlayActivity.
 */
package com.solvavan.supersound.adapter;

import android.app.Activity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvavan.supersound.MusicPlayActivity;
import com.solvavan.supersound.adapter.listener.RecyclerItemClickListener;
import com.solvavan.supersound.model.MediaItem;
import com.solvavan.supersound.util.MediaUtils;
import com.yinpingjiandongqi.R;

import java.io.File;
import java.util.ArrayList;

/**
 * Despite its name, the adapter of the audio a conversion made; show() puts it in a dialog. A tap
 * on its row plays the audio.
 */
public class ConvertResultDialog extends ClickableRecyclerAdapter<ConvertResultDialog.ResultViewHolder>
        implements RecyclerItemClickListener {
    final Activity context;
    final ArrayList<MediaItem> items = new ArrayList<>();

    public ConvertResultDialog(Activity context, String path) {
        this.context = context;
        // Only the path and name are set, so the duration shown is whatever MediaItem returns when
        // no duration has been given.
        MediaItem item = new MediaItem();
        item.setPath(path);
        item.setName(new File(path).getName());
        items.add(item);
        setOnItemClickListener(this);
    }

    /**
     * Each call builds a new RecyclerView and a new dialog. The confirm button has no listener, so
     * it only closes the dialog.
     */
    public void show() {
        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(this);
        new AlertDialog.Builder(context)
                .setTitle(R.string.main_convert_done)
                .setView(recyclerView)
                .setPositiveButton(R.string.sure, null)
                .show();
    }

    @Override
    public ResultViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ResultViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_item_convert_result, parent, false));
    }

    @Override
    public void onBindViewHolder(ResultViewHolder holder, int position) {
        MediaItem item = items.get(position);
        holder.nameView.setText(item.getName());
        holder.durationView.setText(MediaUtils.formatDuration(item.getDuration()));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onItemClick(ViewGroup parent, View view, int position) {
        // Skips negative positions such as RecyclerView.NO_POSITION (-1), which a row reports when
        // it is not bound.
        if (position >= 0) {
            // The whole list is passed, so playback gets the single item at index 0.
            MusicPlayActivity.start(context, items, position);
        }
    }

    class ResultViewHolder extends RecyclerView.ViewHolder {
        final TextView nameView;
        final TextView durationView;

        ResultViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            durationView = (TextView) itemView.findViewById(R.id.tv_duration);
            itemView.setOnClickListener(new ResultItemClickListener(this, ConvertResultDialog.this));
        }
    }
}
