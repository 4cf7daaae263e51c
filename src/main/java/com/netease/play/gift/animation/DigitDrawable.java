/*
 * Draws one digit position as a vertical roll between two digit images supplied by the view. The
 * digit at the current whole position slides up by the fractional part, and the next digit follows
 * from below. setDigit fixes the start and end positions. setProgress maps 0 to 1 onto that span
 * and creates new images only when the whole position changes.
 */
package com.netease.play.gift.animation;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

public class DigitDrawable extends Drawable {
    private Drawable currentDrawable;
    /**
     * MIN_VALUE guarantees that the first setProgress call sees a different index and builds both
     * images.
     */
    private int currentIndex = Integer.MIN_VALUE;
    private int fromDigit;
    private float fraction = 0.0f;
    private Drawable nextDrawable;
    private int toDigit;
    private final BaseNumberView view;

    public DigitDrawable(BaseNumberView view) {
        this.view = view;
    }

    public void setProgress(float value) {
        // Example: from 7 to 12 at value 0.5 gives position 9.5, index 9 and fraction 0.5, so
        // digits 9 and 0 ((9+1)%10) are each half shown.
        float position = ((float) this.fromDigit) + (((float) (this.toDigit - this.fromDigit)) * value);
        int newIndex = (int) Math.floor((double) position);
        this.fraction = position - ((float) newIndex);
        if (this.currentIndex != newIndex) {
            this.currentIndex = newIndex;
            this.currentDrawable = this.view.createDrawable(newIndex % 10);
            this.nextDrawable = this.view.createDrawable((newIndex + 1) % 10);
            this.currentDrawable.setBounds(0, 0, this.currentDrawable.getIntrinsicWidth(), this.currentDrawable.getIntrinsicHeight());
            this.nextDrawable.setBounds(0, 0, this.nextDrawable.getIntrinsicWidth(), this.nextDrawable.getIntrinsicHeight());
        }
    }

    public void setDigit(int from, int to, boolean samePrefix) {
        this.fromDigit = from;
        // A lower end digit wraps by adding 10: 7 to 2 becomes 7 to 12 and rolls through 8, 9, 0
        // and 1. An equal digit stays still only when every digit to its left is also unchanged;
        // otherwise it spins a full turn, for example 3 to 13.
        if (from < to) {
            this.toDigit = to;
        } else if (from == to) {
            this.toDigit = samePrefix ? to : to + 10;
        } else {
            this.toDigit = to + 10;
        }
    }

    @Override
    public void draw(Canvas canvas) {
        int height = getIntrinsicHeight();
        if (this.currentDrawable != null) {
            canvas.save();
            // Before the first setProgress both images are null and nothing is drawn. The height
            // comes from the current image, so at fraction 0 the next digit sits one full height
            // below.
            canvas.translate(0.0f, ((float) (-height)) * this.fraction);
            this.currentDrawable.draw(canvas);
            canvas.restore();
        }
        if (this.nextDrawable != null) {
            canvas.save();
            canvas.translate(0.0f, ((float) height) * (1.0f - this.fraction));
            this.nextDrawable.draw(canvas);
            canvas.restore();
        }
    }

    @Override
    public int getIntrinsicHeight() {
        return this.currentDrawable == null ? 0 : this.currentDrawable.getIntrinsicHeight();
    }

    @Override
    public int getIntrinsicWidth() {
        return this.currentDrawable == null ? 0 : this.currentDrawable.getIntrinsicWidth();
    }

    @Override
    public void setAlpha(int alpha) {
        if (this.currentDrawable != null) {
            this.currentDrawable.setAlpha(alpha);
        }
        if (this.nextDrawable != null) {
            this.nextDrawable.setAlpha(alpha);
        }
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        if (this.currentDrawable != null) {
            this.currentDrawable.setColorFilter(colorFilter);
        }
        if (this.nextDrawable != null) {
            this.nextDrawable.setColorFilter(colorFilter);
        }
    }

    @Override
    public int getOpacity() {
        return 0;
    }
}
