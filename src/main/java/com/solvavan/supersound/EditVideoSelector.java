package com.solvavan.supersound;

/**
 * Loads a file into the editor's video player. The file already loaded is kept as it is, so
 * picking another music does not restart the video.
 */
class EditVideoSelector {
    final EditActivity activity;
    String loadedPath;

    EditVideoSelector(EditActivity activity) {
        this.activity = activity;
    }

    void select(String path) {
        if (path.equals(loadedPath)) {
            return;
        }
        loadedPath = path;
        activity.videoPlayer.setVideoPath(path);
    }
}
