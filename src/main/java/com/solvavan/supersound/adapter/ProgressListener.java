package com.solvavan.supersound.adapter;

import com.solvavan.supersound.manager.AudioEditor;

class ProgressListener implements AudioEditor.ProgressCallback {

    final ConvertDialog.ConvertProgressListener holder;

    ProgressListener(ConvertDialog.ConvertProgressListener holder) {
        this.holder = holder;
    }

    @Override
    public void onProgress(int progress) {
        // Values of 100 or more are dropped, so the label stops at the last lower value, such as
        // "99%".
        if (progress >= 100) {
            return;
        }
        String p = progress + "%";
        holder.outer.progressView.setText(p);
    }

}
