/*
 * Toggles selection of the tapped row's audio in the AudioListManager, finding it by the holder's
 * bound position.
 */
package com.solvavan.supersound.adapter;

import android.view.View;

class MyAudioCheckClickListener implements View.OnClickListener {
    final MyAudioAdapter.MyAudioViewHolder holder;

    final MyAudioAdapter outer;

    MyAudioCheckClickListener(MyAudioAdapter.MyAudioViewHolder viewHolder, MyAudioAdapter adp) {
        holder = viewHolder;
        outer = adp;
    }

    @Override
    public void onClick(View v) {
        outer.mediaLibrary.toggleSelection(this.holder.getBoundPosition());
    }

}
