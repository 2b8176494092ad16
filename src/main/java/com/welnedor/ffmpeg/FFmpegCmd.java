package com.welnedor.ffmpeg;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Runs one given ffmpeg command line. Its length for the progress is the "-t" value when the
 * command has one, else the length of the source (or of the first "-i" input). The output is in
 * the command; setOutput, when called, only names the file a failed or stopped run deletes.
 */
public class FFmpegCmd extends BaseEngine {
    private String mSource;
    private String[] mCommand;

    public void addSource(String path) {
        mSource = path;
    }

    /**
     * @param command the program's arguments, the first one being "ffmpeg"
     */
    public void setArrayCommand(String[] command) {
        mCommand = command;
    }

    /**
     * Splits the command line at spaces outside '...' or "..." quotes, the quotes removed.
     */
    public void setCommand(String command) {
        List<String> args = new ArrayList<>();
        StringBuilder arg = null;
        char quote = 0;
        for (char c : command.toCharArray()) {
            if (quote != 0) {
                if (c == quote) {
                    quote = 0;
                } else {
                    arg.append(c);
                }
            } else if (Character.isWhitespace(c)) {
                if (arg != null) {
                    args.add(arg.toString());
                    arg = null;
                }
            } else {
                if (arg == null) {
                    arg = new StringBuilder();
                }
                if (c == '\'' || c == '"') {
                    quote = c;
                } else {
                    arg.append(c);
                }
            }
        }
        if (arg != null) {
            args.add(arg.toString());
        }
        mCommand = args.toArray(new String[0]);
    }

    @Override
    protected List<Stage> buildStages() {
        if (mCommand == null || mCommand.length < 2) {
            return null;
        }
        List<String> args = new ArrayList<>(Arrays.asList(mCommand).subList(1, mCommand.length));
        String source = mSource;
        int input = args.indexOf("-i");
        if (source == null && input >= 0 && input + 1 < args.size()) {
            source = args.get(input + 1);
        }
        double duration = probeDuration(source);
        int limit = args.indexOf("-t");
        if (limit >= 0 && limit + 1 < args.size()) {
            try {
                duration = Double.parseDouble(args.get(limit + 1));
            } catch (NumberFormatException e) {
                // a time written as hh:mm:ss: keep the source's length
            }
        }
        return Collections.singletonList(new Stage("ffmpeg", duration, args.toArray(new String[0])));
    }
}
