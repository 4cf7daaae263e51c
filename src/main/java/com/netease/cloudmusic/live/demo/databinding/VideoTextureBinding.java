/*
 * Base binding type exposing a frame container and a TextureView as final fields, each set once by
 * the protected constructor that a concrete subclass calls.
 */
package com.netease.cloudmusic.live.demo.databinding;

import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

public abstract class VideoTextureBinding extends androidx.databinding.ViewDataBinding {
  @NonNull
  public final FrameLayout layout;

  @NonNull
  public final TextureView texture;

  protected VideoTextureBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout layout, TextureView texture) {
    super(_bindingComponent, _root, _localFieldCount);
    this.layout = layout;
    this.texture = texture;
  }
}
