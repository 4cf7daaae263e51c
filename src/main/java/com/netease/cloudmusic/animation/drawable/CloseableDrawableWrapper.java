/*
 * Base for drawable wrappers that are also Animatable and must release their resources once.
 * close() sets a flag under the instance lock and calls the subclass's releaseResources() only on
 * the first call. finalize() closes any instance still open when it is collected. Subclasses
 * forward their animation events to the optional listener held here.
 */
package com.netease.cloudmusic.animation.drawable;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

import androidx.annotation.CallSuper;
import androidx.annotation.GuardedBy;
import androidx.appcompat.graphics.drawable.DrawableWrapper;

import java.io.Closeable;

@SuppressLint("RestrictedApi")
public abstract class CloseableDrawableWrapper<D extends Drawable> extends DrawableWrapper implements Closeable, Animatable {
  protected final D drawable;
  /**
   * Read and written only under the instance lock, so concurrent close() and finalize() calls
   * cannot both release.
   */
  @GuardedBy("this")
  private boolean closed = false;
  protected Animator.AnimatorListener animatorListener;

  public CloseableDrawableWrapper(D drawable) {
    super(drawable);
    this.drawable = drawable;
  }

  @CallSuper
  @Override
  public void close() {
    synchronized (this) {
      if (closed) {
        return;
      }
      closed = true;
      releaseResources();
    }
  }

  protected abstract void releaseResources();

  public void setAnimatorListener(Animator.AnimatorListener animatorListener) {
    this.animatorListener = animatorListener;
  }

  @Override
  protected void finalize() throws Throwable {
    try {
      synchronized (this) {
        if (closed) {
          return;
        }
      }
      close();
    } finally {
      super.finalize();
    }
  }
}
