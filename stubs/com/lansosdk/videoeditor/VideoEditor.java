package com.lansosdk.videoeditor;

import com.welnedor.ffmpeg.BaseEngine;
import com.welnedor.ffmpeg.FFmpegCmd;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * Stands in for the LanSoSdk video editor (com.lansosdk.videoeditor.VideoEditor, not a served
 * artifact): a small working replacement running Debian's ffmpeg program through the project's
 * FFmpegCmd engine. Only the members the app calls. Each execute* blocks, reports percent to the
 * listener and returns the output path, or null on failure (a missing input included) with no
 * output file left. Each argument means what it means for FFmpegHelper's execute* of the same
 * name; times are seconds.
 */
public class VideoEditor implements Observer {
    private onVideoEditorProgressListener mListener;

    public void setOnProgessListener(onVideoEditorProgressListener listener) {
        mListener = listener;
    }

    @Override
    public void update(Observable o, Object arg) {
        BaseEngine engine = (BaseEngine) o;
        if (arg == BaseEngine.EngineEventCode.OutputProcessTime && mListener != null && engine.getDuration() > 0) {
            double percent = engine.getProcessTime() * 100 / engine.getDuration();
            mListener.onProgress(this, (int) Math.max(0, Math.min(100, percent)));
        }
    }

    /**
     * @param inputs the files that must exist; the first one's length makes the percent
     */
    private String execute(String[] inputs, String output, String... args) {
        for (String input : inputs) {
            if (input == null || !new File(input).exists()) {
                return null;
            }
        }
        List<String> command = new ArrayList<>();
        command.add("ffmpeg");
        Collections.addAll(command, args);
        command.add(output);
        FFmpegCmd engine = new FFmpegCmd();
        engine.addObserver(this);
        engine.initialize(false, null);
        engine.addSource(inputs[0]);
        engine.setOutput(output);
        engine.setArrayCommand(command.toArray(new String[0]));
        int result = engine.run();
        engine.deleteObserver(this);
        return result == 0 ? output : null;
    }

    /**
     * @param duration length of the part kept, from startTime
     */
    public String executeCutAudio(String input, String output, float startTime, float duration) {
        return execute(new String[]{input}, output, "-ss", "" + startTime, "-i", input, "-t", "" + duration, "-vn");
    }

    public String executeAdjustAudioSpeed(String input, String output, float speed) {
        return execute(new String[]{input}, output, "-i", input, "-af", "atempo=" + speed, "-vn");
    }

    /**
     * Full volume before startTime; from there a fade in rises from silence over duration, a fade
     * out falls to silence over duration and stays silent.
     */
    public String executeAudioFade(String input, String output, float startTime, float duration, boolean fadeIn) {
        String gain = fadeIn ? "min((t-" + startTime + ")/" + duration + ",1)"
                : "max(1-(t-" + startTime + ")/" + duration + ",0)";
        return execute(new String[]{input}, output, "-i", input,
                "-af", "volume='if(lt(t," + startTime + "),1," + gain + ")':eval=frame", "-vn");
    }

    /**
     * The second input, delayed by delay seconds, mixed into the first; as long as the first.
     */
    public String executeAudioVolumeMix(String input1, String input2, String output, float volume1, float volume2,
                                        float delay) {
        long milliseconds = Math.max(1, (long) (delay * 1000));
        return execute(new String[]{input1, input2}, output, "-i", input1, "-i", input2, "-filter_complex",
                "[0:a]volume=" + volume1 + "[a1];[1:a]volume=" + volume2 + ",adelay=delays=" + milliseconds
                        + ":all=1[a2];[a1][a2]amix=inputs=2:duration=first:dropout_transition=2", "-vn");
    }

    /**
     * The files one after the other; with fadeSeconds above 0 each fades in and out over it.
     */
    public String executeJoinAudio(String[] inputs, String output, float fadeSeconds) {
        List<String> args = new ArrayList<>();
        StringBuilder filter = new StringBuilder();
        StringBuilder parts = new StringBuilder();
        for (int i = 0; i < inputs.length; i++) {
            Collections.addAll(args, "-i", inputs[i]);
            filter.append("[").append(i).append(":a]aformat=sample_rates=44100:channel_layouts=stereo");
            if (fadeSeconds > 0) {
                double end = Math.max(0, BaseEngine.probeDuration(inputs[i]) - fadeSeconds);
                filter.append(",afade=t=in:d=").append(fadeSeconds)
                        .append(",afade=t=out:st=").append(end).append(":d=").append(fadeSeconds);
            }
            filter.append("[a").append(i).append("];");
            parts.append("[a").append(i).append("]");
        }
        filter.append(parts).append("concat=n=").append(inputs.length).append(":v=0:a=1");
        Collections.addAll(args, "-filter_complex", filter.toString(), "-vn");
        return execute(inputs, output, args.toArray(new String[0]));
    }

    public String executeConvertWAVToMP3(String input, String output) {
        return execute(new String[]{input}, output, "-i", input, "-vn");
    }

    /**
     * Writes the sound as AAC to output + ".aac" and returns that path.
     */
    public String executeGetAudioTrack(String input, String output) {
        return execute(new String[]{input}, output + ".aac", "-i", input, "-vn", "-c:a", "aac");
    }

    public String executeGetVideoTrack(String input, String output) {
        return execute(new String[]{input}, output, "-i", input, "-an", "-c:v", "copy");
    }

    /**
     * The video's pictures with the audio file's sound instead of its own.
     */
    public String executeMergeAudioVideo(String audio, String video, String output) {
        return execute(new String[]{video, audio}, output, "-i", audio, "-i", video,
                "-map", "1:v", "-map", "0:a", "-c:v", "copy");
    }

    /**
     * The sound made two-channel.
     */
    public String executeChannelAudio(String input, String output) {
        return execute(new String[]{input}, output, "-i", input, "-ac", "2", "-vn");
    }
}
