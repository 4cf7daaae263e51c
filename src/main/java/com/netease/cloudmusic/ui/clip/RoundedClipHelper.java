/*
 * Rounds a View's corners in one of two ways: outline clipping, which rounds all four corners with
 * one radius, or canvas clipPath, which is used when outline clipping is unsupported or a
 * per-corner array is set. The constructor switches clipping on at once. The host view must call
 * clip(canvas) before drawing its content so the clipPath fallback can apply; outline clipping
 * needs no work on each draw.
 */
package com.netease.cloudmusic.ui.clip;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Outline;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.annotation.RequiresApi;

import com.netease.cloudmusic.commonui.CommonUiStyleables;
import com.netease.cloudmusic.utils.DeviceUtils2;
import com.netease.cloudmusic.utils.ScreenUtils;

public class RoundedClipHelper {
    final int radius;
    final Path path = new Path();
    final RectF rect = new RectF();
    /**
     * Per-corner flags in the order left-top, right-top, left-bottom, right-bottom; null means all
     * corners are rounded.
     */
    private final boolean[] corners;
    private static final int DEFAULT_RADIUS = ScreenUtils.dpToPx(4.0F);
    private boolean clipEnabled; // 标识是否已开启clip，默认关闭

    public RoundedClipHelper(View view, int radius) {
        this(view, radius, null);
    }

    public RoundedClipHelper(View view, int radius, boolean[] corners) {
        // A radius of 0 is replaced by DEFAULT_RADIUS (4dp); negative values are kept as given.
        this.radius = radius == 0 ? DEFAULT_RADIUS : radius;
        this.clipEnabled = false;
        this.corners = corners;
        enableClip(view);
    }

    /**
     * Traces the shape clockwise from the top-left. Each corner flagged true gets a quarter arc
     * inside a 2*radius square; otherwise the path runs straight to the sharp corner. arcTo with
     * forceMoveTo false joins each arc to the previous point with a line.
     */
    private void buildCornerPath(Canvas canvas, Path path, boolean[] corners, int radius) {
        path.reset();

        if (corners[0]) {
            path.moveTo(radius, 0);
        } else {
            path.moveTo(0, 0);
        }

        if (corners[1]) {
            // For a 100x50 canvas with radius 8, this arc lies in the oval (84,0)-(100,16) and
            // sweeps from 270 to 360 degrees.
            path.arcTo(canvas.getWidth() - 2 * radius, 0, canvas.getWidth(), 2 * radius, 270, 90, false);
        } else {
            path.lineTo(canvas.getWidth(), 0);
        }

        // Index 3 (right-bottom) is handled before index 2 (left-bottom) because the path runs
        // clockwise.
        if (corners[3]) {
            path.arcTo(canvas.getWidth() - 2 * radius, canvas.getHeight() - 2 * radius, canvas.getWidth(), canvas.getHeight(), 0, 90, false);
        } else {
            path.lineTo(canvas.getWidth(), canvas.getHeight());
        }

        if (corners[2]) {
            path.arcTo(0, canvas.getHeight() - 2 * radius, 2 * radius, canvas.getHeight(), 90, 90, false);
        } else {
            path.lineTo(0, canvas.getHeight());
        }

        if (corners[0]) {
            path.arcTo(0, 0, 2 * radius, 2 * radius, 180, 90, false);
        } else {
            path.lineTo(0, 0);
        }
        path.close();
    }

    /**
     * 是否需要通过 canvas 裁剪来实现圆角（而不是 outline）
     */
    private boolean useFallbackClip() {
        // True when outline clipping is unsupported, or when a four-entry corners array has at
        // least one true entry; otherwise the outline is used.
        return  !DeviceUtils2.isOutlineClipSupported() ||
                (corners != null && corners.length == 4 && (corners[0] || corners[1] || corners[2] || corners[3]));
    }

    /**
     * Returns null for a zero or negative radius, so callers must check for null.
     */
    public static RoundedClipHelper create(int radius, View view) {
        if (radius > 0) {
            return new RoundedClipHelper(view, radius);
        }
        return null;
    }

    public static RoundedClipHelper fromAttributes(View view, Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, CommonUiStyleables.RoundClip, 0, 0);
        final int radius = ta.getDimensionPixelSize(CommonUiStyleables.RoundClip_radius, 0);
        boolean leftTop = ta.getBoolean(CommonUiStyleables.RoundClip_leftTop, true);
        boolean rightTop = ta.getBoolean(CommonUiStyleables.RoundClip_rightTop, true);
        boolean leftBottom = ta.getBoolean(CommonUiStyleables.RoundClip_leftBottom, true);
        boolean rightBottom = ta.getBoolean(CommonUiStyleables.RoundClip_rightBottom, true);
        boolean[] corners;
        // The array is only built when some corner is switched off; when all four default to true
        // it stays null and every corner is rounded.
        if (!leftTop || !rightTop || !leftBottom || !rightBottom) {
            corners = new boolean[] { leftTop, rightTop, leftBottom, rightBottom };
        } else {
            corners = null;
        }

        RoundedClipHelper helper = null;
        if (radius > 0) {
            helper = new RoundedClipHelper(view, radius, corners);
        }
        // Recycled after all attributes are read; the result is null when no positive radius was
        // set.
        ta.recycle();
        return helper;
    }

    public void enableClip(final View view) {
        if (clipEnabled) {
            return;
        }
        clipEnabled = true;
        if (!useFallbackClip()) {
            view.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                @TargetApi(24)
                @RequiresApi(api = 21)
                public void getOutline(View view, Outline outline) {
                    // Uses the single radius for all four corners; per-corner flags only take
                    // effect on the canvas path.
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
                }
            });
            view.setClipToOutline(true);
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    public void disableClip(View view) {
        if (!clipEnabled) {
            return;
        }
        clipEnabled = false;
        if (!useFallbackClip()) {
            view.setOutlineProvider(ViewOutlineProvider.BACKGROUND);
            view.setClipToOutline(false);
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    public void clip(Canvas canvas) {
        // Does nothing when clipping is off or handled by the outline; the path is rebuilt from
        // the canvas size on every call.
        if (!clipEnabled || !useFallbackClip()) {
            return;
        }

        // If the device cannot clip paths, the content is drawn unclipped.
        if (DeviceUtils2.isClipPathSupported()) {
            rect.set(0, 0, canvas.getWidth(), canvas.getHeight());
            if (corners != null && corners.length == 4) {
                buildCornerPath(canvas, path, corners, radius);
            } else {
                path.reset();
                path.addRoundRect(rect, radius, radius, Path.Direction.CW);
            }
            canvas.clipPath(path);
        }
    }
}
