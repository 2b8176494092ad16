/*
 * Video form of the media list. It lays out a vertical list, attaches a ConvertDialog adapter
 * built over the list manager, and opens the player for a tapped row.
 */
package com.solvavan.supersound.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.solvavan.supersound.VideoPlayActivity;
import com.solvavan.supersound.adapter.ConvertDialog;
import com.solvavan.supersound.adapter.listener.RecyclerItemClickListener;
import com.solvavan.supersound.manager.AudioListManager;
import com.solvavan.supersound.model.MediaItem;

public class VideoListFragment extends MediaListFragment implements RecyclerItemClickListener{
    @Override
    boolean isAudioList() {
        // Marks this list as holding video rather than audio.
        return false;
    }

    @Override
    void initList(RecyclerView recyclerView, AudioListManager listManager) {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter goes into the inherited field so the base class can reach it, while this
        // fragment registers itself for row clicks.
        adapter = new ConvertDialog(getActivity(), listManager);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(ViewGroup parent, View view, int position) {
        // The row position is used directly as an index into the manager's videos, so it must
        // match the adapter's row order.
        MediaItem item = manager.getVideo(position);
        VideoPlayActivity.start(getActivity(), item.getPath(), true);
    }
}
