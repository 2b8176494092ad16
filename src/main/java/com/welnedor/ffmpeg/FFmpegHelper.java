/*
 * Wraps the native ffmpeg library in a process-wide helper that builds ffmpeg argument lists and
 * reports progress to a listener. The execute* methods build a String array and call executeCmd,
 * which runs an FFmpegCmd engine on the calling thread and waits for it. On a result of 0 they
 * return the output path; otherwise they delete the output and return null. The video methods
 * instead store the listener, fire preExecute and start a task object that receives this helper.
 * Engines report through the Observer callback, and listener notifications are posted to the main
 * looper, while mCurrentEngine, guarded by mCancelLock, lets only one executeCmd run at a time.
 */
package com.welnedor.ffmpeg;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Observable;
import java.util.Observer;

/**
 * Implements Observer so engines can be registered with addObserver and deliver their events to
 * update.
 */
public class FFmpegHelper implements Observer {
    static {
        // Runs once when the class is first initialized; if the native library cannot be found,
        // loadLibrary throws UnsatisfiedLinkError and the class cannot be used.
        System.loadLibrary("ffmpeg-android");
    }

    private static final String TAG = "FFmpegHelper";

    /**
     * Callbacks reach the caller in two ways. preExecute calls onPreExecute directly when already
     * on the main thread, and safeConcat calls onPostExecute, onProcessStageStart and
     * onProgressChanged directly on its own calling thread. The other notifications are wrapped in
     * notifier objects posted to the main looper.
     */
    public interface OnProgressChangedListener {
        /**
         * update clamps the engine's process time into the range 0 to duration before posting it,
         * and posts nothing while duration is not positive.
         */
        void onProgressChanged(double workDone, double workTotal);

        /**
         * stopping is true only when the notification comes from cancel; the calls that start work
         * pass false.
         */
        void onPreExecute(boolean stopping);

        /**
         * postExecute(boolean) always passes stopping as false; the two-argument overload lets
         * other callers set it.
         */
        void onPostExecute(boolean stopping, boolean success);

        void onProcessStageStart(String stage);

        void onProcessStageEnd();
    }

    /**
     * Receives the success flag together with the whole text of LOG_FILE, or null when no log file
     * is set, it does not exist or it could not be opened. It is called on the thread that calls
     * postExecute(boolean), before the result is posted to the main looper.
     */
    public interface LogHandler {
        void handle(boolean success, String log);
    }

    /**
     * No-op adapter; executeCmd substitutes an instance when given a null listener, so the stored
     * listener is never null during those runs.
     */
    public static class SimpleOnProgressChangedListener implements OnProgressChangedListener {
        @Override
        public void onProgressChanged(double workDone, double workTotal) {
        }

        @Override
        public void onPreExecute(boolean stopping) {
        }

        @Override
        public void onPostExecute(boolean stopping, boolean success) {
        }

        @Override
        public void onProcessStageStart(String stage) {
        }

        @Override
        public void onProcessStageEnd() {
        }
    }

    /**
     * debug settings
     **/
    public static boolean DEBUG = true;
    /**
     * Path of the ffmpeg log; empty means readLog returns null. executeCmd passes it with DEBUG to
     * each engine's initialize call, reading both at that moment, so a change applies from the
     * next run.
     */
    public static String LOG_FILE = "";

    private static FFmpegHelper singleton = null;
    private LogHandler mLogHandler;
    /**
     * Shared by all operations and replaced by each call that starts an engine or task; update and
     * preExecute read it at call time, so they act on whichever listener was stored last.
     */
    OnProgressChangedListener mOnProgressChangedListener;
    Context mContext;
    private Handler mUIHandler;
    /**
     * Guards mCurrentEngine; executeCmd checks, sets and clears the engine only while holding this
     * lock.
     */
    final Object mCancelLock = new Object();
    /**
     * Non-null while an executeCmd run is in progress; a second executeCmd that finds it set fails
     * at once without running.
     */
    BaseEngine mCurrentEngine;

    /**
     * Double-checked creation under the class lock. The context is read only on the first call,
     * and later calls return the existing instance whatever context they pass. Storing
     * getApplicationContext() keeps no Activity alive through the singleton.
     */
    public static FFmpegHelper singleton(Context context) {
        if (singleton == null) {
            synchronized (FFmpegHelper.class) {
                if (singleton == null) {
                    singleton = new FFmpegHelper(context.getApplicationContext());
                }
            }
        }
        return singleton;
    }

    private FFmpegHelper(Context context) {
        mContext = context;
        // Bound to the main looper, so every posted notifier runs on the main thread whatever
        // thread posted it.
        mUIHandler = new Handler(Looper.getMainLooper());
    }

    public void setLogHandler(LogHandler handler) {
        mLogHandler = handler;
    }

