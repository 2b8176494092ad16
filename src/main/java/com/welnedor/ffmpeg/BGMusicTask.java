package com.welnedor.ffmpeg;

/**
 * Puts background music on a video from startTime to endTime (seconds of the video; to its end
 * when endTime is not after startTime). With mainKeep the video's own sound is mixed with the
 * music, otherwise the music replaces it.
 */
class BGMusicTask extends CmdTask {
    final String         audioPath;
    final boolean        mainKeep;
    final double         startTime;
    final double         endTime;

    BGMusicTask(FFmpegHelper h, String videoPath, String audioPath, boolean mainKeep, double startTime, double endTime,
                String out) {
        super(h, videoPath, out);
        this.audioPath           = audioPath;
        this.mainKeep            = mainKeep;
        this.startTime           = startTime;
        this.endTime             = endTime;
    }

    @Override
    String[] command() {
        String music = "[1:a]" + (endTime > startTime ? "atrim=duration=" + (endTime - startTime) + "," : "")
                + "adelay=delays=" + (long) (startTime * 1000) + ":all=1";
        // a video without sound has nothing to keep: the music alone, padded to the video's end
        String sound = mainKeep && BaseEngine.hasAudio(source)
                ? music + "[m];[0:a][m]amix=inputs=2:duration=first:dropout_transition=0[a]" : music + ",apad[a]";
        return new String[]{"ffmpeg", "-i", source, "-i", audioPath, "-filter_complex", sound,
                "-map", "0:v", "-map", "[a]", "-c:v", "copy", "-c:a", "aac", "-shortest", output};
    }
}
