package com.welnedor.ffmpeg;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Observable;

/**
 * A job done by the ffmpeg program: the subclass turns its settings into one or more ffmpeg runs
 * (stages) and run() starts them one after the other. Observers get OutputProcessTime as the
 * output advances, and SubSessionStart/SubSessionEnd around each stage of a job that has several.
 * getProcessTime() and getDuration() are in seconds of output over the whole job.
 */
public abstract class BaseEngine extends Observable {
    public enum EngineEventCode {
        OutputProcessTime, SubSessionStart, SubSessionEnd
    }

    /**
     * One ffmpeg run: the arguments after "ffmpeg", and the seconds of media it writes (0 when
     * unknown, then no progress is shown for it).
     */
    protected static class Stage {
        final String desc;
        final double duration;
        final String[] args;

        protected Stage(String desc, double duration, String... args) {
            this.desc = desc;
            this.duration = duration;
            this.args = args;
        }
    }

    protected String mTempFolder;
    protected String mOutput;
    private boolean mDebug;
    private String mLogFile;
    private final List<File> mTempFiles = new ArrayList<>();
    private Process mProcess;
    private boolean mRunning;
    private boolean mStopped;
    private double mDuration;
    private volatile double mProcessTime;
    private String mSessionDesc = "";

    /**
     * Builds the ffmpeg runs of the job from the settings, or returns null when they cannot make
     * one (a missing source...).
     */
    protected abstract List<Stage> buildStages() throws IOException;

    public void setTempFolder(String path) {
        mTempFolder = path;
    }

    public void initialize(boolean debug, String logFile) {
        mDebug = debug;
        mLogFile = logFile;
    }

    public void setOutput(String path) {
        mOutput = path;
    }

    /**
     * Blocks until every stage is done; 0 on success. A failed or stopped job leaves no output.
     */
    public int run() {
        synchronized (this) {
            mRunning = true;
            mStopped = false;
        }
        int result = -1;
        try {
            result = runStages();
        } catch (IOException e) {
            e.printStackTrace();
        }
        synchronized (this) {
            mRunning = false;
            mProcess = null;
            if (mStopped) {
                result = -1;
            }
        }
        if (result != 0 && mOutput != null) {
            new File(mOutput).delete();
        }
        return result;
    }

    private int runStages() throws IOException {
        List<Stage> stages = buildStages();
        if (stages == null || stages.isEmpty()) {
            return -1;
        }
        mDuration = 0;
        mProcessTime = 0;
        for (Stage stage : stages) {
            mDuration += stage.duration;
        }
        File log = mLogFile == null || mLogFile.isEmpty() ? null : new File(mLogFile);
        if (log != null) {
            // each job starts a fresh log; its stages append to it
            new FileOutputStream(log).close();
        }

        double done = 0;
        for (int i = 0; i < stages.size(); i++) {
            Stage stage = stages.get(i);
            boolean multi = stages.size() > 1;
            mSessionDesc = multi ? stage.desc + " (" + (i + 1) + "/" + stages.size() + ")" : stage.desc;
            if (multi) {
                notifyEvent(EngineEventCode.SubSessionStart);
            }
            int result = runStage(stage, done, log);
            if (multi) {
                notifyEvent(EngineEventCode.SubSessionEnd);
            }
            if (result != 0) {
                return result;
            }
            done += stage.duration;
        }
        return 0;
    }

