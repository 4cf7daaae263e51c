/*
 * ImageSpan that adds horizontal padding on both sides of its drawable and centers the drawable
 * vertically on the band between the text's ascent and descent.
 */
package com.netease.cloudmusic.live.demo.bottom.wheel.ui;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class PaddedImageSpan extends ImageSpan {

    private final int leftPadding;
    private final int rightPadding;

    public PaddedImageSpan(Drawable d) {
        this(d, 0, 0);
    }

    public PaddedImageSpan(Drawable d, int leftPadding, int rightPadding) {
        super(d);
        this.leftPadding = leftPadding;
        this.rightPadding = rightPadding;
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text,
                     int start, int end, float x,
                     int top, int y, int bottom, @NonNull Paint paint) {
        Drawable b = getDrawable();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        float newX = x + leftPadding;
        // Centers the drawable on the midpoint between baseline+ascent and baseline+descent,
        // treating bounds bottom as its height; e.g. y=100, ascent=-30, descent=8 gives
        // (108+70)/2=89, and a 20px-tall drawable gets transY 79, spanning 79 to 99.
        int transY = (y + fm.descent + y + fm.ascent) / 2 -
                b.getBounds().bottom / 2;
        canvas.save();
        canvas.translate(newX, transY);
        b.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text,
                       int start, int end,
                       @Nullable Paint.FontMetricsInt fontMetricsInt) {
        // Reserves both paddings in the span's width, so draw's shift by leftPadding leaves a gap
        // of rightPadding after the image.
        return leftPadding + super.getSize(paint, text, start, end, fontMetricsInt)
                + rightPadding;
    }
}
