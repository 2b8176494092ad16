/*
 * Turns FFmpeg progress into a whole percentage for the editor.
 */
package com.solvavan.supersound.manager;

import com.welnedor.ffmpeg.FFmpegHelper;

class FFmpegProgressListener extends FFmpegHelper.SimpleOnProgressChangedListener {
    final AudioEditor editor;

    FFmpegProgressListener(AudioEditor editor) {
        this.editor = editor;
    }

    @Override
    public void onProgressChanged(double progress, double total) {
        // E.g. 30 of 120 gives 25; the int cast truncates any fraction.
        int p = (int) (progress / total * 100);
        editor.notifyProgress(p);
    }
}
