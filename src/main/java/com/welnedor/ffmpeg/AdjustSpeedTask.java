package com.welnedor.ffmpeg;

/**
 * Plays the source level times as fast (2 = twice as fast, 0.5 = half), pictures and sound alike.
 */
class AdjustSpeedTask extends CmdTask {
    final double         level;

    AdjustSpeedTask(FFmpegHelper h, String source, double level, String out) {
        super(h, source, out);
        this.level               = level;
    }

    @Override
    String[] command() {
        return new String[]{"ffmpeg", "-i", source, "-vf", "setpts=PTS/" + level, "-af", "atempo=" + level, output};
    }
}
