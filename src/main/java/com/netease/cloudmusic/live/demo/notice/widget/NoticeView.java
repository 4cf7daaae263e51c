/*
 * Scrolls its text across the parent once per show call, driven by one linear 0-to-1
 * ValueAnimator. onMeasure stores the unwrapped text width in lastWidth, and updateTranslation
 * uses it to split each run into an entry phase and an exit phase. show resets the position, sets
 * the duration, and then either starts the run at once or defers it.
 */
package com.netease.cloudmusic.live.demo.notice.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

public class NoticeView extends AppCompatTextView {

  private ValueAnimator animator;
  private Animator.AnimatorListener listener;
  private int lastWidth = 0;
  /**
   * Set to true around deliberate cancels so that their end callbacks are not passed on to
   * listener.
   */
  private boolean ignoreEvents = false;

  public NoticeView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    initAnimator();
  }

  private void initAnimator() {
    animator = ValueAnimator.ofFloat(0f, 1f);
    animator.setInterpolator(new LinearInterpolator());
    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override
      public void onAnimationUpdate(ValueAnimator animation) {
        updateTranslation((float) animation.getAnimatedValue());
      }
    });
    animator.addListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationEnd(Animator animation) {
        if (!ignoreEvents && listener != null) {
          listener.onAnimationEnd(animation);
        }
      }

      @Override
      public void onAnimationStart(Animator animation) {
        if (!ignoreEvents && listener != null) {
          listener.onAnimationStart(animation);
        }
        setTranslationX(getMeasuredWidth());
      }
    });
  }

  private void startAnimation() {
    animator.start();
  }

  // Slides the text in from the parent's right edge, then out past its left edge.
  private void updateTranslation(float value) {
    View parent = (View) getParent();
    int scope = parent.getMeasuredWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
    float max = scope + lastWidth - scope;
    // max reduces to lastWidth, so stayValue is the entry share of the run, in proportion to the
    // distance covered. For example, scope 300 and lastWidth 600 give 1/3: the text moves from 300
    // to 0 over the first third and from 0 to -600 over the rest, at one constant speed.
    float stayValue = scope / (max + scope);
    if (value < stayValue) {
      setTranslationX(scope * (1 - value / stayValue));
    } else {
      setTranslationX(-lastWidth * ((value - stayValue) / (1 - stayValue)));
    }
  }

  public void reset() {
    setAlpha(0);
    setTranslationX(getMeasuredWidth());
  }

  public void show(long duration) {
    ignoreEvents = true;
    setAlpha(1);
    if (animator.isRunning()) {
      animator.cancel();
    }
    // A non-positive duration skips the animation and reports an immediate end to the listener,
    // passing a null animator.
    if (duration <= 0) {
      ignoreEvents = false;
      if (listener != null) {
        listener.onAnimationEnd(null);
      }
      return;
    }
    setTranslationX(getMeasuredWidth());
    animator.setDuration(duration);
    ignoreEvents = false;
    ViewTreeObserver viewTreeObserver = getViewTreeObserver();
    // While a layout is pending, the widths read in updateTranslation may not be measured yet, so
    // the start waits for the pre-draw pass. Returning false skips drawing that frame.
    if (isLayoutRequested() && viewTreeObserver.isAlive()) {
      viewTreeObserver.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
          getViewTreeObserver().removeOnPreDrawListener(this);
          startAnimation();
          return false;
        }
      });

    } else {
      startAnimation();
    }
  }

  public void cancelAnimation() {
    if (animator.isRunning()) {
      ignoreEvents = true;
      animator.cancel();
      ignoreEvents = false;
    }
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // Measure without a width limit first to get the full text width.
    super.onMeasure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), heightMeasureSpec);
    int w = getMeasuredWidth();
    int originWidth = MeasureSpec.getSize(widthMeasureSpec);
    int originWidthMode = MeasureSpec.getMode(widthMeasureSpec);
    // With no width constraint the normal measure is kept. Otherwise the view is made exactly as
    // wide as the larger of its unwrapped text and the offered width.
    if (originWidthMode == MeasureSpec.UNSPECIFIED) {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    } else {
      super.onMeasure(MeasureSpec.makeMeasureSpec(Math.max(w, originWidth), MeasureSpec.EXACTLY),
          heightMeasureSpec);
    }
    // This keeps the unconstrained text width even when the final measured width is larger.
    lastWidth = w;
  }

  public void setListener(Animator.AnimatorListener listener) {
    this.listener = listener;
  }
}
