/*
 * Lays several drawables out in one row from left to right, separated by a spacing of 3 dp by
 * default, and reports the row as a single drawable. updateSize computes the intrinsic width as
 * the sum of child widths plus the gaps, and the height as the tallest child. It also registers a
 * DelegatingCallback on each child so that child invalidations reach this drawable. Null entries
 * are skipped throughout, and refresh must be called after the children change size.
 */
package com.netease.cloudmusic.ui.drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.cloudmusic.utils.NeteaseMusicUtils;

public class ChainDrawable extends Drawable {
    private final DelegatingCallback callback;
    private final Rect bounds;
    private int spacing;
    // 1 aligns drawables to the bottom, any other value centers them vertically
    private int alignment;
    public Drawable[] drawables;
    private int totalWidth;
    private int maxHeight;
    private ChainState constantState;

    public ChainDrawable(Drawable... drawables) {
        // 2 means the default is vertical centering.
        alignment = 2;
        callback = new DelegatingCallback(this);
        bounds = new Rect();
        spacing = NeteaseMusicUtils.dpToPx(3.0F);
        this.drawables = drawables;
        updateSize();
    }

    public ChainDrawable(int alignment, Drawable... drawables) {
        this.alignment = alignment;
        callback = new DelegatingCallback(this);
        bounds = new Rect();
        spacing = NeteaseMusicUtils.dpToPx(3.0F);
        this.drawables = drawables;
        updateSize();
    }

    private void updateSize() {
        if (drawables != null && drawables.length != 0) {
            int totalWidth = 0;
            int maxHeight = 0;

            for (int i = 0; i < drawables.length; ++i) {
                Drawable drawable = drawables[i];
                if (drawable != null) {
                    drawable.setCallback(callback);
                    // A gap is added after every index except the last, e.g. widths 20 and 30 with
                    // spacing 6 give a width of 56.
                    totalWidth += drawable.getIntrinsicWidth() + (i != drawables.length - 1 ? spacing : 0);
                    int intrinsicHeight = drawable.getIntrinsicHeight();
                    maxHeight = Math.max(maxHeight, intrinsicHeight);
                }
            }

            this.totalWidth = totalWidth;
            this.maxHeight = maxHeight;
        } else {
            this.totalWidth = 0;
            this.maxHeight = 0;
        }
    }

    public void refresh() {
        updateSize();
    }

    public void draw(Canvas canvas) {
        if (drawables != null && drawables.length != 0) {
            // The outer save and restore undoes the horizontal shifts that build up across the
            // loop.
            canvas.save();
            for (int i = 0; i < drawables.length; ++i) {
                Drawable drawable = drawables[i];
                if (drawable != null) {
                    // Each child gets the shared rect at the origin with its intrinsic size;
                    // canvas translations place it in the row.
                    Rect bounds = this.bounds;
                    bounds.left = 0;
                    bounds.right = drawable.getIntrinsicWidth();
                    Rect bounds1 = this.bounds;
                    bounds1.top = 0;
                    bounds1.bottom = drawable.getIntrinsicHeight();
                    drawables[i].setBounds(this.bounds);
                    canvas.save();
                    // With maxHeight 40 and a 30 px child, bottom alignment shifts it down 10 and
                    // centering shifts it 5.
                    if (alignment == 1)
                        canvas.translate(0, this.maxHeight - drawable.getIntrinsicHeight());
                    else
                        canvas.translate(0, (this.maxHeight - drawable.getIntrinsicHeight()) / 2);
                    drawables[i].draw(canvas);
                    canvas.restore();
                    // Moves right by the child's width plus spacing for the next child.
                    if (i != drawables.length - 1) {
                        Rect rect = this.bounds;
                        canvas.translate(rect.right + spacing - rect.left, 0);
                    }
                }
            }
            canvas.restore();
        }
    }

    public void setAlpha(int alpha) {
        // Like draw and updateSize, this skips null entries.
        for (Drawable drawable : this.drawables) {
            if (drawable != null)
                drawable.setAlpha(alpha);
        }
    }

    public void setColorFilter(ColorFilter cf) {
        for (Drawable drawable : drawables) {
            if (drawable != null)
                drawable.setColorFilter(cf);
        }
    }

    /**
     * 0 equals PixelFormat.UNKNOWN.
     */
    public int getOpacity() {
        return 0;
    }

    public void setSpacing(int spacing) {
        this.spacing = spacing;
        // Sizes are recomputed before redrawing so the new gaps count toward the intrinsic width.
        refresh();
        invalidateSelf();
    }

    @Nullable
    @Override
    public ConstantState getConstantState() {
        if (constantState == null)
            constantState = new ChainState();
        return constantState;
    }

    @Override
    public int getIntrinsicHeight() {
        return maxHeight;
    }

    @Override
    public int getIntrinsicWidth() {
        return totalWidth;
    }

    /**
     * Copies share this chain's drawable array and child instances, and each copy's updateSize
     * points the children's callback at the newest chain.
     */
    class ChainState extends ConstantState {

        @NonNull
        @Override
        public Drawable newDrawable() {
            ChainDrawable drawable = new ChainDrawable(alignment, drawables);
            // Reapplied because the constructor resets spacing to 3 dp.
            drawable.setSpacing(spacing);
            return drawable;
        }

        @Override
        public int getChangingConfigurations() {
            return 0;
        }
    }
}
