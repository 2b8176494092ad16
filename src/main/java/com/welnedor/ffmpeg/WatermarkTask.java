package com.welnedor.ffmpeg;

/**
 * Draws a logo, scaled to width x height (a side of 0 or less follows the logo's aspect), over the
 * video with its top left corner at x, y (pixels, as given).
 */
class WatermarkTask extends CmdTask {
    final String         logo;
    final float          x;
    final float          y;
    final int            width;
    final int            height;

    WatermarkTask(FFmpegHelper h, String source, String logo, float x, float y, int width, int height, String out) {
        super(h, source, out);
        this.logo                = logo;
        this.x                   = x;
        this.y                   = y;
        this.width               = width;
        this.height              = height;
    }

    @Override
    String[] command() {
        String filter = "[1:v]scale=" + (width > 0 ? width : -1) + ":" + (height > 0 ? height : -1)
                + "[logo];[0:v][logo]overlay=" + x + ":" + y + "[v]";
        return new String[]{"ffmpeg", "-i", source, "-i", logo, "-filter_complex", filter,
                "-map", "[v]", "-map", "0:a?", output};
    }
}
