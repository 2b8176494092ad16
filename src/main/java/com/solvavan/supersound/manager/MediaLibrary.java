package com.solvavan.supersound.manager;

import android.os.Environment;

import com.solvavan.supersound.model.MediaGroup;
import com.solvavan.supersound.model.MediaItem;
import com.solvavan.supersound.util.MediaUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;

/**
 * Singleton holding the audio and video found on shared storage, newest first, and their folders.
 * The rows the adapters read are the lists limited to the selected folder and the filter. The
 * selectable audio rows are the audio rows; selecting one gives it the next MediaItem index.
 */
public class MediaLibrary {

    private static final int maxDepth = 4;
    private static volatile MediaLibrary instance;
    private ArrayList<MediaItem>
            allAudio = new ArrayList<>(),
            allVideo = new ArrayList<>(),
            audioRows = new ArrayList<>(),
            videoRows = new ArrayList<>(),
            selected = new ArrayList<>();
    private ArrayList<MediaGroup> groups = new ArrayList<>();
    // null = every folder
    private MediaGroup group;
    // lowercased; null = no filter
    private String filter;

    private MediaLibrary() {
    }

    /**
     * The first call scans shared storage on the calling thread.
     */
    public static MediaLibrary getInstance() {
        if (instance == null) {
            synchronized (MediaLibrary.class) {
                if (instance == null) {
                    MediaLibrary library = new MediaLibrary();
                    library.reload();
                    instance = library;
                }
            }
        }
        return instance;
    }

    /**
     * Scans shared storage again, synchronously. The lists and folders are rebuilt, the selection
     * and the folder choice are dropped; the filter stays.
     */
    public void reload() {
        allAudio.clear();
        allVideo.clear();
        selected.clear();
        groups.clear();
        group = null;
        scanDirectory(Environment.getExternalStorageDirectory(), maxDepth);
        LibraryDateComparator comparator = new LibraryDateComparator(this);
        Collections.sort(allAudio, comparator);
        Collections.sort(allVideo, comparator);
        // Folders are listed in the order of their newest item, and each keeps its items newest first.
        ArrayList<MediaItem> all = new ArrayList<>(allAudio);
        all.addAll(allVideo);
        Collections.sort(all, comparator);
        LinkedHashMap<String, MediaGroup> folders = new LinkedHashMap<>();
        for (MediaItem item : all) {
            String folder = new File(item.getPath()).getParent();
            MediaGroup mediaGroup = folders.get(folder);
            if (mediaGroup == null) {
                mediaGroup = new MediaGroup(folder);
                folders.put(folder, mediaGroup);
            }
            mediaGroup.getItems().add(item);
        }
        groups.addAll(folders.values());
        updateRows();
    }

