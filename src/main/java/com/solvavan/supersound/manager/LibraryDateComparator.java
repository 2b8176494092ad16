/*
 * Orders library items the same way as the list manager's comparator: null items go last, and a
 * larger dateAdded sorts earlier.
 */
package com.solvavan.supersound.manager;

import java.util.Comparator;

import com.solvavan.supersound.model.MediaItem;

class LibraryDateComparator implements Comparator<MediaItem> {
    final MediaLibrary library;

    LibraryDateComparator(MediaLibrary library) {
        this.library = library;
    }

    @Override
    public int compare(MediaItem mediaItem, MediaItem mediaItem1) {
        if (mediaItem == null && mediaItem1 == null) return 0;
        if (mediaItem == null) return 1;
        if (mediaItem1 == null) return -1;
        // Putting the second argument first reverses the order. Equal dates return 0, so a stable
        // sort keeps them in their existing order.
        return Long.compare(mediaItem1.getDateAdded(),mediaItem.getDateAdded());
    }
}
