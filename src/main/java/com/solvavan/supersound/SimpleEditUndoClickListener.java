/*
 * Undo dialog handler for the simple editor that pops the newest entry and reloads the tools on
 * the path now on top. When no entry is left, it disables undo and redo and falls back to
 * originalPath.
 */
package com.solvavan.supersound;

import android.content.DialogInterface;

class SimpleEditUndoClickListener implements DialogInterface.OnClickListener {
    final SimpleEditActivity activity;

    SimpleEditUndoClickListener(SimpleEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (!activity.undoStack.empty()) {
            activity.undoStack.pop();
            if (!activity.undoStack.empty()) {
                activity.currentPath = activity.undoStack.peek().path;
                activity.initTool(activity.currentPath);
                return;
            }
        }
        // Also reached when the stack was already empty, so undoing with nothing to undo still
        // resets to originalPath.
        activity.undoButton.setEnabled(false);
        activity.redoButton.setEnabled(false);
        activity.currentPath = activity.originalPath;
        activity.initTool(activity.currentPath);
    }
}
