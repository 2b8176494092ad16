/*
 * Scans the app's media folder and keeps two lists, with mp4 files as video and files that
 * MediaUtils.isAudio accepts as audio. It also keeps a play queue of selected items. An item's
 * index is its queue position, or -1 when it is not queued, and togglePlayQueue, enqueueAll and
 * clearQueue keep the two in step. Renames and deletes change the files on disk first, then tell
 * MediaLibrary.
 */
package com.solvavan.supersound.manager;

import com.solvavan.supersound.App;
import com.solvavan.supersound.VideoPlayActivity;
import com.solvavan.supersound.model.MediaItem;
import com.solvavan.supersound.util.FileUtils;
import com.solvavan.supersound.util.MediaUtils;
import com.solvavan.supersound.util.MessageDispatcher;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Singleton that keeps the scanned video and audio lists and a play queue. Every change reaches
 * listeners through eventChanged, posted to the main thread. The first scan runs on the background
 * thread, so the lists are read and changed under this object's lock.
 */
public class AudioListManager implements MessageDispatcher.MessageCallback{

    /**
     * Message codes for onMessage. eventScan runs a scan, and eventChanged calls the listeners.
     */
    private final int
            eventScan = 1,
            eventChanged = 2;
    private static volatile AudioListManager instance;
    private ArrayList<MediaItem>
            videoList = new ArrayList<>(),
            audioList = new ArrayList<>();
    // 队列，用于批量操作
    private ArrayList<MediaItem> playQueue = new ArrayList<>();
    /**
     * Read in onMessage for eventChanged, where null entries are skipped.
     */
    private ArrayList<ChangeListener> changeListeners = new ArrayList<>();
    /**
     * Set by startSelectMode and cleared by clearQueue. Select mode by itself does not change the
     * queue.
     */
    private boolean selectMode;
    /**
     * Set true after each scan, whether it is the first background scan or a reload.
     */
    private AtomicBoolean scanDone = new AtomicBoolean(false);

    private AudioListManager() {
        // The first getInstance call starts the scan. isScanDone stays false until it ends, and
        // listeners hear about the result through eventChanged.
        MessageDispatcher.sendBackground(this, eventScan);
    }

    public static AudioListManager getInstance() {
        if (instance == null) {
            synchronized (AudioListManager.class) {
                if (instance == null) {
                    instance = new AudioListManager();
                }
            }
        }
        return instance;
    }

    private synchronized void scanAll() {
        // Rebuilt, not appended to, so a rescan drops files that are gone; old queued items go too.
        videoList.clear();
        audioList.clear();
        playQueue.clear();
        final File file = FileUtils.getDirectory();
        // Depth 3 reads the root and up to three levels of subfolders. Tracing root(3), a(2),
        // b(1), c(0): c's files are read but c's subfolders are skipped.
        scanDirectory(file.getAbsolutePath(), 3);
        // Sorted after scanning, because scanning adds files in folder listing order.
        sortList(videoList);
        sortList(audioList);
    }

    // 扫描文件夹
    private void scanDirectory(String root, final int maxDepth) {
        final File folder = new File(root);
        final File[] files = folder.listFiles();
        // listFiles returns null when root is not a readable directory. Such a folder adds
        // nothing.
        if (files == null) {
            return;
        }
        ArrayList<MediaItem> list;
        String lowercaseName;
        for (File item : files) {
            if (item.isFile()) {
                lowercaseName = item.getName().toLowerCase();
                // Names are lower-cased first, so .MP4 also counts. Only .mp4 is taken as video.
                if (lowercaseName.endsWith(".mp4")) {
                    list = videoList;
                } else if (MediaUtils.isAudio(lowercaseName)) {
                    list = audioList;
                } else {
                    continue;
                }
                addFile(list, item.getAbsolutePath(), true);
            } else if (item.isDirectory() && maxDepth > 0) {
                scanDirectory(item.getAbsolutePath(), maxDepth - 1);
            }
        }

    }

