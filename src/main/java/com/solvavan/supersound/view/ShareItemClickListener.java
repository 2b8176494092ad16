package com.solvavan.supersound.view;

import android.view.View;

class ShareItemClickListener implements View.OnClickListener {
    final ShareView.ShareItemView dialog;
    final String targetKey;
    final ShareView.ShareMenu menu;

    ShareItemClickListener(ShareView.ShareItemView outerInstance, ShareView.ShareMenu menu, String targetKey) {
        this.dialog = outerInstance;
        this.menu = menu;
        this.targetKey = targetKey;
    }

    @Override
    public void onClick(View v) {
        // Used as the index into the helper's resolveInfos, so both must share one order.
        int pos = menu.getAdapterPosition();
        // targetKey goes in as shareTo's fromWhere argument.
        dialog.shareView.shareHelper.shareTo(dialog.shareView.getContext(), pos, targetKey);
        dialog.shareView.activity.finish();
    }
}