    /**
     * Reads the log synchronously and hands it to the log handler on the current thread, then
     * posts the result with stopping set to false.
     */
    final void postExecute(boolean success) {
        if (mLogHandler != null) {
            mLogHandler.handle(success, readLog());
        }

        postExecute(false, success);
    }

    final void postExecute(final boolean stopping, final boolean success) {
        // Always posts, even from the main thread, so the result reaches the listener only after
        // the current main-thread work finishes.
        mUIHandler.post(new PostExecuteNotifier(this, stopping, success));
    }

    private void preExecute() {
        preExecute(false);
    }

    private void preExecute(final boolean stopping) {
        // Compares thread ids to choose a path. On the main thread onPreExecute runs before this
        // method returns, so it comes before anything the caller does next; from any other thread
        // it is posted instead.
        if (Thread.currentThread().getId() == mUIHandler.getLooper().getThread().getId()) {
            if (mOnProgressChangedListener != null) {
                mOnProgressChangedListener.onPreExecute(stopping);
            }
        } else {
            mUIHandler.post(new PreExecuteNotifier(this, stopping));
        }
    }

    /**
     * Returns null for an empty path or a missing file. Every line read gets a trailing newline,
     * so lines "a" and "b" come back as "a\nb\n". If the file cannot be opened the builder was
     * never created and null is returned; an IOException after that returns what was read so far.
     */
    private String readLog() {
        if (TextUtils.isEmpty(LOG_FILE)) {
            return null;
        }

        final File logFile = new File(LOG_FILE);
        if (!logFile.exists()) {
            return null;
        }

        BufferedReader reader = null;
        StringBuilder contentBuilder = null;
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(logFile)));

            String line;
            contentBuilder = new StringBuilder();
            while ((line = reader.readLine()) != null) {
                contentBuilder.append(line).append("\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return contentBuilder != null ? contentBuilder.toString() : null;
    }

    /**
     * The raw command string goes to CommandTask unchanged; the listener is stored and
     * onPreExecute fired before the task starts.
     */
    public void run(String cmd, OnProgressChangedListener l) {
        mOnProgressChangedListener = l;
        preExecute();
        new CommandTask(this, cmd).start();
    }

    /**
     * Same sequence as run, but the caller supplies a ready engine to EngineTask.
     */
    public void runEngine(BaseEngine engine, OnProgressChangedListener l) {
        mOnProgressChangedListener = l;
        preExecute();
        new EngineTask(this, engine).start();
    }

    /**
     * Fires onPreExecute with stopping true before starting StopTask. The stored listener is not
     * replaced, so the listener of the running operation receives it.
     */
    public void cancel() {
        preExecute(true);
        new StopTask(this).start();
    }

    /**
     * Starts the step sequence at index 0. A call with index i re-encodes one source to a
     * temporary file, and a call with i equal to the source count writes the concat list and
     * merges.
     */
    public void safeConcat(final List<String> sources, final File tempRoot, final String output,
                           final OnProgressChangedListener listener) {
        safeConcat(sources, 0, tempRoot, output, listener);
    }

    /**
     * @param i index of the source to re-encode next; once all are done they are merged
     */
    final void safeConcat(final List<String> sources, final int i, final File tempRoot,
                          final String output, final OnProgressChangedListener listener) {
        // The escaped input list is rebuilt from sources on every step, so each step's index must
        // refer to the same, unchanged list.
        final List<String> inputs = new ArrayList<>();
        for (int j = 0; j < sources.size(); j++) {
            inputs.add(checkPath(sources.get(j)));
        }

        // The first input's dimensions are the target for every step. An empty list throws
        // IndexOutOfBoundsException here, and an unreadable first file ends the whole sequence as
        // a failure.
        final int[] baseSize = getVideoWidthHeight(inputs.get(0));
        if (baseSize == null) {
            // Failure is reported straight to the given listener on this thread, not through the
            // main-looper handler.
            listener.onPostExecute(false, false);
            return;
        }

        if (i < inputs.size()) {
            final String source = inputs.get(i);
            final int[] wh = getVideoWidthHeight(source);
            if (wh == null) {
                listener.onPostExecute(false, false);
                return;
            }

            // Odd target dimensions are rounded up to even, so a 1280x719 first video gives a
            // 1280x720 target. Because the rounding happens after the base size is read, that
            // first video then no longer matches the target exactly and is compared as a mismatch.
            if (baseSize[0] % 2 == 1) {
                baseSize[0]++;
            }
            if (baseSize[1] % 2 == 1) {
                baseSize[1]++;
            }

            // A fresh temporary name per step, derived from the current time in milliseconds.
            final String tf = new File(tempRoot, "tmp_" + System.currentTimeMillis() + ".mp4").getAbsolutePath();

            // The stage label is one-based: step i = 0 of three inputs reads "(1/3)".
            listener.onProcessStageStart("rencode video: (" + (i + 1) + "/" + inputs.size() + ")");
            listener.onProgressChanged(0, 100);

            // Wraps the caller's listener together with what the following step needs: inputs,
            // index, temp file, temp root and output. It is the listener handed to rencode or run,
            // so it becomes the stored listener for this step.
            final RetryProgressListener l = new RetryProgressListener(this, listener, inputs, i, tf, tempRoot, output);


            // A source of the same size, or of the same aspect ratio compared as float quotients
            // (640x360 and 1280x720 both give 16/9), only needs a rencode to the target at 30 fps,
            // crf 23 and preset medium.
            if (wh[0] == baseSize[0] && wh[1] == baseSize[1]) {
                rencode(source, tf, baseSize[0], baseSize[1], 30f, 23,
                        "medium", l);
            } else if (wh[0] / (float) wh[1] == baseSize[0] / (float) baseSize[1]) {
                rencode(source, tf, baseSize[0], baseSize[1], 30f, 23,
                        "medium", l);
            } else {
                //need scale video with bg
                float r_dest = baseSize[0] / (float) baseSize[1];

                // sx and sy are the factors that would fit the source to the target width and
                // height. The smaller one names the side that already fills the target, so padding
                // goes on the other side.
                float sx = baseSize[0] / (float) wh[0];
                float sy = baseSize[1] / (float) wh[1];
                // Quoted, so that a name with spaces or with one kind of quote stays one argument of
                // the command line.
                String q = source.contains("\"") ? "'" : "\"";
                String cmd = "-i " + q + source + q;

                String command;
                // Example, target 1000x500 (ratio 2) and source 1200x400: sx 0.83 < sy 1.25, so h0
                // = 1200/2 = 600 and y0 = (600-400)/2 = 100. The video is padded to 1200x600 with
                // the picture 100 pixels down, then scaled to 1000x500.
                if (sx < sy) {
                    //pad y, scale video size to base width
                    int h0 = (int) (wh[0] / r_dest);
                    int y0 = (h0 - wh[1]) / 2;
                    command = " -filter_complex [0:v]pad=iw" +
                            ":" + h0 +
                            ":0:" + y0 +
                            "[pkg0];[pkg0]" +
                            "scale=" + baseSize[0] + ":" + baseSize[1];
                    // A keyframe interval of 30 with scene cuts off and -r 30 gives one keyframe
                    // per second of output. Audio is copied unchanged, and run makes l the stored
                    // listener.
                    run("ffmpeg " + cmd + command + " -r 30.000000"
                            + " -acodec copy -async 1 -vcodec libx264 -crf 23 -preset medium"
                            + " -x264-params keyint=30:scenecut=0 " + tf, l);

                } else {
                    //pad x, scale video size to base height
                    int w = (int) (wh[1] * r_dest);
                    // Example, target 1000x500 and source 400x400: sx 2.5 >= sy 1.25, so w = 400*2
                    // = 800 and x = (800-400)/2 = 200. The frame is padded to 800x400 with the
                    // picture centred, then scaled to 1000x500.
                    int x = (w - wh[0]) / 2;
                    command = cmd + " -filter_complex [0:v]pad=" + w + ":ih" +
                            ":" + x + ":0[pkg0];[pkg0]scale=" + baseSize[0] +
                            ":" + baseSize[1];
                    run("ffmpeg " + command + " -r 30.000000" + " -acodec copy -async 1 -vcodec libx264 -crf 23 " +
                            "-preset medium -x264-params keyint=30:scenecut=0 " +
                            tf, l);
                }
            }


        } else {
            //finish re-encode,  call ffmpeg to merge them
            final String lf = new File(tempRoot, "tmp_" + System.currentTimeMillis() + ".txt").getAbsolutePath();
            // Each entry of inputs becomes one line of the list file. save reopens the file in
            // append mode for every line, and the timestamped name keeps it apart from earlier
            // lists.
            for (String temp : inputs) {
                save(new File(lf), true, "file '" + temp + "'\n");
            }

            listener.onProcessStageStart("merge videos");
            // The merge reports to the caller's own listener rather than the step wrapper, and
            // concat stores that listener again.
            concat(lf, output, listener);
        }
    }

    /**
     * Writes content as UTF-8, appending or truncating according to append. Any failure, including
     * a file that cannot be opened, is printed and swallowed, so callers cannot tell whether the
     * write happened.
     */
    private void save(File file, boolean append, String content) {
        try {
            final FileOutputStream fos = new FileOutputStream(file, append);
            writeQuiet(fos, content.getBytes("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The boolean result of delete is ignored, so a missing file is not an error.
     */
    private void deleteFile(String path) {
        new File(path).delete();
    }

    private boolean fileExist(String path) {
        return new File(path).exists();
    }

    /**
     * Flushes and closes the stream it is given, so the stream cannot be reused afterwards; it
     * returns true or throws.
     */
    private boolean write(OutputStream stream, byte[] buffer, int offset, int length) throws IOException {
        stream.write(buffer, offset, length);
        stream.flush();
        stream.close();
        return true;
    }

    /**
     * Converts an IOException into false.
     */
    private boolean writeQuiet(OutputStream stream, byte[] buffer) {
        try {
            return write(stream, buffer, 0, buffer.length);
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public void update(Observable o, Object arg) {
        // Events from any other Observable are ignored, as are arguments that are not engine event
        // codes.
        if (!(o instanceof BaseEngine)) {
            return;
        }

        final BaseEngine engine = (BaseEngine) o;
        // handle engine event
        if (arg instanceof BaseEngine.EngineEventCode) {
            if (arg == BaseEngine.EngineEventCode.OutputProcessTime) {
                double processTime = engine.getProcessTime();
                double duration = engine.getDuration();
                Log.d(TAG, "ffmpeg " + processTime + "/" + duration);
                // Clamps the reported time: 12.5 of 10 becomes 10 and -1 becomes 0, so posted
                // values stay within 0 to duration.
                if (processTime > duration) {
                    processTime = duration;
                }
                if (processTime < 0) {
                    processTime = 0;
                }

                // A zero or negative duration posts nothing.
                if (duration > 0 && mOnProgressChangedListener != null) {
                    mUIHandler.post(new ProgressNotifier(this, processTime, duration));
                }
            } else if (arg == BaseEngine.EngineEventCode.SubSessionStart) {
                // Stage notifications are skipped when no listener is stored.
                if (mOnProgressChangedListener != null) {
                    mUIHandler.post(new StageStartNotifier(this, engine));
                }
            } else if (arg == BaseEngine.EngineEventCode.SubSessionEnd) {
                if (mOnProgressChangedListener != null) {
                    mUIHandler.post(new StageEndNotifier(this));
                }
            }

        }
    }

    // ++++++++++++++++++++++++++++++++++++
    //
    // audio api
    //
    // ++++++++++++++++++++++++++++++++++++
    public String executeGetVideoTrack(String videoPath,
                                       String outPath,
                                       OnProgressChangedListener l) {
        // A missing input returns null without starting an engine or firing any callback.
        if (fileExist(videoPath)) {
            List<String> cmds = new ArrayList<>();
            cmds.add("ffmpeg");
            cmds.add("-i");
            cmds.add(videoPath);
            // Copies the video stream without re-encoding, drops audio with -an and overwrites an
            // existing output with -y.
            cmds.add("-vcodec");
            cmds.add("copy");
            cmds.add("-an");
            cmds.add("-y");
            cmds.add(outPath);

            // The list is copied into an array because the engine takes the command as String[].
            String[] cmd = new String[cmds.size()];
            for (int i = 0; i < cmds.size(); i++) {
                cmd[i] = cmds.get(i);
            }
            // executeCmd waits for the engine to end; 0 means success. Any other value, including
            // -1 when another run is active, deletes whatever output exists at that path.
            int result = executeCmd(videoPath, cmd, l);
            if (result == 0) {
                return outPath;
            } else {
                deleteFile(outPath);
            }
        }
        return null;
    }

    /**
     * The audio counterpart of executeGetVideoTrack: audio is copied and video dropped with -vn,
     * and the input is not checked for existence before the engine runs.
     */
    public String executeGetAudioTrack(String videoPath,
                                       String outPath,
                                       OnProgressChangedListener l) {
        List<String> cmds = new ArrayList<>();
        cmds.add("ffmpeg");
        cmds.add("-i");
        cmds.add(videoPath);
        cmds.add("-acodec");
        cmds.add("copy");
        cmds.add("-vn");
        cmds.add("-y");
        cmds.add(outPath);

        String[] cmd = new String[cmds.size()];
        for (int i = 0; i < cmds.size(); i++) {
            cmd[i] = cmds.get(i);
        }

        int result = executeCmd(videoPath, cmd, l);
        if (result == 0) {
            return outPath;
        }

        deleteFile(outPath);
        return null;
    }

    /**
     * cut a part of an audio file
     *
     * @param srcFilePath the audio file path.
     * @param outFilePath the output audio file path.
     * @param startTime   the start of the part in seconds.
     * @param duration    the length of the part in seconds.
     */
    public String executeCutAudio(String srcFilePath,
                                  String outFilePath,
                                  float startTime,
                                  float duration,
                                  OnProgressChangedListener l) {

        if (!fileExist(srcFilePath)) {
            return null;
        }


        final String[] cmds;

        // Matched on the lower-cased name, so ".FLAC" counts too; for these files the audio is not
        // stream-copied.
        if (srcFilePath.toLowerCase().endsWith(".flac")) {
            //avoid copy flac error
            cmds = new String[]{"ffmpeg", "-ss", "" + startTime, "-i", srcFilePath, "-t", "" + duration, "-vn", "-y", outFilePath};
        } else {
            // In both forms -ss precedes -i, so ffmpeg seeks in the input. Times are written by
            // string concatenation, so 2f becomes "2.0" and 1.5f stays "1.5".
            cmds = new String[]{"ffmpeg", "-ss", "" + startTime, "-i", srcFilePath, "-t", "" + duration, "-vn", "-acodec",
                    "copy",
                    "-y", outFilePath};
        }
        int result = executeCmd(srcFilePath, cmds, l);
        if (result == 0) {
            return outFilePath;
        } else {
            deleteFile(outFilePath);
        }
        return null;
    }

    public String executeConvertWAVToMP3(String srcFilePath,
                                         String outFilePath,
                                         OnProgressChangedListener l) {
        if (!fileExist(srcFilePath)) {
            return null;
        }

        // No codec is named, so ffmpeg picks the encoder from the output file's extension.
        final String[] cmds = {"ffmpeg", "-i", srcFilePath, "-vn", outFilePath};
        int result = executeCmd(srcFilePath, cmds, l);
        if (result == 0) {
            return outFilePath;
        } else {
            deleteFile(outFilePath);
        }
        return null;
    }

    /**
     * With fadeSeconds >= 0 each input gets its own volume envelope and the concat filter joins
     * them; with a negative value the concat protocol joins them as one input. srcFilePaths must
     * be non-empty, since srcFilePaths[0] is read before running.
     */
    public String executeJoinAudio(String[] srcFilePaths,
                                   String outFilePath,
                                   float fadeSeconds,
                                   OnProgressChangedListener l) {
        List<String> cmds = new ArrayList<>();
        final StringBuilder cmdsBuilder = new StringBuilder();
        cmds.add("ffmpeg");
        if (fadeSeconds >= 0f) {
            String outs = " ";
            for (int i = 0; i < srcFilePaths.length; i++) {
                String path = srcFilePaths[i];
                if (!new File(path).exists()) {
                    return null;
                }
                // Duration in milliseconds from the platform metadata; 0 means unreadable and
                // aborts the join with null before any engine runs.
                long duration = getMediaDuration(path);
                if (duration == 0) {
                    return null;
                }
                float second = duration / 1000.0f;
                // Example, fadeSeconds 2 and a 10000 ms input: second = 10 and endTime = 8. The
                // gain rises from 0 to 1 over the first 2 s, stays at 1 until 8 s and falls to 0
                // at 10 s. Inputs shorter than the fade get an endTime of 0.
                float endTime = second - fadeSeconds;
                if (endTime < 0f) {
                    endTime = 0f;
                }
                cmds.add("-i");
                cmds.add(path);
                // eval=frame makes the volume expression be evaluated per frame, so t follows
                // playback time; each result is labelled [a0], [a1] and so on.
                cmdsBuilder.append("[").append(i).append(":a]");
                cmdsBuilder.append("volume='if(lt(t,").append(fadeSeconds).append("),");
                cmdsBuilder.append("min(t/").append(fadeSeconds).append(",1),");
                cmdsBuilder.append("if(lt(t,").append(endTime).append("),1,");
                cmdsBuilder.append("max(1-(t-").append(endTime).append(")/").append(fadeSeconds).append(",0))");
                cmdsBuilder.append(")':eval=frame[a").append(i).append("];");

                outs += "[a" + i + "] ";
            }
            // For two inputs the graph ends in "[a0] [a1] concat=n=2:v=0:a=1": one audio stream
            // and no video.
            cmdsBuilder.append(outs).append("concat=n=").append(srcFilePaths.length).append(":v=0:a=1");
            cmds.add("-filter_complex");
            cmds.add(cmdsBuilder.toString());
        } else {
            // concat protocol input: "concat:in1.mp3|in2.mp3|in3.mp3"
            cmds.add("-i");
            // Missing files are skipped silently here, unlike the fade branch; when at least one
            // file exists, the character removed afterwards is the trailing "|".
            cmdsBuilder.append("concat:");
            for (String filePath : srcFilePaths) {
                if (new File(filePath).exists()) {
                    cmdsBuilder.append(filePath).append("|");
                }
            }
            cmdsBuilder.deleteCharAt(cmdsBuilder.length() - 1);
            cmds.add(cmdsBuilder.toString());
        }
        cmds.add("-vn");
        cmds.add(outFilePath);

        String[] cmd = new String[cmds.size()];
        for (int i = 0; i < cmds.size(); i++) {
            cmd[i] = cmds.get(i);
        }
        // Only the first path is passed as the engine source.
        int result = executeCmd(srcFilePaths[0], cmd, l);
        if (result == 0) {
            return outFilePath;
        } else {
            deleteFile(outFilePath);
        }
        return null;
    }

    public String executeMergeAudioVideo(String audioFilePath,
                                         String videoFilePath,
                                         String outputFilePath,
                                         OnProgressChangedListener l) {
        // The second input supplies the video (1:v), copied unchanged, and the first supplies the
        // audio (0:a); neither path is checked for existence.
        String[] cmd = {"ffmpeg", "-i", audioFilePath, "-i", videoFilePath, "-map", "1:v", "-map", "0:a", "-vcodec", "copy", outputFilePath};
        int result = executeCmd(videoFilePath, cmd, l);
        if (result == 0) {
            return outputFilePath;
        } else {
            deleteFile(outputFilePath);
        }
        return null;
    }

    public String executeCreateSilentAudio(float duration,
                                           String outPath,
                                           OnProgressChangedListener l) {
        List<String> cmds = new ArrayList<>();
        cmds.add("ffmpeg");
        cmds.add("-f");
        cmds.add("lavfi");
        cmds.add("-t");
        cmds.add("" + duration);
        cmds.add("-i");
        // lavfi's anullsrc generates mono silence at 44100 Hz for the given number of seconds.
        // With no input file, null is passed as the engine source.
        cmds.add("anullsrc=channel_layout=mono:sample_rate=44100");
        cmds.add(outPath);
        String[] cmd = new String[cmds.size()];
        for (int i = 0; i < cmds.size(); i++) {
            cmd[i] = cmds.get(i);
        }
        int result = executeCmd(null, cmd, l);
        if (result == 0) {
            return outPath;
        } else {
            deleteFile(outPath);
        }
        return null;
    }

    public String executeAudioFade(String srcFilePath,
                                   String outFilePath,
                                   final float startTime,
                                   final float duration,
                                   final boolean fadeIn,
                                   OnProgressChangedListener l) {
        if (fileExist(srcFilePath)) {
            StringBuilder condition = new StringBuilder();
            // Fade in, e.g. startTime 5 and duration 2: full volume before 5 s, then 0 at 5 s, 0.5
            // at 6 s and 1 from 7 s on.
            if (fadeIn) {
                condition.append("volume='if(lt(t,").append(startTime).append(
                        "),1,min((t-").append(startTime)
                        .append(")/")
                        .append(duration).append(",1))'").append(":eval=frame");
            } else {
                // Fade out with the same numbers: full volume before 5 s, 0.5 at 6 s and silence
                // from 7 s on.
                condition.append("volume='if(lt(t,").append(startTime)
                        .append("),1,").append("max(1-(t-").append(startTime)
                        .append(")/")
                        .append(duration)
                        .append(",0))'")
                        .append(":eval=frame");
            }
            final String[] cmd = new String[]{"ffmpeg", "-i", srcFilePath, "-filter", condition.toString(), "-vn", outFilePath};
            int result = executeCmd(srcFilePath, cmd, l);
            if (result == 0) {
                return outFilePath;
            } else {
                deleteFile(outFilePath);
            }
        }
        return null;
    }

    public String executeAudioVolumeMix(String srcFilePath,
                                        String secondFilePath,
                                        String outFilePath,
                                        float volume1,
                                        float volume2,
                                        float delay,
                                        OnProgressChangedListener l) {
        // Seconds become whole milliseconds by truncation: 0.25 gives 250. Anything under 1 ms,
        // including 0, becomes 1.
        int milliseconds = (int) (delay * 1000);
        if (milliseconds == 0) {
            milliseconds = 1;
        }
        // Locale.US keeps a decimal point in %f, e.g. volume 0.5 is written "0.500000". The same
        // delay is given for two channels, and duration=first makes the mix last as long as the
        // first input.
        final String command = String.format(Locale.US,
                "[0:a]volume=volume=%f[a1]; [1:a]volume=volume=%f,adelay=%d|%d[a2]; " +
                        "[a1][a2]amix=inputs=2:duration=first:dropout_transition=2"
                , volume1, volume2, milliseconds, milliseconds);
        final String[] cmd = new String[]{"ffmpeg", "-i", srcFilePath, "-i", secondFilePath, "-filter_complex", command, "-vn", "-y", outFilePath};
        int result = executeCmd(srcFilePath, cmd, l);
        if (result == 0) {
            return outFilePath;
        } else {
            deleteFile(outFilePath);
        }
        return null;
    }

    public String executeAdjustAudioSpeed(String srcFilePath,
                                          String outFilePath,
                                          float speed,
                                          OnProgressChangedListener l) {
        if (fileExist(srcFilePath)) {
            // Formatted with Locale.US so the factor keeps a decimal point; the filtered stream is
            // labelled [a] and mapped as the only output stream.
            final String command = String.format(Locale.US, "[0:a]atempo=%f[a]", speed);
            final String[] cmd = new String[]{"ffmpeg", "-i", srcFilePath, "-filter_complex", command, "-map", "[a]", outFilePath};
            int result = executeCmd(srcFilePath, cmd, l);
            if (result == 0) {
                return outFilePath;
            } else {
                deleteFile(outFilePath);
            }
        }
        return null;
    }

    public String executeHeChang(String srcFilePath,
                                 String outFilePath,
                                 OnProgressChangedListener l) {
        if (fileExist(srcFilePath)) {
            // Fixed parameters for ffmpeg's chorus filter; a missing input returns null at once.
            String command = "chorus=0.6:0.9:50|60:0.4|0.32:0.25|0.4:2|1.3";
            String[] cmd = new String[]{"ffmpeg", "-i", srcFilePath, "-filter", command, "-vn", outFilePath};
            int result = executeCmd(srcFilePath, cmd, l);
            if (result == 0) {
                return outFilePath;
            } else {
                deleteFile(outFilePath);
            }
        }
        return null;
    }

    private int executeCmd(String path,
                           String[] cmd,
                           OnProgressChangedListener l) {
        // A null listener is replaced by the no-op adapter. The field is set before the busy
        // check, so even a rejected call replaces the stored listener while another engine runs.
        mOnProgressChangedListener = l != null ? l : new SimpleOnProgressChangedListener();
        preExecute();
        int result = -1;
        final FFmpegCmd engine = new FFmpegCmd();
        // The check and the assignment sit in one synchronized block, so two threads cannot both
        // find no engine and start. A rejected call has already had onPreExecute, then gets a
        // failure result with the log and returns -1.
        synchronized (mCancelLock) {
            if (mCurrentEngine != null) {
                postExecute(false);
                return result;
            }
            mCurrentEngine = engine;
        }
        // Temporary files go to the external cache directory when one is available, otherwise to
        // the internal cache.
        final File externalCacheDir = mContext.getExternalCacheDir();
        engine.setTempFolder((externalCacheDir == null ? mContext.getCacheDir() : externalCacheDir).getAbsolutePath());
        // Registers before initialize and run, so update receives every event of this run; the
        // observer is removed only after the result has been handled.
        engine.addObserver(this);
        engine.initialize(DEBUG, LOG_FILE);
        engine.addSource(path);
        engine.setArrayCommand(cmd);
        // Waits for the engine to end; uninitialize is called whatever the result was.
        result = engine.run();
        engine.uninitialize();
        // Result callbacks are sent under mCancelLock, and only while mCurrentEngine is still this
        // engine. A run whose engine reference was cleared gets no result callback here.
        synchronized (mCancelLock) {
            if (mCurrentEngine == engine) {
                postExecute(result == 0);
                mCurrentEngine = null;
            }
        }
        engine.deleteObserver(this);
        return result;
    }

    /**
     * Re-encodes the audio to two channels with -ac 2 and drops video; like executeGetAudioTrack
     * it runs without checking that the input exists.
     */
    public String executeChannelAudio(String input, String output, OnProgressChangedListener l) {
        List<String> cmds = new ArrayList<>();
        cmds.add("ffmpeg");
        cmds.add("-i");
        cmds.add(input);
        cmds.add("-ac");
        cmds.add("2");
        cmds.add("-vn");
        cmds.add(output);

        String[] cmd = new String[cmds.size()];
        for (int i = 0; i < cmds.size(); i++) {
            cmd[i] = cmds.get(i);
        }
        int result = executeCmd(input, cmd, l);
        if (result == 0) {
            return output;
        }

        deleteFile(output);
        return null;
    }

    /**
     * Any failure, such as an unreadable source or a missing duration tag (parseLong then throws
     * on null), returns 0; finally still releases the retriever on that path.
     */
    private long getMediaDuration(String path) {
        long duration = 0;
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        try {
            mmr.setDataSource(path);
            String d = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            duration = Long.parseLong(d);
        } catch (Exception e) {
            return 0;
        } finally {
            // release() declares IOException on newer SDKs
            try {
                mmr.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return duration;
    }

    /**
     * Returns {width, height} from the platform metadata, or null on any failure, including a file
     * whose width or height tag is missing.
     */
    private int[] getVideoWidthHeight(String path) {
        int[] result = null;
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        try {
            mmr.setDataSource(path);
            String width = mmr
                    .extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String height = mmr
                    .extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            result = new int[]{Integer.parseInt(width), Integer.parseInt(height)};
        } catch (Exception e) {
            return null;
        } finally {
            // release() declares IOException on newer SDKs
            try {
                mmr.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    // ++++++++++++++++++++++++++++++++++++
    //
    // video api
    //
    // ++++++++++++++++++++++++++++++++++++

    public void addBGMusic(String videoPath, String audioPath, String output, double start_time, double end_time, boolean main_keep, OnProgressChangedListener l) {
        // Both paths go through checkPath before BGMusicTask sees them; the times are passed on as
        // given, unlike the millisecond-taking methods below.
        videoPath = checkPath(videoPath);
        audioPath = checkPath(audioPath);
        mOnProgressChangedListener = l;
        preExecute();
        new BGMusicTask(this, videoPath, audioPath, main_keep, start_time, end_time, output).start();
    }

    public void rencode(String source, String output, int width, int height, double frameRate, int crf, String preset,
                        OnProgressChangedListener l) {
        // safeConcat calls this with frame rate 30, crf 23 and preset "medium"; the output path
        // does not go through checkPath.
        source = checkPath(source);
        mOnProgressChangedListener = l;
        preExecute();
        new ReencodeTask(this, source, width, height, frameRate, crf, preset, output).start();
    }

    public void slideshow(String source, String output, String bgmPath, long transition, long speed, long start_time,
                          int width, int height, OnProgressChangedListener l) {
        source = checkPath(source);
        bgmPath = checkPath(bgmPath);
        mOnProgressChangedListener = l;
        preExecute();
        // Millisecond arguments become float seconds, e.g. a transition of 500 becomes 0.5.
        // bgmPath must be non-null because checkPath calls replaceAll on it.
        new SlideshowTask(this, source, transition / 1000f, speed / 1000f, bgmPath, start_time / 1000f, width, height, output).start();
    }

    public void clip(String source, String output, long start_time, long end_time, OnProgressChangedListener l) {
        source = checkPath(source);
        mOnProgressChangedListener = l;
        preExecute();
        // Times arrive in milliseconds and are converted, so 1500 becomes 1.5 s.
        new ClipTask(this, source, start_time / 1000f, end_time / 1000f, output).start();
    }

    /**
     * config is the path of a concat list like the one safeConcat writes, and it is passed on
     * without checkPath.
     */
    public void concat(String config, String output, OnProgressChangedListener l) {
        mOnProgressChangedListener = l;
        preExecute();
        new ConcatTask(this, config, output).start();
    }

    public void reverse(String source, String output, OnProgressChangedListener l) {
        source = checkPath(source);
        mOnProgressChangedListener = l;
        preExecute();
        new ReverseTask(this, source, output).start();
    }

    public void addTransition(String source, String output, String global_trans, long start_time, long offset, long duration, int width, int height,
                              OnProgressChangedListener l) {
        source = checkPath(source);
        // The transition path goes through checkPath like the source, and start, offset and
        // duration go from milliseconds to seconds.
        global_trans = checkPath(global_trans);
        mOnProgressChangedListener = l;
        preExecute();
        new TransitionTask(this, source, global_trans, start_time / 1000f, offset / 1000f, duration / 1000f, width, height, output).start();
    }

    public void crop(String source, String output, int width, int height, int x, int y, OnProgressChangedListener l) {
        source = checkPath(source);
        mOnProgressChangedListener = l;
        preExecute();
        new CropTask(this, source, width, height, x, y, output).start();
    }

    public void adjustVolume(String source, String output, double level, OnProgressChangedListener l) {
        source = checkPath(source);
        mOnProgressChangedListener = l;
        preExecute();
        // level is passed on unchanged as a double; only the source path goes through checkPath.
        new VolumeTask(this, source, output, level).start();
    }

    public void toGif(String source, String output, long start_time, long duration, int width, int height, int fps,
                      OnProgressChangedListener l) {
        source = checkPath(source);
        mOnProgressChangedListener = l;
        preExecute();
        // start_time and duration are converted from milliseconds to seconds; width, height and
        // fps are passed on unchanged.
        new GifTask(this, fps, width, height, source, start_time / 1000f, duration / 1000f, output).start();
    }

    public void watermark(String source, String output, String logo, long x, long y, int width, int height, OnProgressChangedListener l) {
        logo = checkPath(logo);
        source = checkPath(source);
        mOnProgressChangedListener = l;
        preExecute();
        // x and y are divided by 1000 like the time values elsewhere, so 250 arrives as 0.25.
        new WatermarkTask(this, source, logo, x / 1000f, y / 1000f, width, height, output).start();
    }

    public void adjustSpeed(String source, String output, double level, OnProgressChangedListener l) {
        source = checkPath(source);
        mOnProgressChangedListener = l;
        preExecute();
        // level is passed on unchanged as a double.
        new AdjustSpeedTask(this, source, level, output).start();
    }

    public void transcode(String source, String output, OnProgressChangedListener l) {
        source = checkPath(source);
        mOnProgressChangedListener = l;
        preExecute();
        new TranscodeTask(this, source, output).start();
    }

    /**
     * path must be non-null. replaceAll treats its first argument as a regular expression and its
     * second as a replacement string in which a backslash takes the following character literally.
     */
    public static String checkPath(String path) {
        path = path.replaceAll("'", "\\'");
        path = path.replaceAll("\"", "\\\"");
        return path;
    }


}