    /**
     * Returns null and adds nothing if the file is missing. With needSort true the item is
     * appended, for scans that sort afterwards. With false it goes first without sorting, as for
     * files added later.
     */
    private MediaItem addFile(ArrayList<MediaItem> list, String path, boolean needSort) {
        File file = new File(path);
        if (!file.exists()) {
            return null;
        }
        MediaItem item = new MediaItem();
        item.setPath(path);
        item.setName(file.getName());
        item.setSize(file.length());
        item.setDateAdded(file.lastModified());
        if(needSort) {
            list.add(item);
        } else {
            list.add(0, item);
        }
        return item;
    }

    /**
     * A negative index is ignored. Otherwise the index must be below the list size. Example: with
     * queue A(0), B(1), C(2), toggling B sets it to -1 and renumbers the rest to A(0), C(1), so
     * indexes keep matching queue positions.
     */
    private synchronized void togglePlayQueue(int index, ArrayList<MediaItem> list) {
        if (index < 0) {
            return;
        }
        MediaItem item = list.get(index);
        if (item.getIndex() == -1) {
            item.setIndex(playQueue.size());
            playQueue.add(item);
        } else {
            item.setIndex(-1);
            playQueue.remove(item);
            for (int i = 0; i < playQueue.size(); i++) {
                playQueue.get(i).setIndex(i);
            }
        }
        notifyChanged();
    }

    private synchronized void enqueueAll(ArrayList<MediaItem> list) {
        for (int i = 0; i < list.size(); i++) {
            MediaItem item = list.get(i);
            // Items already queued keep their place; the others follow in list order.
            if (item.getIndex() == -1) {
                item.setIndex(playQueue.size());
                playQueue.add(item);
            }
        }
        notifyChanged();
    }

    private void sortList(ArrayList<MediaItem> list){
        Collections.sort(list, new AudioListDateComparator(this));
    }

    /**
     * The new name is newName plus the extension FileUtils.extensionFor gives for the item's type,
     * so newName carries no extension. Returns false with nothing changed if the file is gone, the
     * target exists or renameTo fails.
     */
    public boolean renameFile(MediaItem info, String newName, boolean isAudio){
        File file = new File(info.getPath());
        if (file.exists()) {
            File newFile = new File(file.getParentFile(), newName + FileUtils.extensionFor(info.getType()));
            if (!newFile.exists() && file.renameTo(newFile)) {
                String oldPath = info.getPath();
                String newPath = newFile.getAbsolutePath();
                String newFileName = newFile.getName();
                info.setPath(newPath);
                info.setName(newFileName);
                // The item's path and name are updated before listeners are told and before
                // MediaLibrary gets the old and new paths.
                notifyChanged();
                // 通知后台，重命名文件
                MediaLibrary.getInstance().onFileRenamed(oldPath, newPath, newFileName, isAudio);
                return true;
            }
        }
        return false;
    }

    /**
     * Resets each queued item's index to -1, so a later toggle adds it again instead of removing
     * it. Also leaves select mode.
     */
    public synchronized void clearQueue(){
        selectMode = false;
        for (MediaItem item : playQueue) {
            item.setIndex(-1);
        }
        playQueue.clear();
        notifyChanged();
    }

    /**
     * Always posted to the main thread. Listeners run from onMessage, not on the caller's thread.
     */
    public void notifyChanged() {
        MessageDispatcher.sendMain(this, eventChanged);
    }

    public boolean isSelectMode() {
        return selectMode;
    }

    public void selectAllAudio() {
        enqueueAll(audioList);
    }

    public void selectAllVideo() {
        enqueueAll(videoList);
    }

    public void startSelectMode(){
        selectMode = true;
        notifyChanged();
    }

