package com.welnedor.ffmpeg;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Joins the videos named in a concat list file (lines "file 'path'") one after the other. They
 * are re-encoded through the concat filter, fitted to the first one's size, so videos of
 * different sizes or codecs join; one without sound gets silence.
 */
public class MovieConcat extends BaseEngine {
    private String mList;

    public void addSource(String listFile) {
        mList = listFile;
    }

    @Override
    protected List<Stage> buildStages() throws IOException {
        if (!exists(mList)) {
            return null;
        }
        List<String> files = new ArrayList<>();
        BufferedReader reader = new BufferedReader(new FileReader(mList));
        String line;
        while ((line = reader.readLine()) != null) {
            line = line.trim();
            if (line.startsWith("file ")) {
                // the list quotes a ' inside a path as '\''
                File file = new File(line.substring(5).trim().replace("'\\''", "'").replaceAll("^'|'$", ""));
                // relative paths are taken from the list's folder, as ffmpeg's concat lists do
                files.add((file.isAbsolute() ? file : new File(new File(mList).getAbsoluteFile().getParent(), file.getPath()))
                        .getPath());
            }
        }
        reader.close();
        int[] size = files.isEmpty() ? null : videoSize(files.get(0));
        if (size == null) {
            return null;
        }

        List<String> args = new ArrayList<>();
        StringBuilder filter = new StringBuilder();
        StringBuilder segments = new StringBuilder();
        double total = 0;
        for (int i = 0; i < files.size(); i++) {
            String file = files.get(i);
            double duration = probeDuration(file);
            total += duration;
            args.add("-i");
            args.add(file);
            filter.append("[").append(i).append(":v]").append(fit(size[0], size[1])).append("[v").append(i).append("];");
            if (hasAudio(file)) {
                filter.append("[").append(i).append(":a]");
            } else {
                filter.append("anullsrc,atrim=duration=").append(duration).append(",");
            }
            filter.append("aformat=sample_rates=44100:channel_layouts=stereo[a").append(i).append("];");
            segments.append("[v").append(i).append("][a").append(i).append("]");
        }
        filter.append(segments).append("concat=n=").append(files.size()).append(":v=1:a=1[v][a]");
        Collections.addAll(args, "-filter_complex", filter.toString(), "-map", "[v]", "-map", "[a]",
                "-c:v", "libx264", "-c:a", "aac", mOutput);
        return Collections.singletonList(new Stage("concat", total, args.toArray(new String[0])));
    }
}
