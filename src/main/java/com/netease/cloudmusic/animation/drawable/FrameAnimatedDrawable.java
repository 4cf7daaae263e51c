/*
 * Plays the frames of a wrapped d.h.a.c_2 by running a linear ValueAnimator over frame indices and
 * passing each animated index to drawable.c. Starting cancels any current run, calls
 * drawable.b(false) and c(0), then restarts. The end callback calls b(true), and every animator
 * event is forwarded to the inherited listener. Closing stops the animator.
 */
package com.netease.cloudmusic.animation.drawable;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;

public class FrameAnimatedDrawable extends CloseableDrawableWrapper<d.h.a.c_2> {
  private final ValueAnimator animator;

  public FrameAnimatedDrawable(d.h.a.c_2 drawable) {
    super(drawable);

    final int numberOfFrames = drawable.a().c();
    final int fps = drawable.a().b();

    animator = ValueAnimator.ofInt(0, numberOfFrames - 1);
    animator.setInterpolator(new LinearInterpolator());
    // Duration is frames times 1000 over fps, in integer milliseconds: 30 frames at 15 fps gives
    // 2000 ms, and a zero fps throws ArithmeticException.
    animator.setDuration((numberOfFrames * 1000) / fps);
    animator.addListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationCancel(Animator animation) {
        if (animatorListener != null) {
          animatorListener.onAnimationCancel(animation);
        }
      }

      @Override
      public void onAnimationEnd(Animator animation) {
        FrameAnimatedDrawable.this.drawable.b(true);

        if (animatorListener != null) {
          animatorListener.onAnimationEnd(animation);
        }
      }

      @Override
      public void onAnimationRepeat(Animator animation) {
        if (animatorListener != null) {
          animatorListener.onAnimationRepeat(animation);
        }
      }

      @Override
      public void onAnimationStart(Animator animation) {
        if (animatorListener != null) {
          animatorListener.onAnimationStart(animation);
        }
      }
    });

    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override
      public void onAnimationUpdate(ValueAnimator animation) {
        FrameAnimatedDrawable.this.drawable.c((int) animation.getAnimatedValue());
      }
    });
  }

  @Override
  protected void releaseResources() {
    stop();
  }

  public void startRepeating(int repeats) 
  {
    // Cancelling first makes a running animator fire cancel and then end, so the end callback's
    // b(true) happens before the b(false) below rather than after it.
    animator.cancel();
    this.drawable.b(false);
    this.drawable.c(0);
    // The repeat count counts extra plays: 0 plays once, which is what start() uses.
    animator.setRepeatCount(repeats);
    animator.start();
  }

  @Override
  public boolean isRunning() {
    return animator.isRunning();
  }

  @Override
  public void start() {
    startRepeating(0);
  }

  @Override
  public void stop() {
    animator.cancel();
  }
}
