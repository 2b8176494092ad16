package com.lansosdk.videoeditor;

/**
 * Stands in for the LanSoSdk video editor's progress listener (com.lansosdk.videoeditor, not a
 * served artifact), lower-case name as in the SDK. Part of the small working replacement of
 * VideoEditor that runs Debian's ffmpeg.
 */
public interface onVideoEditorProgressListener {
    /**
     * @param percent 0..100 of the running execute* call, on the calling thread
     */
    void onProgress(VideoEditor v, int percent);
}
