/*
 * Draws an image span centred vertically on the text's ascent-to-descent box rather than sitting
 * on the baseline.
 */
package com.netease.cloudmusic.ui.span;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class CenteredImageSpan extends ImageSpan {
    public CenteredImageSpan(Context context, int res) {
        super(context, res);
    }

    public CenteredImageSpan(Drawable drawable) {
        super(drawable);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end,
                     float x, int top, int y, int bottom, Paint paint) {
        Drawable b = getDrawable();
        canvas.save();
        // Midpoint of y+ascent and y+descent, minus half the drawable's bottom bound. For y=100,
        // ascent -20, descent 5 and bottom 20: (5+200-20)/2-10 = 82.
        int transY = (paint.getFontMetricsInt().descent + y + y + paint.getFontMetricsInt().ascent) / 2 - b.getBounds().bottom / 2;
        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
    }
}
