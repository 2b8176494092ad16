/*
 * Checks how MediaLibrary lists shared storage: which files it finds, their newest-first order,
 * grouping by folder, group choice, the name filter and numbered multi-selection. setUp copies one
 * tone into many folders with modification times one second apart in array order, and the root
 * file is given the oldest time.
 */
package com.solvavan.supersound.manager;

import static org.junit.Assert.*;

import android.os.Environment;

import com.solvavan.supersound.Fixtures;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MediaLibraryTest {
    private MediaLibrary lib;

    @Before
    public void setUp() throws Exception {
        Fixtures.reset();
        File root = Environment.getExternalStorageDirectory();
        File tone = Fixtures.tone(root, "top.mp3", 1);
        // Of these, Android/data, the dot folder, the .txt file and no.mp3, five folders down, are
        // not listed. clip.mp4 is the only video.
        String[] names = {"Music/old.mp3", "Download/song.ogg", "Movies/clip.mp4", "Music/new.M4A",
                "Android/data/x.mp3", ".hidden/h.mp3", "Music/readme.txt", "a/b/c/d/deep.mp3", "a/b/c/d/e/no.mp3"};
        for (int i = 0; i < names.length; i++) {
            File f = new File(root, names[i]);
            f.getParentFile().mkdirs();
            Files.copy(tone.toPath(), f.toPath());
            f.setLastModified(1600000000000L + i * 1000L);
        }
        tone.setLastModified(1500000000000L);
        lib = MediaLibrary.getInstance();
    }

    @Test
    public void listsSharedStorageByFolder() {
        assertEquals(5, lib.getAudioCount());
        assertEquals("deep.mp3", lib.getAudio(0).getName());
        assertEquals("new.M4A", lib.getAudio(1).getName());
        assertEquals("song.ogg", lib.getAudio(2).getName());
        assertEquals("top.mp3", lib.getAudio(4).getName());
        assertEquals("clip.mp4", lib.getVideo(0).getName());
        assertEquals(5, lib.getGroupCount());
        // d (newest at 7 s) comes before Music (3 s) and Movies (2 s).
        assertEquals("d", lib.getGroup(0).getName());
        assertEquals("Music", lib.getGroup(1).getName());
        assertEquals("Movies", lib.getGroup(2).getName());
        // Choosing Music narrows the audio to new.M4A and old.mp3 and shows no video; -1 clears
        // the choice.
        lib.selectGroup(1);
        assertEquals(2, lib.getSelectableAudioCount());
        assertEquals("old.mp3", lib.getAudio(1).getName());
        assertEquals(0, lib.getVideoCount());
        lib.selectGroup(-1);
        // Filter matching ignores case, and an empty filter shows all five again.
        lib.setFilter("SONG");
        assertEquals(1, lib.getAudioCount());
        lib.setFilter("");
        assertEquals(5, lib.getAudioCount());
    }

    @Test
    public void unselectingRenumbersSelectionOrder() {
        lib.toggleSelectableAudio(3);
        lib.toggleSelectableAudio(0);
        lib.toggleSelectableAudio(2);
        // Index 9 is past the five audio rows and changes nothing.
        lib.toggleSelectableAudio(9);
        // Unselecting row 3, the first pick, moves rows 0 and 2 down to numbers 0 and 1, and the
        // paths come back in that order.
        lib.toggleSelectableAudio(3);
        assertEquals(-1, lib.getAudio(3).getIndex());
        assertEquals(0, lib.getAudio(0).getIndex());
        assertEquals(1, lib.getAudio(2).getIndex());
        assertEquals(Arrays.asList(lib.getAudio(0).getPath(), lib.getAudio(2).getPath()),
                lib.getSelectedAudioPaths());
    }
}
