package com.solvavan.supersound.view;

import android.view.View;

class ShareDialogDismisser implements View.OnClickListener {
    final ShareView.ShareItemView outerInstance;

    ShareDialogDismisser(ShareView.ShareItemView outerInstance) {
        this.outerInstance = outerInstance;
    }

    @Override
    public void onClick(View dialog) {
        // Only dismisses the view; the activity stays open.
        outerInstance.shareView.dismiss();
    }
}
