/*
 * Base for indeterminate progress bars, with static helpers that pick a stroke width from a pixel
 * size and build square drawables. The constructor runs ProgressBar setup, turns on indeterminate
 * mode when asked, then calls applyStyle.
 */
package com.netease.cloudmusic.ui.progress;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.afollestad.materialdialogs.p.a_2;
import com.netease.cloudmusic.utils.NeteaseMusicUtils;

public class IndeterminateProgressBar extends ProgressBar {

    /**
     * The base version throws a NullPointerException, and the constructor always calls it, so
     * every subclass must override it.
     */
    protected void applyStyle(Context context, AttributeSet attrs) {
        // Subclasses override this to apply their style
        throw null;
    }

    public IndeterminateProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, false);
    }

    public static int getProgressBarBackgroundColor(){
        // ARGB white with alpha 0x19, roughly 10% opacity.
        return 0x19FFFFFF;
    }

    public static int strokeWidthFor(int size) {
        // Size is in pixels: 12dp or less gives 1dp, up to 20dp gives 2dp, and larger sizes or
        // WRAP_CONTENT give 4dp. For example, 16dp gives 2dp, while MATCH_PARENT (-1) counts as
        // small and gives 1dp.
        if (size != ViewGroup.LayoutParams.WRAP_CONTENT && size <= NeteaseMusicUtils.dpToPx(20F))
            if (size <= NeteaseMusicUtils.dpToPx(12F))
                return NeteaseMusicUtils.dpToPx(1F);
            else return NeteaseMusicUtils.dpToPx(2F);
        else
            return NeteaseMusicUtils.dpToPx(4F);
    }

    public static FixedSizeDrawable createDrawable(int color, int size) {
        return new FixedSizeDrawable(color, size, strokeWidthFor(size));
    }

    public static FixedSizeDrawable createDrawableScaled(int color, int size, float scale) {
        // Here scale is a stroke width in dp and does not depend on size.
        return new FixedSizeDrawable(color, size, NeteaseMusicUtils.dpToPx(scale));
    }

    public IndeterminateProgressBar(Context context, AttributeSet attrs, boolean isIndeterminate) {
        super(context, attrs);
        int[] attributeId = new int[]{
                android.R.attr.layout_width
        };
        Context c = context instanceof ContextThemeWrapper ? ((ContextThemeWrapper) context).getBaseContext() : context;
        TypedArray a = c.obtainStyledAttributes(attrs, attributeId);
        a.recycle();

        boolean useMd = isIndeterminate();
        // Keeps indeterminate mode if XML already enabled it; otherwise uses the flag.
        setIndeterminate(useMd || isIndeterminate);

        applyStyle(context, attrs);
    }

    public static class FixedSizeDrawable extends a_2 {

        private int intrinsicSize;

        /**
         * Reports intrinsicSize as both width and height, so the drawable is measured as a square
         * whatever its stroke.
         */
        public FixedSizeDrawable(int color, int intrinsicSize, float strokeWidth) {
            super(color, strokeWidth);
            this.intrinsicSize = intrinsicSize;
        }

        @Override
        public int getIntrinsicHeight() {
            return intrinsicSize;
        }

        @Override
        public int getIntrinsicWidth() {
            return intrinsicSize;
        }
    }

}
