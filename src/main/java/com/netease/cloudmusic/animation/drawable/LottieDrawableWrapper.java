/*
 * Wraps a LottieDrawable and supplies its image assets from a private copy of an
 * id-to-CloseableBitmap2 map. Lottie's animator events are forwarded to the inherited listener.
 * When an asset is missing or its bitmap is recycled, the lookup returns null and sets
 * bitmapInvalidated. Closing clears the composition and the map and marks the bitmaps invalidated.
 */
package com.netease.cloudmusic.animation.drawable;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.Bitmap;

import com.airbnb.lottie.ImageAssetDelegate;
import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.LottieImageAsset;

import com.netease.cloudmusic.graphics.CloseableBitmap2;

import java.util.HashMap;
import java.util.Map;

public class LottieDrawableWrapper extends CloseableDrawableWrapper<LottieDrawable> {
  protected final Map<String, CloseableBitmap2> bitmaps = new HashMap<>();
  protected boolean bitmapInvalidated = false;

  public LottieDrawableWrapper(LottieDrawable drawable, Map<String, CloseableBitmap2> bitmaps) {
    super(drawable);

    if (bitmaps != null) {
      // Entries are copied, so later changes to the caller's map do not reach this wrapper; a null
      // map leaves the copy empty.
      this.bitmaps.putAll(bitmaps);
    }

    setupListeners();
  }

  private void setupListeners() {
    bitmapInvalidated = false;

    if (drawable.getComposition() != null) {
      if (drawable.getComposition().hasImages()) {
        // The delegate is installed only when the drawable already has a composition with images;
        // otherwise no delegate is set here.
        drawable.setImageAssetDelegate(new ImageAssetDelegate() {
          @Override
          public Bitmap fetchBitmap(LottieImageAsset frame) {
            String imageAssetId = frame.getId();
            CloseableBitmap2 closeableBitmap = bitmaps.get(imageAssetId);
            if (closeableBitmap == null) {
              bitmapInvalidated = true;
              return null;
            }
            Bitmap bitmap = closeableBitmap.getBitmap();
            // A recycled bitmap is dropped from the map, so later lookups take the missing path. A
            // null bitmap from the holder is returned as null without setting the flag.
            if (bitmap != null && bitmap.isRecycled()) {
              bitmapInvalidated = true;
              bitmaps.remove(imageAssetId);
              return null;
            }
            return bitmap;
          }
        });
      }
    }

    drawable.addAnimatorListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationCancel(Animator animation) {
        if (animatorListener != null) {
          animatorListener.onAnimationCancel(animation);
        }
      }

      @Override
      public void onAnimationEnd(Animator animation) {
        if (animatorListener != null) {
          animatorListener.onAnimationEnd(animation);
        }
      }

      @Override
      public void onAnimationRepeat(Animator animation) {
        if (animatorListener != null) {
          animatorListener.onAnimationRepeat(animation);
        }

        // Stops looping once the wrapper has no callback, meaning it is no longer attached to
        // anything that draws it.
        if (getCallback() == null) {
          stop();
        }
      }

      @Override
      public void onAnimationStart(Animator animation) {
        if (animatorListener != null) {
          animatorListener.onAnimationStart(animation);
        }
      }
    });
  }

  private void clearBitmaps() {
    bitmaps.clear();
    bitmapInvalidated = true;
  }

  @Override
  protected void releaseResources() {
    drawable.clearComposition();
    clearBitmaps();
  }

  @Override
  public boolean isRunning() {
    return drawable != null && drawable.isAnimating();
  }

  @Override
  public void start() {
    if (drawable != null) {
      drawable.playAnimation();
    }
  }

  @Override
  public void stop() {
    if (drawable != null) {
      drawable.cancelAnimation();
    }
  }
}
