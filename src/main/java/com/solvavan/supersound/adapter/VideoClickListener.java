/*
 * Forwards a tap on a VideoAdapter row to dispatchItemClick with the holder's position, read when
 * the tap happens.
 */
package com.solvavan.supersound.adapter;

import android.view.View;

class VideoClickListener implements View.OnClickListener {
    final VideoAdapter.VideoViewHolder holder;

    final VideoAdapter outer;

    VideoClickListener(VideoAdapter.VideoViewHolder holder, VideoAdapter adp) {
        this.holder = holder;
        outer = adp;
    }

    @Override
    public void onClick(View v) {
        outer.dispatchItemClick(v, this.holder.getPosition());
    }
}
