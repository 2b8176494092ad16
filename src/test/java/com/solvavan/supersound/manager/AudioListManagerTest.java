/*
 * Checks AudioListManager's scan of the works folder and its rename, delete and selection-queue
 * operations against real files. setUp lays out files with set modification times, registers a
 * change listener and waits for the first change, which the tests take as the end of the scan.
 * Each test then reads the manager and MediaLibrary, whose views of the same files must stay in
 * step.
 */
package com.solvavan.supersound.manager;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import com.solvavan.supersound.App;
import com.solvavan.supersound.Fixtures;
import com.solvavan.supersound.model.MediaItem;
import com.solvavan.supersound.util.MediaUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AudioListManagerTest {
    private File dir;
    private AudioListManager m;
    private int changes;

    /**
     * Copies src to name, making parent folders, and sets the modification time to a fixed base
     * plus t seconds, so list order follows t. When the target is src itself, only the time is
     * set.
     */
    private File put(File src, String name, int t) throws Exception {
        File f = new File(dir, name);
        f.getParentFile().mkdirs();
        if (!f.equals(src)) Files.copy(src.toPath(), f.toPath());
        f.setLastModified(1600000000000L + t * 1000L);
        return f;
    }

    @Before
    public void setUp() throws Exception {
        Fixtures.reset();
        dir = Fixtures.works();
        // The times order the audio as a (3), deep.m4a (2), B.MP3 (1). gone.mp3 is newest at 9 but
        // lies one folder deeper than deep.m4a and is not listed, and notes.txt is not audio.
        File a = put(Fixtures.tone(dir, "a.mp3", 1), "a.mp3", 3);
        put(a, "sub/x/y/deep.m4a", 2);
        put(a, "sub/x/y/z/gone.mp3", 9);
        put(a, "B.MP3", 1);
        put(a, "notes.txt", 8);
        File v = put(Fixtures.video(dir, "v1.mp4", 1, "160x120", false), "v1.mp4", 1);
        put(v, "v2.MP4", 2);
        m = AudioListManager.getInstance();
        m.addChangeListener(() -> changes++);
        // The wait gives up after 20 s.
        Fixtures.idleUntil(() -> changes > 0, 20000);
    }

    @Test
    public void scanListsNewestFirstAndReloadRebuilds() {
        assertSame(RuntimeEnvironment.getApplication(), App.instance);
        assertFalse(App.instance.isAdFree());
        assertEquals(3, m.getAudioCount());
        assertEquals("a.mp3", m.getAudio(0).getName());
        assertEquals("deep.m4a", m.getAudio(1).getName());
        assertEquals("B.MP3", m.getAudio(2).getName());
        assertEquals(new File(dir, "B.MP3").length(), m.getAudio(2).getSize());
        assertEquals(1000, m.getAudio(1).getDuration(), 150);
        assertEquals("v2.MP4", m.getVideo(0).getName());
        assertEquals(1000, m.getVideo(1).getDuration(), 150);
        // 65999 ms formats as 01:05: the partial second is dropped, and 65 s is 1 min 5 s.
        assertEquals("01:05", MediaUtils.formatDuration(65999));
        new File(dir, "a.mp3").delete();
        m.reload();
        assertEquals(2, m.getAudioCount());
        assertEquals("deep.m4a", m.getAudio(0).getName());
        m.playVideo(1);
        assertEquals(new File(dir, "v1.mp4").getAbsolutePath(), shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity().getStringExtra("path"));
    }

    @Test
    public void renameKeepsExtensionAndRefusesExistingName() {
        MediaLibrary lib = MediaLibrary.getInstance();
        MediaItem b = m.getAudio(2);
        // B.MP3 renamed to a is refused because a.mp3 exists. Renamed to c, it becomes c.mp3 in
        // the same slot.
        assertFalse(m.renameFile(b, "a", true));
        assertTrue(new File(dir, "B.MP3").exists());
        assertTrue(m.renameFile(b, "c", true));
        assertFalse(new File(dir, "B.MP3").exists());
        assertEquals("c.mp3", m.getAudio(2).getName());
        // The filter ignores case, and the library already has the new path without a reload.
        lib.setFilter("C.mp3");
        assertEquals(new File(dir, "c.mp3").getAbsolutePath(), lib.getAudio(0).getPath());
    }

    @Test
    public void deleteRemovesFileRowAndLibraryEntry() {
        MediaLibrary lib = MediaLibrary.getInstance();
        assertEquals(2, lib.getGroupCount());
        lib.toggleSelectableAudio(1);
        lib.toggleSelectableAudio(0);
        File deep = new File(m.getAudio(1).getPath());
        // Deleting deep.m4a empties sub/x/y, so the groups drop from 2 to 1, and the remaining
        // library selection is renumbered from 0.
        m.deleteFile(m.getAudio(1), true);
        assertFalse(deep.exists());
        assertEquals(2, m.getAudioCount());
        assertEquals("B.MP3", m.getAudio(1).getName());
        assertEquals(1, lib.getGroupCount());
        assertEquals(0, lib.getAudio(0).getIndex());
        // With the file already gone from disk, deleteFile leaves the row, so the count stays at
        // 2.
        new File(m.getAudio(0).getPath()).delete();
        m.deleteFile(m.getAudio(0), true);
        assertEquals(2, m.getAudioCount());
    }

    @Test
    public void selectQueueTogglesSelectsAllClearsAndDeletes() {
        MediaLibrary lib = MediaLibrary.getInstance();
        m.startSelectMode();
        assertTrue(m.isSelectMode());
        m.toggleSelection(0);
        m.toggleSelection(1);
        m.toggleSelection(0);
        assertEquals(-1, m.getAudio(0).getIndex());
        assertEquals(0, m.getAudio(1).getIndex());
        // The item already queued stays first, and the rest follow in list order.
        m.selectAllAudio();
        assertEquals(Arrays.asList(m.getAudio(1).getPath(), m.getAudio(0).getPath(), m.getAudio(2).getPath()),
                m.getQueuePaths());
        // clearQueue resets every row's number to -1 and also leaves select mode.
        m.clearQueue();
        assertEquals(-1, m.getAudio(1).getIndex());
        assertEquals(0, m.getQueueSize());
        assertFalse(m.isSelectMode());
        // selectAllAudio works outside select mode too. Deleting the queue removes every file and
        // empties both the manager and the library.
        m.selectAllAudio();
        m.deleteQueued(true);
        assertEquals(0, m.getAudioCount());
        assertEquals(0, m.getQueueSize());
        assertFalse(new File(dir, "a.mp3").exists());
        assertEquals(0, lib.getAudioCount());
    }
}
