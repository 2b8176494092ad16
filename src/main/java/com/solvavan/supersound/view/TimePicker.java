package com.solvavan.supersound.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.solvavan.supersound.util.MediaUtils;

/**
 * A time line: a range picked by dragging its two handles, and a mark at the play position.
 * <p>
 * Public API:
 * <ul>
 * <li>{@code TimePicker(Context, AttributeSet)} - for layouts.</li>
 * <li>{@code setDuration(long ms)} - the length of the line; resets the range to all of it and reports
 * that range (startChanged = true).</li>
 * <li>{@code setProgress(long ms)} - moves the play position mark.</li>
 * <li>{@code setRangeListener(RangeListener)} - told of every range change, from setDuration and from
 * dragging.</li>
 * <li>{@code getStart()}, {@code getEnd()} - the range in seconds.</li>
 * <li>{@code RangeListener.onRangeChanged(float start, float end, boolean startChanged)} - seconds;
 * startChanged tells whether the start handle moved (else the end).</li>
 * </ul>
 */
public class TimePicker extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private long duration, progress;
    private float start, end;
    private boolean draggingStart;
    private RangeListener rangeListener;

    public TimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setRangeListener(RangeListener listener) {
        rangeListener = listener;
    }

    public void setDuration(long ms) {
        duration = ms;
        progress = 0;
        start = 0;
        end = ms / 1000f;
        notifyRange(true);
    }

    public void setProgress(long ms) {
        progress = ms;
        invalidate();
    }

    public float getStart() {
        return start;
    }

    public float getEnd() {
        return end;
    }

    private void notifyRange(boolean startChanged) {
        if (rangeListener != null) {
            rangeListener.onRangeChanged(start, end, startChanged);
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        getParent().requestDisallowInterceptTouchEvent(true);
        float seconds = Math.max(0, Math.min(event.getX() / getWidth(), 1)) * duration / 1000f;
        // The handle nearer to the finger when it goes down is the one dragged.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            draggingStart = Math.abs(seconds - start) < Math.abs(seconds - end);
        }
        if (draggingStart) {
            start = Math.min(seconds, end);
        } else {
            end = Math.max(seconds, start);
        }
        notifyRange(draggingStart);
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight(), scale = duration > 0 ? w * 1000f / duration : 0;
        float left = start * scale, right = end * scale, mark = progress * scale / 1000f;
        paint.setColor(Color.LTGRAY);
        canvas.drawRect(0, h / 3, w, h, paint);
        paint.setColor(Color.rgb(255, 109, 0));
        canvas.drawRect(left, h / 3, right, h, paint);
        paint.setColor(Color.rgb(191, 54, 12));
        canvas.drawRect(left, h / 3, left + 8, h, paint);
        canvas.drawRect(right - 8, h / 3, right, h, paint);
        paint.setColor(Color.BLACK);
        canvas.drawRect(mark - 1, h / 3, mark + 1, h, paint);
        canvas.drawText(MediaUtils.formatDuration((long) (start * 1000)) + " - "
                + MediaUtils.formatDuration((long) (end * 1000)), 0, h / 3 - 4, paint);
    }

    public interface RangeListener {
        void onRangeChanged(float start, float end, boolean startChanged);
    }
}
