/*
 * Named list of media items. It is built either from a path, taking the file name as its name with
 * an empty list, or from a directory name and a given list.
 */
package com.solvavan.supersound.model;

import java.io.File;
import java.util.ArrayList;

public class MediaGroup {
    private ArrayList<MediaItem> items;
    private String name;
    private String path;//如果通过path构造的，则name就是这个文件的name，否则和group一样

    public MediaGroup(String path) {
        this.path = path;
        name = new File(path).getName();
        items = new ArrayList<>();
    }

    /**
     * This form leaves path null and stores the passed list itself rather than a copy.
     */
    public MediaGroup(String dirName, ArrayList<MediaItem> items) {
        this.name = dirName;
        this.items = items;
    }

    public String getName() {
        return name;
    }

    public ArrayList<MediaItem> getItems() {
        return items;
    }
    
}
