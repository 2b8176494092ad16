package com.solvavan.supersound.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * A SeekBar with a label beside it; the label's text comes from a Formatter.
 * <p>
 * Public API:
 * <ul>
 * <li>{@code TextSeekBar(Context, AttributeSet)} - for layouts; the view's id is the one the Formatter sees.</li>
 * <li>{@code setFormatter(Formatter)} - without one the label shows the raw progress.</li>
 * <li>{@code setMax(int)}, {@code getProgress()}.</li>
 * <li>{@code setProgress(int)} - moves the bar; the Formatter is asked again on the next looper turn
 * (manual = false), also when the value did not change.</li>
 * <li>{@code Formatter.formatProgress(TextSeekBar bar, int progress, boolean manual)} - returns the label;
 * manual is true while the user drags.</li>
 * </ul>
 */
public class TextSeekBar extends LinearLayout implements SeekBar.OnSeekBarChangeListener {
    final SeekBar seekBar;
    private final TextView label;
    private Formatter formatter;

    public TextSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        seekBar = new SeekBar(context);
        seekBar.setOnSeekBarChangeListener(this);
        addView(seekBar, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        label = new TextView(context);
        label.setMinEms(3);
        addView(label);
    }

    public void setFormatter(Formatter formatter) {
        this.formatter = formatter;
    }

    public void setMax(int max) {
        seekBar.setMax(max);
    }

    public int getProgress() {
        return seekBar.getProgress();
    }

    public void setProgress(int progress) {
        seekBar.setProgress(progress);
        // SeekBar tells its listener only of a changed value, so the label is refreshed here too.
        post(new SeekBarProgressRunnable(this, progress));
    }

    @Override
    public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        label.setText(formatter == null ? String.valueOf(progress) : formatter.formatProgress(this, progress, fromUser));
    }

    @Override
    public void onStartTrackingTouch(SeekBar bar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar bar) {
    }

    public interface Formatter {
        String formatProgress(TextSeekBar seekBar, int progress, boolean manual);
    }
}