    /**
     * Hidden files and folders are skipped, and so is Android/ at the top, which holds the apps'
     * own data. Folders at depth 0 are not entered.
     */
    private void scanDirectory(File folder, int depth) {
        File[] files = folder.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            String name = file.getName().toLowerCase();
            if (name.startsWith(".")) {
                continue;
            }
            if (file.isDirectory()) {
                if (depth > 0 && !(depth == maxDepth && name.equals("android"))) {
                    scanDirectory(file, depth - 1);
                }
            } else if (MediaUtils.isAudio(name)) {
                allAudio.add(newItem(file));
            } else if (MediaUtils.isVideo(name)) {
                allVideo.add(newItem(file));
            }
        }
    }

    private MediaItem newItem(File file) {
        MediaItem item = new MediaItem();
        item.setPath(file.getAbsolutePath());
        item.setName(file.getName());
        item.setSize(file.length());
        item.setDateAdded(file.lastModified());
        return item;
    }

    private void updateRows() {
        audioRows = rowsOf(allAudio);
        videoRows = rowsOf(allVideo);
    }

    private ArrayList<MediaItem> rowsOf(ArrayList<MediaItem> list) {
        ArrayList<MediaItem> rows = new ArrayList<>();
        for (MediaItem item : list) {
            if ((group == null || group.getItems().contains(item))
                    && (filter == null || item.getName().toLowerCase().contains(filter))) {
                rows.add(item);
            }
        }
        return rows;
    }

    // null past either end, as the adapters' holders may ask for a position that is gone.
    private MediaItem rowAt(ArrayList<MediaItem> rows, int index) {
        if (index < 0 || index >= rows.size()) {
            return null;
        }
        return rows.get(index);
    }

    /**
     * Limits the audio, video and selectable rows to the folder of that group; -1 shows all.
     */
    public void selectGroup(int index) {
        group = index < 0 ? null : groups.get(index);
        updateRows();
    }

    /**
     * Limits the rows to names holding query, ignoring case; null or empty shows all.
     */
    public void setFilter(String query) {
        filter = query == null || query.isEmpty() ? null : query.toLowerCase();
        updateRows();
    }

    public MediaItem getAudio(int index) {
        return rowAt(audioRows, index);
    }

    public int getAudioCount() {
        return audioRows.size();
    }

    public MediaItem getVideo(int index) {
        return rowAt(videoRows, index);
    }

    public int getVideoCount() {
        return videoRows.size();
    }

    public MediaGroup getGroup(int index) {
        return groups.get(index);
    }

    public int getGroupCount() {
        return groups.size();
    }

    public MediaItem getSelectableAudio(int index) {
        return rowAt(audioRows, index);
    }

    public int getSelectableAudioCount() {
        return audioRows.size();
    }

    /**
     * A negative position is ignored. An unselected item gets the next order; unselecting one
     * renumbers the rest, so unselecting order 1 of 0,1,2 leaves 0,1.
     */
    public void toggleSelectableAudio(int position) {
        MediaItem item = getSelectableAudio(position);
        if (item == null) {
            return;
        }
        if (item.getIndex() == -1) {
            item.setIndex(selected.size());
            selected.add(item);
        } else {
            unselect(item);
        }
    }

    private void unselect(MediaItem item) {
        item.setIndex(-1);
        selected.remove(item);
        for (int i = 0; i < selected.size(); i++) {
            selected.get(i).setIndex(i);
        }
    }

    /**
     * The selected audio paths in the order they were selected.
     */
    public ArrayList<String> getSelectedAudioPaths() {
        ArrayList<String> paths = new ArrayList<>();
        for (MediaItem item : selected) {
            paths.add(item.getPath());
        }
        return paths;
    }

    private MediaItem find(String path, boolean isAudio) {
        for (MediaItem item : isAudio ? allAudio : allVideo) {
            if (item.getPath().equals(path)) {
                return item;
            }
        }
        return null;
    }

    /**
     * Told by AudioListManager after it renamed one of the works. A file the library does not hold
     * is ignored.
     */
    public void onFileRenamed(String oldPath, String newPath, String newFileName, boolean isAudio) {
        MediaItem item = find(oldPath, isAudio);
        if (item != null) {
            item.setPath(newPath);
            item.setName(newFileName);
            updateRows();
        }
    }

    /**
     * Told by AudioListManager after it deleted one of the works: the item leaves its list, its
     * folder (an emptied folder leaves too) and the selection.
     */
    public void onFileDeleted(File file, boolean isAudio) {
        MediaItem item = find(file.getAbsolutePath(), isAudio);
        if (item == null) {
            return;
        }
        (isAudio ? allAudio : allVideo).remove(item);
        for (int i = 0; i < groups.size(); i++) {
            MediaGroup mediaGroup = groups.get(i);
            if (mediaGroup.getItems().remove(item) && mediaGroup.getItems().isEmpty()) {
                groups.remove(i);
                if (mediaGroup == group) {
                    group = null;
                }
                break;
            }
        }
        if (item.getIndex() != -1) {
            unselect(item);
        }
        updateRows();
    }
}
