package com.solvavan.supersound.util;

import android.os.Environment;

import java.io.File;

/**
 * The works folder and the media types. A type is the index of its extension in EXTENSIONS: audio
 * types come first, video types start at FIRST_VIDEO_TYPE, -1 is an unknown extension.
 */
public class FileUtils {

    private static final String[] EXTENSIONS = {".mp3", ".aac", ".wav", ".m4a", ".flac", ".ogg",
            ".amr", ".wma", ".opus", ".mp4", ".3gp", ".mkv", ".webm", ".mov", ".avi", ".flv", ".m4v"};
    static final int FIRST_VIDEO_TYPE = 9;

    /**
     * The app's folder of works on shared storage; every editor saves its output here.
     */
    public static File getDirectory() {
        File dir = new File(Environment.getExternalStorageDirectory(), "SuperSound");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public static int typeOf(String fileName) {
        String name = fileName.toLowerCase();
        for (int i = 0; i < EXTENSIONS.length; i++) {
            if (name.endsWith(EXTENSIONS[i])) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The extension with its dot, e.g. ".mp3"; empty for an unknown type.
     */
    public static String extensionFor(int type) {
        return type < 0 ? "" : EXTENSIONS[type];
    }
}
