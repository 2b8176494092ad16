/*
 * Formats a TextSeekBar's progress as a label and, at the same time, writes the mapped value into
 * a field of SimpleEditActivity, so the label shown and the stored value match. Which field is
 * written and which range applies depend on activity.mode and, in mode 3, on the bar's id.
 */
package com.solvavan.supersound;

import com.solvavan.supersound.view.TextSeekBar;
import com.yinpingjiandongqi.R;

import java.util.Locale;

class SeekBarLabelFormatter implements TextSeekBar.Formatter {
    final SimpleEditActivity activity;

    SeekBarLabelFormatter(SimpleEditActivity activity) {
        this.activity = activity;
    }

    // Stores the slider value for the active mode and returns its label
    @Override
    public String formatProgress(TextSeekBar seekBar, int progress, boolean manual) {
        // Progress is divided by 100 to get the fraction each mapping scales; for example, 50
        // gives 0.5.
        final float value = progress / 100.0f;
        float realValue;
        // Any mode other than 3 or 6 returns this empty label and writes no field.
        String format = "";
        if (3 == activity.mode) {
            switch (seekBar.getId()) {
                case R.id.seekBar:
                    // Maps a fraction of 0 to 1 onto -15 to 15; for example, progress 25 gives
                    // -7.5.
                    activity.startValue = -15 + 30 * value;
                    realValue = activity.startValue;
                    break;
                case R.id.speedSeekBar:
                    // Speed and tempo both map onto 0.5 to 1.5, so progress 50 gives 1.00.
                    activity.speedValue = 0.5f + 1.0f * value;
                    realValue = activity.speedValue;
                    break;
                case R.id.tempoSeekBar:
                    activity.tempoValue = 0.5f + 1.0f * value;
                    realValue = activity.tempoValue;
                    break;
                default:
                    // An unknown bar writes no field and is labelled 0.00, with the decimal
                    // separator set by the default locale.
                    realValue = 0;
                    break;
            }
            format = String.format(Locale.getDefault(), "%.2f", realValue);
        } else if (6 == activity.mode) {
            // Mode 6 ignores the bar id and maps onto 0.5 to 2.0; for example, progress 100 gives
            // "2.00x".
            activity.startValue = 0.5f + 1.5f * value;
            format = String.format(Locale.getDefault(), "%.2fx", activity.startValue);
        }
        return format;
    }
}