    /**
     * The item leaves its list only if the delete on disk succeeds. Listeners are notified either
     * way.
     */
    public synchronized void deleteFile(MediaItem item, boolean isAudio){
        File file = new File(item.getPath());
        if (file.delete()) {
            ArrayList<MediaItem> list = isAudio ? audioList : videoList;
            list.remove(item);
            MediaLibrary.getInstance().onFileDeleted(file, isAudio);
        }
        notifyChanged();
    }

    /**
     * Scans the folder again on the calling thread, then notifies.
     */
    public void reload() {
        scanAll();
        scanDone.set(true);
        notifyChanged();
    }

    /**
     * Plays a video of the list as a tap on its row does. A negative position is ignored.
     */
    public void playVideo(int position) {
        MediaItem item = getVideo(position);
        if (item != null) {
            VideoPlayActivity.start(App.instance, item.getPath(), true);
        }
    }

    public boolean isScanDone() {
        return scanDone.get();
    }

    /**
     * Returns the live list rather than a copy, without taking the lock.
     */
    public ArrayList<MediaItem> getAudioList() {
        return audioList;
    }

    /**
     * A negative index gives null. An index at or past the count throws from ArrayList.get.
     */
    public synchronized MediaItem getVideo(int index){
        if (index < 0) {
            return null;
        }
        return videoList.get(index);
    }

    public synchronized MediaItem getAudio(int index){
        if (index < 0) {
            return null;
        }
        return audioList.get(index);
    }

    public synchronized int getVideoCount() {
        return videoList.size();
    }

    public synchronized int getAudioCount() {
        return audioList.size();
    }

    public synchronized int getQueueSize() {
        return playQueue.size();
    }

    /**
     * 获取队列音频集合
     * @return 队列
     */
    public synchronized ArrayList<String> getQueuePaths() {
        // A new list in queue order, so callers can keep it after the queue changes.
        ArrayList<String> list = new ArrayList<>();
        for (MediaItem item : playQueue) {
            list.add(item.getPath());
        }
        return list;
    }

    // 添加视频
    public synchronized void addVideo(String filePath){
        // Inserted at the front without sorting. If the path does not exist nothing is added, but
        // listeners are still notified.
        addFile(videoList, filePath, false);
        notifyChanged();
    }

    // 添加音频
    public synchronized void addAudio(String filePath) {
        addFile(audioList, filePath, false);
        notifyChanged();
    }

    public void toggleVideoSelection(int index){
        togglePlayQueue(index, videoList);
    }

    public void toggleSelection(int index){
        togglePlayQueue(index, audioList);
    }

    // 删除队列中的文件
    public synchronized void deleteQueued(boolean isAudio) {
        // Each queued file deleted from disk is removed from the list chosen by isAudio. Files
        // that fail to delete stay in both lists. The queue is cleared afterwards.
        for (MediaItem item : playQueue) {
            File file = new File(item.getPath());
            if (file.delete()) {
                ArrayList<MediaItem> list = isAudio ? audioList : videoList;
                list.remove(item);
                MediaLibrary.getInstance().onFileDeleted(file, isAudio);
            }
        }
        // Resets every queued item's index to -1, leaves select mode and notifies.
        clearQueue();
    }

    public void removeChangeListener(ChangeListener listener){
        // Removes the first matching entry. A listener added twice is called twice until both
        // copies are removed.
        changeListeners.remove(listener);
    }

    public void addChangeListener(ChangeListener listener){
        changeListeners.add(listener);
    }

    @Override
    public void onMessage(int what, int arg1, int arg2, Object obj) {
        // The constructor sends eventScan with sendBackground, so this branch runs off the main
        // thread. notifyChanged then posts eventChanged back to the main thread.
        if (what == eventScan) {
            scanAll();
            scanDone.set(true);
            notifyChanged();
        } else if (what == eventChanged) {
            for (ChangeListener listener : changeListeners) {
                if (listener != null) {
                    listener.onListChanged();
                }
            }
        }
    }

    public interface ChangeListener{
        void onListChanged();
    }

}
