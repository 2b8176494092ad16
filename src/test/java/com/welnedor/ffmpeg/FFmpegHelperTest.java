/*
 * Tests the FFmpeg helper and the audio editor against real ffmpeg runs on small generated media.
 * It also checks how the helper reports jobs to its progress listener. Each test builds inputs in
 * setUp, starts jobs through the shared helper singleton, and waits with idleUntil until the
 * listener or the helper's current engine shows the job has ended. Outputs are then checked by
 * probing their duration, size, streams and volume. The cancel and refusal tests depend on the
 * helper running one engine at a time and clearing mCurrentEngine when a job ends.
 */
package com.welnedor.ffmpeg;

import static com.solvavan.supersound.Fixtures.*;
import static org.junit.Assert.*;

import com.solvavan.supersound.Fixtures;
import com.solvavan.supersound.manager.AudioEditor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class FFmpegHelperTest {
    private FFmpegHelper h;
    private File dir;
    private String a, b, p, m;

    /**
     * Listener that records every callback, so a test can see how often each one fired. Each post
     * entry adds one "<first><second>;" pair, for example "falsetrue;", so a repeated or missing
     * report changes the whole string.
     */
    static class Rec extends FFmpegHelper.SimpleOnProgressChangedListener {
        int pre, n;
        boolean bad;
        String post = "";

        public void onPreExecute(boolean s) {
            pre++;
        }

        public void onProgressChanged(double d, double t) {
            // Sticky flag: one progress report below zero or past the total fails the job's check,
            // even if later reports are fine.
            bad |= d < 0 || d > t;
            n++;
        }

        public void onPostExecute(boolean s, boolean ok) {
            post += s + "" + ok + ";";
        }
    }

    @Before
    public void setUp() {
        Fixtures.reset();
        // Resets the log path because failuresReachTheListenerAndTheLogHandler sets it on the
        // static field, and the value would otherwise carry into later tests.
        FFmpegHelper.LOG_FILE = "";
        h = FFmpegHelper.singleton(RuntimeEnvironment.getApplication());
        dir = new File(works(), "t");
        a = video(dir, "a.mp4", 2, "160x120", true).getPath();
        b = video(dir, "b.mp4", 1, "120x160", false).getPath();
        m = tone(dir, "m.mp3", 2).getPath();
        p = dir + "/p.png";
        // Writes a single-frame red 64x48 picture, which is used as the transition, slideshow and
        // watermark image.
        exec("ffmpeg", "-v", "error", "-f", "lavfi", "-i", "color=red:s=64x48", "-frames:v", "1", p);
    }

    interface Job {
        void go(Rec r);
    }

    private static String size(String path) {
        // ffprobe prints width and height on separate lines, so replacing the newline gives for
        // example "160x120".
        return probe(path, "-select_streams", "v", "-show_entries", "stream=width,height").replace('\n', 'x');
    }

    private static void dur(double want, String path) {
        // A tolerance of 0.15 s allows for encoder padding at the ends of a file.
        assertEquals(path, want, duration(new File(path)), 0.15);
    }

    @Test
    public void audioApiOnBothBackends() {
        File src = new File(dir, "src"), gone = new File(dir, "gone");
        String t = tone(src, "t.mp3", 2).getPath(), u = tone(src, "u.mp3", 1).getPath(),
                w = tone(src, "w.wav", 2).getPath(), v = video(src, "v.mp4", 2, "160x120", true).getPath();
        // Gives each editor and pass its own output folder (o0 to o3), so the empty-folder check
        // in pass 1 sees only that pass's files.
        int k = 0;
        for (AudioEditor e : new AudioEditor[]{AudioEditor.create("a.mp3", "b.wav"), AudioEditor.create("a.flac", "b.mp3")}) {
            for (int pass = 0; pass < 2; pass++) {
                String o = dir + "/o" + k++ + "/";
                new File(o).mkdirs();
                String[] r = {e.cutAudio(t, o + "cut.mp3", .5f, 1f), e.adjustSpeed(t, o + "sp.mp3", 2f),
                        e.audioFade(t, o + "fade.mp3", 1f, .5f, false), e.volumeMix(t, u, o + "mix.mp3", 1, 1, .5f),
                        e.joinAudio(new String[]{t, u}, o + "jf.mp3", .5f), e.joinAudio(new String[]{t, u}, o + "jc.mp3", -1),
                        e.convertWavToMp3(w, o + "w.mp3"), e.getAudioTrack(v, o + "at.aac"), e.getVideoTrack(v, o + "vt.mp4"),
                        e.mergeAudioVideo(u, v, o + "av.mp4"), e.channelAudio(t, o + "ch.mp3"),
                        h.executeHeChang(t, o + "hc.mp3", null)};
                // In pass 1 the sources have been renamed away, so all 12 calls must return null
                // and leave no file behind. The rename back makes the sources available for the
                // next editor.
                if (pass == 1) {
                    assertEquals(Arrays.toString(r), 12, Arrays.stream(r).filter(x -> x == null).count());
                    assertEquals(0, new File(o).list().length);
                    assertTrue(gone.renameTo(src));
                    continue;
                }
                dur(1, r[0]);
                dur(1, r[1]);
                // The fade out starts at 1 s and lasts 0.5 s, so 0.2 to 0.8 s is still loud and
                // 1.6 to 1.9 s is silent.
                assertTrue(meanVolume(new File(r[2]), .2, .6) > -30 && meanVolume(new File(r[2]), 1.6, .3) < -60);
                dur(2, r[3]);
                dur(3, r[4]);
                // With a 0.5 s fade in, the first 0.1 s must be at least 6 dB quieter than the
                // middle of the 2 s tone. The joined length is 2 + 1 = 3 s.
                assertTrue(meanVolume(new File(r[4]), 0, .1) < meanVolume(new File(r[4]), .8, .4) - 6);
                dur(3, r[5]);
                dur(2, r[6]);
                assertEquals("audio", streams(new File(r[7])));
                assertEquals("video", streams(new File(r[8])));
                assertEquals("video,audio", streams(new File(r[9])));
                // The 1 s tone replaces the sound of the 2 s video, so after 1.3 s there is only
                // silence.
                assertTrue(meanVolume(new File(r[9]), 1.3, .5) < -60);
                assertEquals("2", probe(r[10], "-show_entries", "stream=channels"));
                dur(2, r[11]);
                assertTrue(src.renameTo(gone));
            }
        }
        String s = AudioEditor.create("a.mp3", "b.mp3").createSilentAudio(1.5f, dir + "/s.mp3");
        dur(1.5, s);
        assertTrue(meanVolume(new File(s), 0, 1) < -80);
        // a locale that writes a decimal comma must not reach the filter graph
        Locale.setDefault(Locale.GERMANY);
        try {
            AudioEditor e = AudioEditor.create("a.flac", "b.mp3");
            dur(1, e.adjustSpeed(t, dir + "/de.mp3", 2f));
            dur(2, e.volumeMix(t, u, dir + "/dm.mp3", 1, .5f, .5f));
        } finally {
            // Sets US rather than restoring the earlier default, so later tests run with a period
            // as the decimal mark.
            Locale.setDefault(Locale.US);
        }
    }

    /** An engine whose run waits until the test lets it end, then fails. */
    static class HeldEngine extends BaseEngine {
        /**
         * started tells the test that run has begun; release holds the run inside buildStages
         * until the test counts it down.
         */
        final CountDownLatch started = new CountDownLatch(1), release = new CountDownLatch(1);

        @Override
        protected List<Stage> buildStages() throws java.io.IOException {
            started.countDown();
            try {
                release.await();
            } catch (InterruptedException e) {
                throw new java.io.IOException(e);
            }
            return null;
        }
    }

    @Test
    public void aCancelledJobEndingLateLeavesTheNextJobAlone() throws Exception {
        HeldEngine old = new HeldEngine(), next = new HeldEngine();
        Rec r = new Rec(), r2 = new Rec();
        h.runEngine(old, r);
        old.started.await();
        // Cancels while old is blocked, so old is still running when cancel is reported to r.
        h.cancel();
        idleUntil(() -> r.post.equals("truetrue;"), 5000);
        h.runEngine(next, r2);
        next.started.await();
        // Lets the cancelled engine end only after next has started. The helper must detach from
        // old without touching next's state or next's listener.
        old.release.countDown();
        idleUntil(() -> old.countObservers() == 0, 5000);
        assertSame(next, h.mCurrentEngine);
        assertEquals("", r2.post);
        next.release.countDown();
        idleUntil(() -> h.mCurrentEngine == null, 5000);
        // next is released with no stages, so it ends in failure and reports exactly once. r still
        // holds only its single cancel report.
        assertEquals("falsefalse;", r2.post);
        assertEquals("truetrue;", r.post);
    }

    @Test
    public void videoApiReportsEachJobOnce() throws Exception {
        String[] o = new String[17];
        for (int i = 0; i < 17; i++) {
            o[i] = dir + "/v" + i + (i == 4 ? ".gif" : i == 6 ? ".mkv" : ".mp4");
        }
        // The apostrophe and space test that safeConcat quotes the path when it writes its list
        // file.
        String q = dir + "/a's copy.mp4";
        java.nio.file.Files.copy(new File(a).toPath(), new File(q).toPath());
        // Concat list in ffmpeg's concat-demuxer format, joining a (2 s) and then b (1 s).
        java.nio.file.Files.write(new File(dir, "l.txt").toPath(), ("file '" + a + "'\nfile '" + b + "'\n").getBytes());
        MovieClip c = new MovieClip();
        c.addSource(a, 1, 0);
        c.setOutput(o[15]);
        Job[] jobs = {r -> h.clip(a, o[0], 500, 1000, r), r -> h.concat(dir + "/l.txt", o[1], r),
                r -> h.safeConcat(Arrays.asList(a, b), dir, o[2], r), r -> h.addBGMusic(b, m, o[3], .5, 0, false, r),
                r -> h.toGif(a, o[4], 500, 1000, 80, 60, 10, r), r -> h.reverse(o[3], o[5], r), r -> h.transcode(a, o[6], r),
                r -> h.rencode(a, o[7], 96, 72, 15, 30, "ultrafast", r), r -> h.adjustVolume(a, o[8], .5, r),
                r -> h.addTransition(a, o[9], p, 500, 1000, 250, 96, 72, r), r -> h.slideshow(p, o[10], m, 500, 1500, 250, 160, 120, r),
                r -> h.crop(a, o[11], 64, 48, 10, 10, r), r -> h.watermark(a, o[12], p, 0, 0, 80, 120, r),
                r -> h.adjustSpeed(a, o[13], 2, r), r -> h.run("ffmpeg -i " + a + " -t 1 " + o[14], r), r -> h.runEngine(c, r),
                r -> h.safeConcat(Arrays.asList(b, q), dir, o[16], r)};
        for (int i = 0; i < 17; i++) {
            Rec r = new Rec();
            jobs[i].go(r);
            // Waits for both the report and the helper becoming idle, so the next job is not
            // refused as a second concurrent job.
            idleUntil(() -> !r.post.isEmpty() && h.mCurrentEngine == null, 60000);
            assertEquals(o[i], "falsetrue;", r.post);
            // Each job must report start and progress at least once, and exactly one post entry.
            assertTrue(o[i], r.pre > 0 && r.n > 0 && !r.bad);
        }
        for (int i : new int[]{0, 13, 14, 15}) {
            dur(1, o[i]);
        }
        dur(3, o[1]);
        dur(3, o[2]);
        dur(3, o[16]);
        // Concatenated output takes the first input's size, so b then q is 120x160, and a then b
        // is 160x120.
        assertEquals("120x160", size(o[16]));
        assertEquals("160x120", size(o[1]));
        assertEquals("160x120", size(o[2]));
        assertTrue(meanVolume(new File(o[3]), .05, .35) < -60 && meanVolume(new File(o[3]), .6, .35) > -30);
        assertEquals("80x60", size(o[4]));
        dur(1, o[4]);
        // The reversed copy of o3 swaps its silent and loud parts.
        assertTrue(meanVolume(new File(o[5]), .05, .35) > -30 && meanVolume(new File(o[5]), .6, .35) < -60);
        assertEquals("matroska,webm", probe(o[6], "-show_entries", "format=format_name"));
        assertEquals("96x72", size(o[7]));
        assertEquals("15/1", probe(o[7], "-select_streams", "v", "-show_entries", "stream=r_frame_rate"));
        // Half volume is 20·log10(0.5) ≈ −6 dB, checked within 1 dB.
        assertEquals(meanVolume(new File(a), 0, 2) - 6, meanVolume(new File(o[8]), 0, 2), 1);
        dur(2.5, o[9]);
        assertEquals("96x72", size(o[9]));
        assertTrue(meanVolume(new File(o[9]), 1.1, .3) < -60);
        dur(2, o[10]);
        assertEquals("160x120", size(o[10]));
        assertEquals("video,audio", streams(new File(o[10])));
        assertEquals("64x48", size(o[11]));
        // Shrinks the first watermarked frame to two gray pixels, averaging the left and right
        // halves of the 160-pixel width.
        String px = exec("ffmpeg", "-v", "error", "-i", o[12], "-vf", "scale=2:1:flags=area", "-frames:v", "1",
                "-f", "rawvideo", "-pix_fmt", "gray", "-");
        // The picture is placed at x 0 and is 80 wide, so it covers the left half. That half must
        // be more than 20 gray levels brighter than the right.
        assertTrue(px, px.charAt(0) > px.charAt(1) + 20);
    }

    @Test
    public void cancelStopsTheRunningJobAndASecondJobIsRefused() throws Exception {
        String o = dir + "/long.wav", x = dir + "/x.mp4";
        FFmpegCmd c = new FFmpegCmd();
        c.setCommand("ffmpeg -re -f lavfi -i sine=d=60 " + o);
        c.setOutput(o);
        Rec r = new Rec();
        h.runEngine(c, r);
        // -re makes ffmpeg write in real time, so the 60 s job is still running once the file
        // passes 10000 bytes.
        idleUntil(() -> new File(o).length() > 10000, 20000);
        // The clip is started while c is running, so it must be refused at once: it reports to r,
        // c stays current, and x is never written.
        h.clip(a, x, 0, 500, r);
        idleUntil(() -> !r.post.isEmpty(), 10000);
        assertSame(c, h.mCurrentEngine);
        assertFalse(new File(x).exists());
        h.cancel();
        idleUntil(() -> !new File(o).exists(), 5000);
        // The sleep and the zero-wait idle let any late callback arrive. A second cancel report
        // would then show up in the string checked below.
        Thread.sleep(300);
        idleUntil(() -> true, 0);
        assertEquals("falsefalse;truetrue;", r.post);
    }

    @Test
    public void failuresReachTheListenerAndTheLogHandler() {
        String x = dir + "/x.mp4", none = dir + "/none.mp4";
        String[] log = {null};
        FFmpegHelper.LOG_FILE = dir + "/log.txt";
        h.setLogHandler((ok, s) -> log[0] = ok + s);
        Rec r = new Rec();
        h.run("ffmpeg -i " + none + " " + x, r);
        idleUntil(() -> !r.post.isEmpty() && h.mCurrentEngine == null, 10000);
        assertTrue(log[0], log[0].startsWith("false") && log[0].contains("No such file"));
        h.reverse(none, x, r);
        // Each "falsefalse;" entry is 11 characters, so a length above 11 means the reverse job
        // has also reported.
        idleUntil(() -> r.post.length() > 11 && h.mCurrentEngine == null, 10000);
        h.cancel();
        idleUntil(() -> r.post.length() > 22, 5000);
        // Cancel with no job running still reports to the last listener, here as "truefalse;".
        assertEquals("falsefalse;falsefalse;truefalse;", r.post);
        assertFalse(new File(x).exists());
    }
}
