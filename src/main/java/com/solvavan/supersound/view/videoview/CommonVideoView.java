package com.solvavan.supersound.view.videoview;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.VideoView;

/**
 * Plays one video or audio file (an android.widget.VideoView) with its own controls: a tap on the view
 * plays or pauses, the bar at the bottom seeks.
 * <p>
 * Public API:
 * <ul>
 * <li>{@code CommonVideoView(Context, AttributeSet)} - for layouts.</li>
 * <li>{@code setVideoPath(String)} / {@code select(String)} (the same) - loads a file, paused at 0; fires onVideoReset.</li>
 * <li>{@code start()}, {@code pause()}, {@code seekTo(int ms)}, {@code isPlaying()}, {@code getDuration()}
 * (ms, -1 before the file is prepared) - direct control; these fire no ControlListener call.</li>
 * <li>{@code setControlListener(ControlListener)} - told of the user's own actions on the controls:
 * onVideoStart / onVideoPause (tap, or performClick()), onVideoSeek(ms) (the bar; playback starts there),
 * and onVideoReset (a file loaded, or playback reached its end and went back to 0).</li>
 * <li>{@code setProgressListener(ProgressListener)} - onProgress(ms) every 100 ms while playing.</li>
 * </ul>
 */
public class CommonVideoView extends FrameLayout implements View.OnClickListener, Runnable,
        SeekBar.OnSeekBarChangeListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {
    private final VideoView videoView;
    private final ImageView playIcon;
    private final SeekBar seekBar;
    private ControlListener controlListener;
    private ProgressListener progressListener;

    public CommonVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoView = new VideoView(context);
        videoView.setOnPreparedListener(this);
        videoView.setOnCompletionListener(this);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        playIcon = new ImageView(context);
        playIcon.setImageResource(android.R.drawable.ic_media_play);
        addView(playIcon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        seekBar = new SeekBar(context);
        seekBar.setOnSeekBarChangeListener(this);
        addView(seekBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        setOnClickListener(this);
    }

    public void setControlListener(ControlListener listener) {
        controlListener = listener;
    }

    public void setProgressListener(ProgressListener listener) {
        progressListener = listener;
    }

    public void setVideoPath(String path) {
        videoView.setVideoPath(path);
        pause();
        seekBar.setProgress(0);
        if (controlListener != null) {
            controlListener.onVideoReset();
        }
    }

    public void select(String path) {
        setVideoPath(path);
    }

    public void start() {
        videoView.start();
        playIcon.setVisibility(GONE);
        removeCallbacks(this);
        post(this);
    }

    public void pause() {
        videoView.pause();
        playIcon.setVisibility(VISIBLE);
    }

    public void seekTo(int ms) {
        videoView.seekTo(ms);
        seekBar.setProgress(ms);
    }

    public boolean isPlaying() {
        return videoView.isPlaying();
    }

    public int getDuration() {
        return videoView.getDuration();
    }

    @Override
    public void onClick(View v) {
        if (isPlaying()) {
            pause();
            if (controlListener != null) {
                controlListener.onVideoPause();
            }
        } else {
            start();
            if (controlListener != null) {
                controlListener.onVideoStart();
            }
        }
    }

    // Reports the position while playing; stops posting itself once playback stops.
    @Override
    public void run() {
        if (isPlaying()) {
            int position = videoView.getCurrentPosition();
            seekBar.setProgress(position);
            if (progressListener != null) {
                progressListener.onProgress(position);
            }
            postDelayed(this, 100);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        seekBar.setMax(mp.getDuration());
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        seekTo(0);
        pause();
        if (controlListener != null) {
            controlListener.onVideoReset();
        }
    }

    @Override
    public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar bar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar bar) {
        videoView.seekTo(bar.getProgress());
        start();
        if (controlListener != null) {
            controlListener.onVideoSeek(bar.getProgress());
        }
    }

    public interface ControlListener {
        void onVideoStart();

        void onVideoPause();

        void onVideoSeek(int msec);

        void onVideoReset();
    }

    public interface ProgressListener {
        void onProgress(long millisecond);
    }
}
