/*
 * A Drawable that only carries one final value, returned by getValue(). It draws nothing, ignores
 * alpha and color filters, and reports unknown opacity.
 */
package com.netease.cloudmusic.animation.drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ValueDrawable<T> extends Drawable {
  private final T value;

  public ValueDrawable(T value) {
    super();
    this.value = value;
  }

  public T getValue() {
    return value;
  }

  @Override
  public void draw(@NonNull Canvas canvas) {

  }

  @Override
  public void setAlpha(int alpha) {

  }

  @Override
  public void setColorFilter(@Nullable ColorFilter colorFilter) {

  }

  @Override
  public int getOpacity() {
    return PixelFormat.UNKNOWN;
  }
}
