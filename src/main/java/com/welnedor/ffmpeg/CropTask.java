package com.welnedor.ffmpeg;

/**
 * Keeps the width x height rectangle of the picture whose top left corner is at x, y (pixels).
 */
class CropTask extends CmdTask {
    final int            width;
    final int            height;
    final int            x;
    final int            y;

    CropTask(FFmpegHelper h, String source, int width, int height, int x, int y, String out) {
        super(h, source, out);
        this.width               = width;
        this.height              = height;
        this.x                   = x;
        this.y                   = y;
    }

    @Override
    String[] command() {
        return new String[]{"ffmpeg", "-i", source, "-vf", "crop=" + width + ":" + height + ":" + x + ":" + y, output};
    }
}
