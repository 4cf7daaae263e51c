/*
 * Contract for a number display strategy that BaseNumberView selects by mode. The view then feeds
 * it numbers, durations, listeners, and start or cancel calls.
 */
package com.netease.play.gift.animation;

import android.animation.Animator;

public interface NumberAnimator {
  void animateNumber(int from, int to, int color);

  void cancel();

  long getDuration();

  void onAttach();

  void reset();

  void setAnimatorListener(Animator.AnimatorListener animatorListener);

  void setNumberAndDuration(int number, long duration);

  void start();
}
