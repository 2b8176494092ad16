/*
 * Copies a TimePicker range into the activity as a start plus a length. For example, 2.0 to 5.5
 * gives rangeStart 2.0 and rangeLength 3.5, and startChanged is ignored.
 */
package com.solvavan.supersound;

import com.solvavan.supersound.view.TimePicker;

class EditRangeListener implements TimePicker.RangeListener {
    final EditActivity activity;

    EditRangeListener(EditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRangeChanged(float start, float end, boolean startChanged) {
        activity.rangeStart = start;
        activity.rangeLength = end - start;
    }
}
