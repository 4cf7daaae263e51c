/*
 * Wraps the AnimatedDrawable2 held by an AnimatedCloseableDrawable and, while stopOnRepeat is on,
 * limits an infinitely looping animation to about one loop. Two paths enforce this: start()
 * schedules stopRunnable one loop duration ahead, and the repeat callback stops once repeatCount
 * has reached one. Start, stop and repeat events reach the inherited listener with a null
 * Animator. The repeat callback also stops playback when no callback is attached. Closing detaches
 * the wrapped drawable and closes the holder.
 */
package com.netease.cloudmusic.animation.drawable;

import android.annotation.SuppressLint;
import android.os.SystemClock;

import com.facebook.fresco.animation.drawable.AnimatedDrawable2;
import com.facebook.fresco.animation.drawable.AnimationListener;
import com.facebook.fresco.animation.frame.FrameScheduler;
import com.netease.cloudmusic.graphics.AnimatedCloseableDrawable;

@SuppressLint("RestrictedApi")
public class FrescoAnimatedDrawable extends CloseableDrawableWrapper<AnimatedDrawable2> {
  private final AnimatedCloseableDrawable drawableHolder;
  private int repeatCount = 0;
  private boolean stopOnRepeat = true;
  private OnAnimationFrameListener frameListener;
  private final Runnable stopRunnable = new Runnable() {
    @Override
    public void run() {
      stop();
    }
  };

  public FrescoAnimatedDrawable(AnimatedCloseableDrawable drawableHolder) {
    // Throws ClassCastException if the holder wraps anything other than an AnimatedDrawable2.
    super((AnimatedDrawable2) drawableHolder.getWrappedDrawable());
    this.drawableHolder = drawableHolder;
    setupListeners();
  }

  private void setupListeners() {
    drawable.setDrawListener(new AnimatedDrawable2.DrawListener() {
      @Override
      public void onDraw(AnimatedDrawable2 drawable, FrameScheduler frameScheduler, int frameNumber, boolean drawn, boolean renderedLastFrame, long timeStarted, long timeEnded, long expectedRenderTime, long lastSchedulerTime, long dropFramesFixedNumber, long dropFramesFixedTime, long dropFramesDynamicTime) {
        // Redraws only when dropFramesFixedTime is -1, the last frame was rendered, and the frame
        // number is below the frame count.
        if (dropFramesFixedTime == -1 && renderedLastFrame && frameNumber < FrescoAnimatedDrawable.this.drawable.getFrameCount()) {
          invalidateSelf();
        }
      }
    });

    drawable.setAnimationListener(new AnimationListener() {
      @Override
      public void onAnimationStart(AnimatedDrawable2 drawable) {
        if (animatorListener != null) {
          animatorListener.onAnimationStart(null);
        }
      }

      @Override
      public void onAnimationStop(AnimatedDrawable2 drawable) {
        if (animatorListener != null) {
          animatorListener.onAnimationEnd(null);
        }
      }

      @Override
      public void onAnimationReset(AnimatedDrawable2 drawable) {
      }

      @Override
      public void onAnimationRepeat(AnimatedDrawable2 drawable) {
        if (animatorListener != null) {
          animatorListener.onAnimationRepeat(null);
        }

        // Trace with stopOnRepeat on: start sets repeatCount to 0; the first repeat sees 0, does
        // not stop, and sets it to 1; the second repeat sees 1 and stops, and stop's reset to 0 is
        // followed by the increment back to 1.
        if (FrescoAnimatedDrawable.this.drawable.isInfiniteAnimation()) {
          if (repeatCount >= 1 && stopOnRepeat) {
            stop();
          }
        }

        repeatCount += 1;

        // Without a callback the wrapper is attached to nothing that draws it, so looping is
        // halted.
        if (getCallback() == null) {
          stop();
        }
      }

      @Override
      public void onAnimationFrame(AnimatedDrawable2 drawable, int frameNumber) {
        if (frameListener != null) {
          frameListener.onAnimationFrame(drawable, frameNumber);
        }
      }
    });
  }

  @Override
  public void releaseResources() {
    // Detaching first keeps this wrapper from drawing the wrapped drawable once the holder is
    // closed.
    setWrappedDrawable(null);
    if (drawableHolder != null) {
      drawableHolder.close();
    }
  }

  @Override
  public boolean isRunning() {
    return drawable != null && drawable.isRunning();
  }

  public void setStopOnRepeat(boolean stopOnRepeat) {
    this.stopOnRepeat = stopOnRepeat;
  }

  @Override
  public void start() {
    if (drawable != null) {
      drawable.jumpToFrame(0);
      drawable.start();
      // A timed stop left from an earlier start must not cut this run short.
      unscheduleSelf(stopRunnable);

      // 无限循环时，一个循环周期后停止
      if (drawable.isInfiniteAnimation() && stopOnRepeat) {
        scheduleSelf(stopRunnable, SystemClock.uptimeMillis() + drawable.getLoopDurationMs());
      }

      repeatCount = 0;
    }
  }

  @Override
  public void stop() {
    if (drawable != null) {
      repeatCount = 0;
      drawable.stop();
    }
  }

  public interface OnAnimationFrameListener {
    void onAnimationFrame(AnimatedDrawable2 drawable, final int frameNumber);
  }
}
