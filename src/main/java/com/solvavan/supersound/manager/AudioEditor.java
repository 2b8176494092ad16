/*
 * Runs audio edits through one of two engines chosen at creation: VideoEditor when both input and
 * output end in .mp4, .mp3, .aac or .wav, and the shared FFmpegHelper otherwise. Each edit method
 * checks which engine field is set, delegates to it and returns its result string. Progress from
 * either engine goes to notifyProgress, which posts it through MessageDispatcher; onMessage then
 * passes it to the ProgressCallback. Instances come only from create, because init must run to
 * pick the engine.
 */
package com.solvavan.supersound.manager;

import com.lansosdk.videoeditor.VideoEditor;
import com.welnedor.ffmpeg.FFmpegHelper;
import com.solvavan.supersound.App;
import com.solvavan.supersound.util.MessageDispatcher;

public class AudioEditor implements MessageDispatcher.MessageCallback {
    /**
     * Set only on the FFmpeg path; when it is null, videoEditor is the engine in use.
     */
    private FFmpegHelper ffmpeg;
    /**
     * Set only when both the input and the output have a supported extension.
     */
    private VideoEditor videoEditor;
    private ProgressCallback progressCallback;
    /**
     * Passed to every FFmpeg edit call for progress; it stays null on the VideoEditor path.
     */
    private FFmpegHelper.SimpleOnProgressChangedListener progressListener;

    private AudioEditor() {

    }

    /**
     * Posts message 1 with the percentage as arg1, which onMessage reads back. Without a callback
     * nothing is posted, so that progress is lost.
     */
    void notifyProgress(int p) {
        if (progressCallback != null) {
            MessageDispatcher.sendMain(this, 1, p);
        }
    }

    private boolean isSupportedFormat(String filePath) {
        // Lower-cases the path first, so Song.MP3 and song.mp3 both match.
        String f = filePath.toLowerCase();
        return f.endsWith(".mp4") || f.endsWith(".mp3") || f.endsWith(".aac") || f.endsWith(".wav");
    }

    public static AudioEditor create(String input, String output) {
        AudioEditor editor = new AudioEditor();
        editor.init(input, output);
        return editor;
    }

    // VideoEditor handles the common formats; everything else goes through FFmpeg
    private void init(String input, String output) {
        // Both ends must match; e.g. a.mp4 to b.mp3 uses VideoEditor, but a.flac to b.mp3 uses
        // FFmpeg.
        if (isSupportedFormat(input) && isSupportedFormat(output)) {
            videoEditor = new VideoEditor();
            videoEditor.setOnProgessListener(new VideoProgressListener(this));
        } else {
            ffmpeg = FFmpegHelper.singleton(App.instance.getApplicationContext());
            progressListener = new FFmpegProgressListener(this);
        }
    }

    public String createSilentAudio(float duration, String outputFile) {
        // Ignores the engine chosen in init and always calls FFmpegHelper, passing null where the
        // other FFmpeg calls pass progressListener.
        return FFmpegHelper.singleton(App.instance.getApplicationContext()).executeCreateSilentAudio(duration, outputFile, null);
    }

    public String channelAudio(String inputFile, String outputFile) {
        // This check repeats in every edit method below: a null ffmpeg means init chose
        // VideoEditor.
        if (ffmpeg == null) {
            return videoEditor.executeChannelAudio(inputFile, outputFile);
        }
        return ffmpeg.executeChannelAudio(inputFile, outputFile, progressListener);
    }

    public String adjustSpeed(String inputFile, String outputFile, float speed) {
        if (ffmpeg == null) {
            return videoEditor.executeAdjustAudioSpeed(inputFile, outputFile, speed);
        }
        return ffmpeg.executeAdjustAudioSpeed(inputFile, outputFile, speed, progressListener);
    }

    public String cutAudio(String inputFile, String outputFile, float startSec, float endSec) {
        if (ffmpeg == null) {
            return videoEditor.executeCutAudio(inputFile, outputFile, startSec, endSec);
        }
        return ffmpeg.executeCutAudio(inputFile, outputFile, startSec, endSec, progressListener);
    }

    public String audioFade(String inputFile, String outputFile, float fader_s, float fader_duration, boolean faderIN) {
        if (ffmpeg == null) {
            return videoEditor.executeAudioFade(inputFile, outputFile, fader_s, fader_duration, faderIN);
        }
        return ffmpeg.executeAudioFade(inputFile, outputFile, fader_s, fader_duration, faderIN, progressListener);
    }

    public String mergeAudioVideo(String inputVoice, String inputVideo, String tmpAudioFile) {
        if (ffmpeg == null) {
            return videoEditor.executeMergeAudioVideo(inputVoice, inputVideo, tmpAudioFile);
        }
        return ffmpeg.executeMergeAudioVideo(inputVoice, inputVideo, tmpAudioFile, progressListener);
    }

    public String volumeMix(String inputFile_1, String inputFile_2, String outputFile, float volume_1, float volume_2, float totalVolume) {
        if (ffmpeg == null) {
            return videoEditor.executeAudioVolumeMix(inputFile_1, inputFile_2, outputFile, volume_1, volume_2, totalVolume);
        }
        return ffmpeg.executeAudioVolumeMix(inputFile_1, inputFile_2, outputFile, volume_1, volume_2, totalVolume, progressListener);
    }

    public String joinAudio(String[] files, String outputFile, float bitrateKBS) {
        if (ffmpeg == null) {
            return videoEditor.executeJoinAudio(files, outputFile, bitrateKBS);
        }
        return ffmpeg.executeJoinAudio(files, outputFile, bitrateKBS, progressListener);
    }

    @Override
    public void onMessage(int what, int arg1, int arg2, Object obj) {
        if (progressCallback != null) {
            progressCallback.onProgress(arg1);
        }
    }

    public interface ProgressCallback {
        void onProgress(int progress);
    }

    /**
     * May be set after create; progress reported before a callback exists is dropped in
     * notifyProgress.
     */
    public void setProgressCallback(ProgressCallback callback) {
        progressCallback = callback;
    }

    public String convertWavToMp3(String inputFile, String outputFile) {
        if (ffmpeg == null) {
            return videoEditor.executeConvertWAVToMP3(inputFile, outputFile);
        }
        return ffmpeg.executeConvertWAVToMP3(inputFile, outputFile, progressListener);
    }

    public String getAudioTrack(String inputFile, String outputFile) {
        if (ffmpeg == null) {
            // On the VideoEditor path a trailing lowercase .aac is stripped, e.g. out/track.aac
            // becomes out/track. The FFmpeg path gets the name unchanged.
            String output = outputFile.replaceAll("\\.aac$", "");
            return videoEditor.executeGetAudioTrack(inputFile, output);
        }
        return ffmpeg.executeGetAudioTrack(inputFile, outputFile, progressListener);
    }
    public String getVideoTrack(String inputFile, String outputFile) {
        if (ffmpeg == null) {
            return videoEditor.executeGetVideoTrack(inputFile, outputFile);
        }
        return ffmpeg.executeGetVideoTrack(inputFile, outputFile, progressListener);
    }
}
