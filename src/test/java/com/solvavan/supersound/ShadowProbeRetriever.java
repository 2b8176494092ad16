/*
 * Robolectric shadow of MediaMetadataRetriever that remembers the path passed to setDataSource.
 * For keys the stock shadow has no value for, it answers from the real file through the Fixtures
 * helpers. Values registered with the stock shadow still take precedence.
 */
package com.solvavan.supersound;

import android.media.MediaMetadataRetriever;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

/** Test shadow: answers a file's duration, size and streams from ffprobe (set in robolectric.properties). */
@Implements(MediaMetadataRetriever.class)
public class ShadowProbeRetriever extends ShadowMediaMetadataRetriever {
    /**
     * Stays null until setDataSource(String) runs, since only that overload is overridden here.
     */
    private String path;

    @Implementation
    @Override
    protected void setDataSource(String path) {
        this.path = path;
        super.setDataSource(path);
    }

    @Implementation
    @Override
    protected String extractMetadata(int key) {
        String given = super.extractMetadata(key);
        // Returns the stock answer when one exists, when no path was set, or when the path is not
        // an existing file.
        if (given != null || path == null || !new java.io.File(path).exists()) {
            return given;
        }
        switch (key) {
            case MediaMetadataRetriever.METADATA_KEY_DURATION:
                // Seconds become whole milliseconds as text, e.g. 2.9996 s gives "3000".
                return String.valueOf(Math.round(Fixtures.duration(new java.io.File(path)) * 1000));
            case MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH:
                return Fixtures.probe(path, "-select_streams", "v:0", "-show_entries", "stream=width");
            case MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT:
                return Fixtures.probe(path, "-select_streams", "v:0", "-show_entries", "stream=height");
            case MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO:
                // The presence keys answer "yes" when the stream list names that kind, and null
                // otherwise.
                return Fixtures.streams(new java.io.File(path)).contains("audio") ? "yes" : null;
            case MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO:
                return Fixtures.streams(new java.io.File(path)).contains("video") ? "yes" : null;
            default:
                return null;
        }
    }
}
