/*
 * A non-drawing ValueDrawable whose value is the given Animatable, also holding the ImageInfo it
 * was created with.
 */
package com.netease.cloudmusic.animation.drawable;

import android.graphics.drawable.Animatable;

import com.facebook.imagepipeline.image.ImageInfo;

public class ImageInfoDrawable extends ValueDrawable<Animatable> {
  private final ImageInfo imageInfo;

  public ImageInfoDrawable(ImageInfo imageInfo, Animatable animatable) {
    super(animatable);
    this.imageInfo = imageInfo;
  }
}
