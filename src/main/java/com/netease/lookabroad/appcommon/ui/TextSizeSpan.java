/*
 * Span that draws its text at a fixed size while keeping the rest of the surrounding paint.
 * getSize measures the text with the resized paint so that the layout reserves the right width.
 * draw paints the text with its baseline moved so the glyphs sit vertically centred in the line.
 */
package com.netease.lookabroad.appcommon.ui;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.style.ReplacementSpan;

public class TextSizeSpan extends ReplacementSpan {
    private int textSize;

    public TextSizeSpan(int textSize) {
        this.textSize = textSize;
    }

    private TextPaint createTextPaint(Paint paint) {
        TextPaint textPaint = new TextPaint(paint);
        textPaint.setTextSize(textSize);
        return textPaint;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        CharSequence charSequence = text.subSequence(start, end);
        TextPaint tp = createTextPaint(paint);
        Paint.FontMetricsInt fm = tp.getFontMetricsInt();
        // Shifts the baseline so the text's middle, (ascent + descent)/2 from y, meets the line's
        // middle, (top + bottom)/2. Example: y 40, ascent -20, descent 6, top 10 and bottom 50
        // give (66 >> 1) - (60 >> 1) = 3, so the text is drawn at 37.
        int transY = y - ((fm.descent + y + y + fm.ascent >> 1) - (bottom + top >> 1));
        canvas.drawText(charSequence.toString(), x, transY, tp);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fontMetricsInt) {
        CharSequence charSequence = text.subSequence(start, end);
        TextPaint tp = createTextPaint(paint);
        return (int) tp.measureText(charSequence.toString());
    }
}
