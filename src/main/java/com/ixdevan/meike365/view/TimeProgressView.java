/*
 * Draws a playback bar with a right-aligned elapsed/total label, with both values in milliseconds.
 * setMax and setProgress store a value and invalidate the view. onDraw measures the label first,
 * then draws the grey track and the teal fill in the space that remains. The default height is
 * twice the text size.
 */
package com.ixdevan.meike365.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Locale;

/**
 * 音频播放进度条：左边是进度条，右边是 "已播/总长" 时间。进度和最大值的单位是毫秒（MediaPlayer）。
 */
public class TimeProgressView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int max;
    private int progress;

    public TimeProgressView(Context context) {
        this(context, null);
    }

    public TimeProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Converts 12 sp to pixels, so the label follows the user's font size setting.
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width fills whatever the parent offers. The height asks for two text heights, for
        // example 72 px at scaledDensity 3, and the parent's spec can cap it.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
                resolveSize((int) (paint.getTextSize() * 2), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        String time = format(progress) + "/" + format(max);
        float textWidth = paint.measureText(time);
        // The bar stops one text size before the label, which leaves a gap between them.
        float barEnd = getWidth() - getPaddingRight() - textWidth - paint.getTextSize();
        float barStart = getPaddingLeft();
        float cy = getHeight() / 2f;
        paint.setStrokeWidth(getResources().getDisplayMetrics().density * 3);
        paint.setColor(Color.parseColor("#DDDDDD"));
        canvas.drawLine(barStart, cy, barEnd, cy, paint);
        // Skipped when max is 0, which avoids dividing by zero. Progress above max is clamped, so
        // the fill never runs past the track. For example, progress 30000 with max 120000 fills a
        // quarter of the track.
        if (max > 0) {
            paint.setColor(Color.parseColor("#00E4C8"));
            canvas.drawLine(barStart, cy, barStart + (barEnd - barStart) * Math.min(progress, max) / max, cy, paint);
        }
        paint.setColor(Color.parseColor("#666666"));
        // ascent is negative, so subtracting half of descent plus ascent from cy places the text's
        // vertical middle on the bar's centre line.
        canvas.drawText(time, getWidth() - getPaddingRight() - textWidth, cy - (paint.descent() + paint.ascent()) / 2, paint);
    }

    private static String format(int ms) {
        // Drops the milliseconds and shows minutes and seconds, so 125500 ms gives 02:05. Minutes
        // grow past two digits and never roll over into hours.
        int s = ms / 1000;
        return String.format(Locale.CHINA, "%02d:%02d", s / 60, s % 60);
    }
}
