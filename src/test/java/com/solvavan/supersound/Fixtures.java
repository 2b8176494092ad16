package com.solvavan.supersound;

import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Test media made with ffmpeg, measured with ffprobe, and the app's static state reset between tests. */
public final class Fixtures {
    private Fixtures() {
    }

    /** Runs a program and returns what it printed (stdout and stderr). */
    public static String exec(String... command) {
        try {
            Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
            StringBuilder out = new StringBuilder();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    out.append(line).append('\n');
                }
            }
            process.waitFor();
            return out.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** A sine tone of the given length; the extension names the format. */
    public static File tone(File dir, String name, double seconds) {
        dir.mkdirs();
        File file = new File(dir, name);
        exec("ffmpeg", "-y", "-v", "error", "-f", "lavfi", "-i", "sine=frequency=440:duration=" + seconds, file.getPath());
        return file;
    }

    /** A colour video of the given size, with a tone as its sound when sound is true. */
    public static File video(File dir, String name, double seconds, String size, boolean sound) {
        dir.mkdirs();
        File file = new File(dir, name);
        List<String> args = new ArrayList<>(Arrays.asList("ffmpeg", "-y", "-v", "error", "-f", "lavfi",
                "-i", "color=c=blue:s=" + size + ":r=25:d=" + seconds));
        if (sound) {
            args.addAll(Arrays.asList("-f", "lavfi", "-i", "sine=frequency=330:duration=" + seconds));
        }
        args.addAll(Arrays.asList("-pix_fmt", "yuv420p", "-shortest", file.getPath()));
        exec(args.toArray(new String[0]));
        return file;
    }

    public static String probe(String path, String... entries) {
        List<String> args = new ArrayList<>(Arrays.asList("ffprobe", "-v", "error"));
        args.addAll(Arrays.asList(entries));
        args.addAll(Arrays.asList("-of", "default=nw=1:nk=1", path));
        return exec(args.toArray(new String[0])).trim();
    }

    /** Length in seconds, 0 when the file can't be read. */
    public static double duration(File file) {
        try {
            return Double.parseDouble(probe(file.getPath(), "-show_entries", "format=duration"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The codec types of the streams, e.g. "video,audio". */
    public static String streams(File file) {
        return probe(file.getPath(), "-show_entries", "stream=codec_type").replace('\n', ',');
    }

    /** Mean loudness in dB of a window of the file. */
    public static double meanVolume(File file, double start, double length) {
        String out = exec("ffmpeg", "-v", "info", "-ss", String.valueOf(start), "-t", String.valueOf(length),
                "-i", file.getPath(), "-af", "volumedetect", "-f", "null", "-");
        int at = out.indexOf("mean_volume:");
        return at < 0 ? -200 : Double.parseDouble(out.substring(at + 12, out.indexOf(" dB", at)).trim());
    }

    public static File works() {
        return new File(Environment.getExternalStorageDirectory(), "SuperSound");
    }

    /** Clears the app's singletons and message queues, grants storage and lets MediaPlayer open any file. */
    public static void reset() {
        clear("com.solvavan.supersound.manager.AudioListManager", "instance");
        clear("com.solvavan.supersound.manager.MediaLibrary", "instance");
        clear("com.solvavan.supersound.manager.MusicPlayer", "instance");
        clear("com.solvavan.supersound.ad.holder.AdManager", "instance");
        clear("com.solvavan.supersound.util.AppPrefs", "instance");
        clear("com.solvavan.supersound.util.HttpRequester", "instance");
        clear("com.welnedor.ffmpeg.FFmpegHelper", "singleton");
        for (String field : new String[]{"mainQueue", "backgroundQueue", "mainHandler", "backgroundHandler"}) {
            clear("com.solvavan.supersound.util.MessageDispatcher", field);
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(MainActivity.PERMISSIONS);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
    }

    private static void clear(String className, String field) {
        try {
            Field f = Class.forName(className).getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /** Runs the main looper until the condition holds, for work done on other threads. */
    public static void idleUntil(BooleanSupplier condition, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
