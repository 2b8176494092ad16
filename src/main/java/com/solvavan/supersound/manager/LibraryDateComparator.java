package com.solvavan.supersound.manager;

import java.util.Comparator;

import com.solvavan.supersound.model.MediaItem;

/**
 * Newest first by dateAdded, with null items sorted after all others. Dates 5 and 9 put 9 first.
 */
class LibraryDateComparator implements Comparator<MediaItem> {
    final MediaLibrary library;

    LibraryDateComparator(MediaLibrary library) {
        this.library = library;
    }

    @Override
    public int compare(MediaItem item1, MediaItem item2) {
        if (item1 == null && item2 == null) return 0;
        if (item1 == null) return 1;
        if (item2 == null) return -1;
        // Arguments are swapped on purpose to get descending order. Long.compare avoids the
        // overflow of subtracting the values.
        return Long.compare(item2.getDateAdded(),item1.getDateAdded());
    }
}
