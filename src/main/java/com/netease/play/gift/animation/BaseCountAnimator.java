/*
 * Base for number animators: it stores the number view and the last animator listener for use by
 * subclasses.
 */
package com.netease.play.gift.animation;

import android.animation.Animator;

public abstract class BaseCountAnimator implements NumberAnimator {
    protected Animator.AnimatorListener listener;
    protected final BaseNumberView view;

    protected BaseCountAnimator(BaseNumberView view) {
        this.view = view;
    }

    @Override
    public void setAnimatorListener(Animator.AnimatorListener listener) {
        this.listener = listener;
    }
}
