/*
 * Wraps another progress listener for one step of a safeConcat run. It forwards most callbacks,
 * and on a successful finish it swaps the replacement into the list and resumes concatenation at
 * the next index with the original delegate. onProcessStageStart is not forwarded.
 */
package com.welnedor.ffmpeg;

import java.io.File;
import java.util.List;

class RetryProgressListener implements FFmpegHelper.OnProgressChangedListener {
    final FFmpegHelper.OnProgressChangedListener delegate;
    final List<String>      files;
    final int               index;
    final String            replacement;
    final File              tempRoot;
    final String            output;
    final FFmpegHelper      helper;

    RetryProgressListener(FFmpegHelper h,
        FFmpegHelper.OnProgressChangedListener del,
        List<String>      files,
        int               index,
        String            replacement,
        File              tempRoot,
        String            output) {
        this.helper         = h;
        this.delegate       = del;
        this.files          = files;
        this.index          = index;
        this.replacement    = replacement;
        this.tempRoot       = tempRoot;
        this.output         = output;
    }

    public void onPreExecute(boolean forceQuit) {
        delegate.onPreExecute(forceQuit);
    }

    public void onPostExecute(boolean forceQuit, boolean success) {
        // A cancelled or failed step ends the chain, and the delegate receives that outcome
        // directly.
        if (forceQuit || !success) {
            delegate.onPostExecute(forceQuit, success);
            return;
        }

        // Removing and then adding at the same index keeps the size. For example, with files [a,
        // b, c], index 1 and replacement r, the list becomes [a, r, c] and safeConcat resumes at
        // 2. The list is changed in place, so it must be modifiable and index must be in range.
        files.remove(index);
        files.add(index, replacement);
        helper.safeConcat(files, index + 1, 
            tempRoot, 
            output, delegate);
    }

    public void onProcessStageStart(String currentSessionDesc) {
    }

    public void onProcessStageEnd() {
        delegate.onProcessStageEnd();
    }

    public void onProgressChanged(double current, double totalDur) {
        delegate.onProgressChanged(current, totalDur);
    }
}
