/*
 * Hands a playlist to the MusicPlayer singleton and shows its playback on one screen. start copies
 * the list into the player, starts the chosen item, then opens this screen with the item's name
 * and a playing flag in the intent. onCreate shows those extras, wires the buttons and seek bar to
 * separate listener classes, and registers a MusicPlayPlayerListener that keeps the name, play
 * state and progress current; onDestroy unregisters it. The playing field is written only by
 * showPlaying and read by the click listener to choose between pause and resume.
 */
package com.solvavan.supersound;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import com.solvavan.supersound.manager.MusicPlayer;
import com.solvavan.supersound.model.MediaItem;
import com.solvavan.supersound.util.MediaUtils;
import com.yinpingjiandongqi.R;

import java.util.ArrayList;

/**
 * Shows the item MusicPlayer plays and drives it: play/pause, previous, next and seek.
 */
public class MusicPlayActivity extends BaseActivity {
    public static final String EXTRA_NAME = "music_name";
    public static final String EXTRA_PLAYING = "music_playing";

    TextView nameView;
    TextView timeView;
    SeekBar seekBar;
    Button playButton;
    boolean playing;
    MusicPlayPlayerListener playerListener;

    public static void start(Context context, ArrayList<MediaItem> playlist, int index) {
        MusicPlayer musicPlayer = MusicPlayer.getInstance();
        // A copy: the works list the tap came from may lose rows while this playlist plays.
        musicPlayer.setPlaylist(new ArrayList<>(playlist), index);
        musicPlayer.playCurrent();
        // The screen is not listening yet, so it gets the item's name with the intent.
        Intent intent = new Intent(context, MusicPlayActivity.class);
        intent.putExtra(EXTRA_NAME, playlist.get(index).getName());
        intent.putExtra(EXTRA_PLAYING, true);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
        // is not an Activity, such as a service or the application.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music_play);
        nameView = findViewById(R.id.tv_music_name);
        timeView = findViewById(R.id.tv_music_time);
        seekBar = findViewById(R.id.sb_music_progress);
        playButton = findViewById(R.id.btn_music_play);
        nameView.setText(getIntent().getStringExtra(EXTRA_NAME));
        // The default of true matches the flag that start always puts in the intent.
        showPlaying(getIntent().getBooleanExtra(EXTRA_PLAYING, true));

        MusicPlayClickListener clickListener = new MusicPlayClickListener(this);
        playButton.setOnClickListener(clickListener);
        findViewById(R.id.btn_music_previous).setOnClickListener(clickListener);
        findViewById(R.id.btn_music_next).setOnClickListener(clickListener);
        findViewById(R.id.btn_music_close).setOnClickListener(new MusicPlayCloseClickListener(this));
        seekBar.setOnSeekBarChangeListener(new MusicPlaySeekListener(this));
        playerListener = new MusicPlayPlayerListener(this);
        MusicPlayer.getInstance().addListener(playerListener);
    }

    @Override
    protected void onDestroy() {
        // The player is a long-lived singleton, so it must drop this listener or it would keep
        // calling into, and holding, a destroyed screen.
        MusicPlayer.getInstance().removeListener(playerListener);
        super.onDestroy();
    }

    void showPlaying(boolean playing) {
        this.playing = playing;
        playButton.setText(playing ? R.string.music_pause : R.string.music_play);
    }

    /**
     * The max is set before the progress so that the progress is not clamped to the old max: with
     * a max of 100, setProgress(5000) for a new total of 200000 would stick at 100.
     */
    void showProgress(int progress, int total) {
        seekBar.setMax(total);
        seekBar.setProgress(progress);
        timeView.setText(MediaUtils.formatDuration(progress) + " / " + MediaUtils.formatDuration(total));
    }
}
