/*
 * Mutable record of one media file: its name, path, size, date added, duration and list index,
 * plus helpers derived from the name.
 */
package com.solvavan.supersound.model;

import com.solvavan.supersound.util.FileUtils;
import com.solvavan.supersound.util.MediaUtils;

public class MediaItem {
    private String name, path;
    private long size, dateAdded, duration;
    /**
     * -1 until setIndex assigns a position.
     */
    private int index = -1;

    public long getDuration() {
        // Zero means not yet known: the duration is read once through MediaUtils and cached. If
        // the read itself returns zero, the next call reads again.
        if (duration == 0){
            duration = MediaUtils.getDuration(path);
        }
        return duration;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setDateAdded(long dateAdded) {
        this.dateAdded = dateAdded;
    }

    public long getDateAdded() {
        return dateAdded;
    }


    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getSize() {
        return size;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public int getIndex() {
        return index;
    }


    public String getNameWithoutExtension() {
        String name = this.name;
        if (name != null) {
            int pos = name.lastIndexOf(".");
            // pos > 0 keeps a name that starts with a dot whole, e.g. .nomedia stays .nomedia.
            // song.mp3 gives song, and a.b.mp3 gives a.b.
            if (pos > 0) {
                name = this.name.substring(0, pos);
            }
        }
        return name;
    }

    /**
     * The type of the name's extension (FileUtils.typeOf), so a rename can keep the extension.
     */
    public int getType() {
        return FileUtils.typeOf(name);
    }
}
