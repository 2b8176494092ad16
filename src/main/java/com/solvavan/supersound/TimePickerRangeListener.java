/*
 * Copies a TimePicker range into SimpleEditActivity as a start and a length. For example, 1.0 to
 * 4.0 gives rangeLength 3.0, and startChanged is ignored.
 */
package com.solvavan.supersound;

import com.solvavan.supersound.view.TimePicker;

class TimePickerRangeListener implements TimePicker.RangeListener {
    final SimpleEditActivity activity;

    TimePickerRangeListener(SimpleEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRangeChanged(float start, float end, boolean startChanged) {
        activity.rangeStart = start;
        activity.rangeLength = end - start;
    }
}
