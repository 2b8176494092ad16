/*
 * Undo dialog handler that drops the newest undoStack entry. It then reloads the tools on the path
 * now on top, or on originalPath once the stack is empty.
 */
package com.solvavan.supersound;

import android.content.DialogInterface;

class EditUndoClickListener implements DialogInterface.OnClickListener {
    final EditActivity activity;

    EditUndoClickListener(EditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // With nothing to undo, the click does nothing and the buttons keep their state.
        if (activity.undoStack.empty()) {
            return;
        }
        activity.undoStack.pop();
        activity.currentPath = activity.undoStack.empty() ? activity.originalPath :
                activity.undoStack.peek().path;
        // Undo and redo are both disabled as soon as the last entry is popped.
        if (activity.undoStack.empty()) {
            activity.undoButton.setEnabled(false);
            activity.redoButton.setEnabled(false);
        }
        activity.initTool(activity.currentPath);
    }
}