    private int runStage(Stage stage, double done, File log) throws IOException {
        List<String> cmd = new ArrayList<>(Arrays.asList("ffmpeg", "-nostdin", "-y", "-progress", "pipe:1",
                "-nostats", "-loglevel", mDebug ? "info" : "error"));
        cmd.addAll(Arrays.asList(stage.args));
        ProcessBuilder builder = new ProcessBuilder(cmd);
        builder.redirectError(ProcessBuilder.Redirect.appendTo(log != null ? log : new File("/dev/null")));
        Process process;
        synchronized (this) {
            if (mStopped) {
                return -1;
            }
            process = mProcess = builder.start();
        }

        // -progress writes key=value lines; out_time_us is the output time written so far
        BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
        String line;
        try {
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("out_time_us=") && !line.endsWith("N/A")) {
                    mProcessTime = done + Long.parseLong(line.substring(12)) / 1000000.0;
                    notifyEvent(EngineEventCode.OutputProcessTime);
                } else if (line.equals("progress=end")) {
                    mProcessTime = done + stage.duration;
                    notifyEvent(EngineEventCode.OutputProcessTime);
                }
            }
        } catch (IOException e) {
            // stop() closes the stream under the reader
        }
        reader.close();
        try {
            return process.waitFor();
        } catch (InterruptedException e) {
            process.destroy();
            return -1;
        }
    }

    private void notifyEvent(EngineEventCode code) {
        setChanged();
        notifyObservers(code);
    }

    /**
     * Ends the running ffmpeg; 0 when a run was going on and is now stopped.
     */
    public synchronized int stop() {
        if (!mRunning) {
            return -1;
        }
        mStopped = true;
        if (mProcess != null) {
            // killed at once: a stopped job's output is deleted anyway
            mProcess.destroyForcibly();
        }
        return 0;
    }

    /**
     * Deletes the temp files the job made.
     */
    public void uninitialize() {
        for (File file : mTempFiles) {
            file.delete();
        }
        mTempFiles.clear();
    }

    public double getProcessTime() {
        return mProcessTime;
    }

    public double getDuration() {
        return mDuration;
    }

    public String getCurrentSessionShortDesc() {
        return mSessionDesc;
    }

    /**
     * A new file in the temp folder, deleted by uninitialize().
     */
    protected File tempFile(String suffix) throws IOException {
        File file = File.createTempFile("engine", suffix, mTempFolder == null ? null : new File(mTempFolder));
        mTempFiles.add(file);
        return file;
    }

    protected static boolean exists(String path) {
        return path != null && new File(path).exists();
    }

    /**
     * Filter that fits a video into width x height (even), keeping its shape with black bars.
     */
    protected static String fit(int width, int height) {
        width += width & 1;
        height += height & 1;
        return "scale=" + width + ":" + height + ":force_original_aspect_ratio=decrease,pad=" + width + ":" + height
                + ":(ow-iw)/2:(oh-ih)/2,setsar=1,fps=30,format=yuv420p";
    }

    /**
     * Seconds of media in the file, 0 when unknown.
     */
    public static double probeDuration(String path) {
        try {
            return Double.parseDouble(probe(path, "-show_entries", "format=duration", "-of", "default=nw=1:nk=1"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    protected static boolean hasAudio(String path) {
        return !probe(path, "-select_streams", "a", "-show_entries", "stream=index", "-of", "csv=p=0").isEmpty();
    }

    /**
     * {width, height} of the first video stream, or null.
     */
    protected static int[] videoSize(String path) {
        String[] wh = probe(path, "-select_streams", "v:0", "-show_entries", "stream=width,height",
                "-of", "csv=p=0:s=x").split("x");
        return wh.length == 2 ? new int[]{Integer.parseInt(wh[0].trim()), Integer.parseInt(wh[1].trim())} : null;
    }

    /**
     * Runs ffprobe with the options on the file; its trimmed output, or "" when it fails.
     */
    private static String probe(String path, String... options) {
        if (path == null) {
            return "";
        }
        List<String> cmd = new ArrayList<>(Arrays.asList("ffprobe", "-v", "error"));
        cmd.addAll(Arrays.asList(options));
        cmd.add(path);
        try {
            Process process = new ProcessBuilder(cmd).redirectError(new File("/dev/null")).start();
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            StringBuilder out = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                out.append(line).append('\n');
            }
            reader.close();
            return process.waitFor() == 0 ? out.toString().trim() : "";
        } catch (IOException | InterruptedException e) {
            return "";
        }
    }
}
