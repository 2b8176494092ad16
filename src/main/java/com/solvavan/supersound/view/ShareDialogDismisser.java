/*
 * Click listener that dismisses the ShareView held by the given share item view.
 */
package com.solvavan.supersound.view;

import android.view.View;

class ShareDialogDismisser implements View.OnClickListener {
    final ShareView.ShareItemView adapter;

    ShareDialogDismisser(ShareView.ShareItemView adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.shareView.dismiss();
    }
}
