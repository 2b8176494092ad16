package com.welnedor.ffmpeg;

import java.io.File;

/**
 * Puts background music on a video from startTime to endTime (seconds of the video; to its end
 * when endTime is not after startTime). With mainKeep the video's own sound is mixed with the
 * music, otherwise the music replaces it.
 */
class BGMusicTask extends Thread {
    final FFmpegHelper   helper;
    final String         videoPath;
    final String         audioPath;
    final boolean        mainKeep;
    final double         startTime;
    final double         endTime;
    final String         output;

    BGMusicTask(FFmpegHelper h, String videoPath, String audioPath, boolean mainKeep, double startTime, double endTime,
                String out) {
        this.helper              = h;
        this.videoPath           = videoPath;
        this.audioPath           = audioPath;
        this.mainKeep            = mainKeep;
        this.startTime           = startTime;
        this.endTime             = endTime;
        this.output              = out;
    }

    public void run() {
        FFmpegCmd engine = new FFmpegCmd();

        // A busy helper makes this task report failure without disturbing the engine already
        // running.
        synchronized (helper.mCancelLock) {
            if (helper.mCurrentEngine != null) {
                helper.postExecute(false);
                return;
            }
            helper.mCurrentEngine = engine;
        }

        File cacheDir = helper.mContext.getExternalCacheDir();
        if (cacheDir == null) {
            cacheDir = helper.mContext.getCacheDir();
        }
        engine.setTempFolder(cacheDir.getAbsolutePath());

        engine.addObserver(helper);
        engine.initialize(FFmpegHelper.DEBUG, FFmpegHelper.LOG_FILE);

        engine.addSource(videoPath);
        engine.setOutput(output);
        String music = "[1:a]" + (endTime > startTime ? "atrim=duration=" + (endTime - startTime) + "," : "")
                + "adelay=delays=" + (long) (startTime * 1000) + ":all=1";
        // a video without sound has nothing to keep: the music alone, padded to the video's end
        String sound = mainKeep && BaseEngine.hasAudio(videoPath)
                ? music + "[m];[0:a][m]amix=inputs=2:duration=first:dropout_transition=0[a]" : music + ",apad[a]";
        engine.setArrayCommand(new String[]{"ffmpeg", "-i", videoPath, "-i", audioPath, "-filter_complex", sound,
                "-map", "0:v", "-map", "[a]", "-c:v", "copy", "-c:a", "aac", "-shortest", output});

        int flag = engine.run();

        engine.uninitialize();

        // Skipped once StopTask has nulled the slot, so the cancelled result is the only final
        // notice.
        synchronized (helper.mCancelLock) {
            if (helper.mCurrentEngine != null) {
                helper.postExecute(flag == 0);
            }
        }

        engine.deleteObserver(helper);
        helper.mCurrentEngine = null;
    }
}
