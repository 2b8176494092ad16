/*
 * Orders media items newest first by dateAdded and puts null items last.
 */
package com.solvavan.supersound.manager;

import java.util.Comparator;

import com.solvavan.supersound.model.MediaItem;

class AudioListDateComparator implements Comparator<MediaItem> {
    final AudioListManager manager;

    AudioListDateComparator(AudioListManager manager) {
        this.manager = manager;
    }

    @Override
    public int compare(MediaItem item1, MediaItem item2) {
        if (item1 == null && item2 == null) return 0;
        if (item1 == null) return 1;
        if (item2 == null) return -1;
        // The arguments are swapped for descending order. E.g. dates 200 and 100 give
        // Long.compare(100, 200) = -1, so 200 sorts first.
        return Long.compare(item2.getDateAdded(),item1.getDateAdded());
    }
}
