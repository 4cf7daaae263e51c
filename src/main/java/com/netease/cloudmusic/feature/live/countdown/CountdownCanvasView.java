/*
 * Draws a large white number in the centre of the canvas that counts down once per second, each
 * number popping in with a short scale animation. start posts a runnable that lowers
 * remainingSeconds, restarts the animator and schedules itself again after 1000 ms. Each animator
 * update resizes the text and marks the layer dirty. When the count falls below zero, reset stops
 * drawing and removes pending callbacks. The layer reports that it needs a redraw only while the
 * countdown is not finished.
 */
package com.netease.cloudmusic.feature.live.countdown;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.animation.OvershootInterpolator;

import androidx.annotation.NonNull;

import com.netease.cloudmusic.common.AppContext;
import com.netease.cloudmusic.im.queue.anim.ui.AnimConfig;
import com.netease.cloudmusic.im.queue.anim.ui.BaseAnimLayer;
import com.netease.cloudmusic.utils.ScreenUtils;

public class CountdownCanvasView extends BaseAnimLayer {
    private ValueAnimator scaleAnimator;
    private Paint textPaint;
    private boolean finished;

    /**
     * Starts one above the first shown number: the first tick makes it 3, so 3, 2, 1 and 0 are
     * drawn, and the tick that takes it to -1 calls reset.
     */
    private int remainingSeconds = 4;

    private Handler handler;

    public CountdownCanvasView(Context context) {
        finished = true;
        // A no-argument Handler binds to the constructing thread's looper, so the ticks and reset
        // run on that thread.
        handler = new Handler();
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        textPaint.setColor(0xFFFFFFFF);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(ScreenUtils.dpToPx(110));
        scaleAnimator = ValueAnimator.ofFloat(0, 1);
        // Tension 6 makes the value swing well past 1 before settling, so the digit swells beyond
        // full size and shrinks back.
        scaleAnimator.setInterpolator(new OvershootInterpolator(6));
        scaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                // Scales the 110 dp base size by the animated fraction, for example 0.5 gives 55
                // dp, and values above 1 during the overshoot give larger text.
                textPaint.setTextSize(ScreenUtils.dpToPx(110 * value));
                markDirty();
            }
        });
        scaleAnimator.setDuration(250);
    }

    @Override
    public boolean isRedrawNeeded() {
        return !finished;
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // The < 4 check keeps the initial value of 4 from being drawn in the gap before the first
        // tick lowers it.
        if (!finished && remainingSeconds < 4) {
            int x = canvas.getWidth() / 2;
            // ascent is negative, so subtracting half of descent plus ascent moves the baseline
            // down to centre the glyphs vertically on the midline.
            int y = (int) (canvas.getHeight() / 2 - (textPaint.descent() + textPaint.ascent()) / 2);
            canvas.drawText(Integer.toString(remainingSeconds), x, y, textPaint);
        }
    }

    @Override
    public boolean verifyDrawable(Drawable asset) {
        return false;
    }

    @NonNull
    @Override
    public AnimConfig getConfig() {
        return new AnimConfig(new Rect(0, 0, ScreenUtils.getScreenWidth(AppContext.getApplication()), ScreenUtils.getScreenHeight(AppContext.getApplication())), 12);
    }

    public void reset() {
        finished = true;
        markDirty();
        // A null token removes every pending callback and message, which stops the
        // self-rescheduling ticker.
        handler.removeCallbacksAndMessages(null);
    }

    public void start() {
        finished = false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (--remainingSeconds < 0) {
                    reset();
                } else {
                    // Cancelling first makes each tick restart the pop from 0 even if the previous
                    // animation is still running.
                    if (scaleAnimator.isRunning()) {
                        scaleAnimator.cancel();
                    }
                    scaleAnimator.start();
                    handler.postDelayed(this, 1000);
                }
            }
        });
    }
}
