/*
 * Draws a ring-shaped progress indicator. onSizeChanged fits the arc bounds to the view, and
 * onDraw paints a full background circle with a progressAngle-degree arc over it, using the same
 * paint for both. The stroke width, round caps and background color are fixed in init, and only
 * the progress color can be set from outside.
 */
package com.netease.cloudmusic.dialog.progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.netease.cloudmusic.utils.ScreenUtils;

public class CircleProgressView extends View {
    private static final int STROKE_WIDTH = ScreenUtils.dpToPx(3.0f);

    private Paint paint;
    private RectF arcRect;

    private int progressColor;
    private int backgroundColor;

    private float progressAngle;
    private int progress;

    public CircleProgressView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * The one paint is shared by both arcs, so onDraw must set its color before each drawArc call.
     */
    private void init() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(STROKE_WIDTH);
        backgroundColor = 0x33ffffff;
        paint.setColor(backgroundColor);
        arcRect = new RectF();
        progress = 0;
    }

    public void setProgressColor(int progressColor) {
        this.progressColor = progressColor;
    }

    public int getProgressColor() {
        return progressColor;
    }

    /**
     * Android measures angles clockwise from the right, so starting at -90 puts the arc's start at
     * the top. A progressAngle of 90 covers a quarter of the ring and ends at the right side.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(backgroundColor);
        canvas.drawArc(arcRect, -90f, 360f, false, paint);
        paint.setColor(progressColor);
        canvas.drawArc(arcRect, -90f, progressAngle, false, paint);
    }

    /**
     * For a 100x100 px view with a 9 px stroke, arcRect becomes 4.5 to 95.5 on both axes.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // inset by half the stroke so the ring is not clipped at the view bounds
        arcRect.set(STROKE_WIDTH / 2f, STROKE_WIDTH / 2f, w - STROKE_WIDTH / 2f, h - STROKE_WIDTH / 2f);
    }
}
