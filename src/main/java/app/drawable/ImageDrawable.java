/*
 * Draws a remotely loaded image inside fixed bounds and shows a placeholder until that image
 * arrives. loadInternal releases the current image, bumps a generation counter and starts a
 * request on the shared loader. The success callback installs the result only if no later load has
 * begun. Alpha and color filter go to whichever children exist and are also stored in the shared
 * delegate, which serves as the children's callback, so an image attached later picks up the same
 * values. Bounds drive both children and the reported intrinsic size.
 */
package app.drawable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.drawee.drawable.ScaleTypeDrawable;
import com.facebook.drawee.drawable.ScalingUtils;
import com.netease.cloudmusic.image.loader.ImageLoader2;
import com.netease.cloudmusic.image.loader.ImageRequest2;
import com.netease.cloudmusic.image.loader.WeakContextCallback;
import com.netease.cloudmusic.graphics.DrawableCallback;
import com.netease.cloudmusic.utils.StringUtils2;

import com.netease.cloudmusic.utils.IoUtils;

import java.io.Closeable;

public class ImageDrawable extends Drawable {
    private final CallbackDelegate delegate = new CallbackDelegate(this);
    private Drawable image;
    private Drawable placeholder;
    private ScalingUtils.ScaleType scaleType;
    /**
     * Incremented by each loadInternal call; a pending callback compares its captured value with
     * this one to tell whether it is still the newest load.
     */
    private int loadGeneration;

    @Override
    public void draw(@NonNull Canvas canvas) {
        if (image != null) {
            image.draw(canvas);
        } else if (placeholder != null) {
            placeholder.draw(canvas);
        }
    }

    public void load(final Context context, String tag, final DrawableCallback callback) {
        loadInternal(context, tag, "", false, false, callback);
    }

    /**
     * Each call releases the previous image first; results of earlier pending loads are released
     * instead of applied.
     */
    public void loadInternal(final Context context, String tag, String cacheKey, final boolean keepOriginal, boolean autoPlay, final DrawableCallback callback) {
        if (image != null && (image instanceof Closeable)) {
            IoUtils.close((Closeable) image);
        }
        image = null;
        final int generation = ++loadGeneration;

        if (StringUtils2.isNotBlank(tag) || StringUtils2.isNotBlank(cacheKey)) {
            WeakContextCallback mCallback = new WeakContextCallback(context) {
                @Override
                public void onSuccess2(ImageRequest2 request, Drawable img) {

                    if (!isAttached()) {
                        return;
                    }

                    // A newer load has started; this result is no longer wanted.
                    if (generation != loadGeneration) {
                        if (img instanceof Closeable) {
                            IoUtils.close((Closeable) img);
                        }
                        return;
                    }

                    // With keepOriginal the loaded drawable is installed as is; otherwise it is
                    // wrapped so it stretches over the bounds.
                    if (keepOriginal) {
                        image = img;
                    } else {
                        image = new ScaleTypeDrawable(img, ScalingUtils.ScaleType.FIT_XY);
                        // For FIT_CENTER the width is recomputed from the current height and the
                        // image's aspect ratio. For example, height 100 with an intrinsic 200 wide
                        // by 400 high gives w = (int)(100 / 400f * 200) = 50. setBounds then also
                        // resizes both children through onBoundsChange.
                        if (scaleType == ScalingUtils.ScaleType.FIT_CENTER) {
                            int h = getBounds().height();
                            int w = (int) (h / (float) image.getIntrinsicHeight() * image.getIntrinsicWidth());
                            setBounds(0, 0, w, h);
                        }
                    }

                    if (image == null) {
                        return;
                    }

                    // The child's callback, bounds, alpha and filter are copied from the host
                    // before invalidateSelf, so the first draw already uses the host's state.
                    image.setCallback(delegate);
                    image.setBounds(getBounds());
                    image.setAlpha(delegate.getAlpha());
                    image.setColorFilter(delegate.getColorFilter());

                    invalidateSelf();

                    if (callback != null) {
                        callback.onSuccess(ImageDrawable.this);
                    }
                }

                @Override
                public void onFailure(ImageRequest2 request, Throwable exc) {
                    if (callback != null) {
                        callback.onFailure();
                    }
                }
            };

            // With keepOriginal, a request without autoPlay and with a non-empty tag is sent by
            // tag alone. Every other case sends both tag and cache key, and only the request
            // without keepOriginal forwards autoPlay.
            if (keepOriginal) {
                if (autoPlay) {
                    ImageLoader2.getInstance().load(ImageRequest2.create(4).setTag(tag).setCacheKey(cacheKey).setCallback(mCallback));
                } else {
                    if (TextUtils.isEmpty(tag)) {
                        ImageLoader2.getInstance().load(ImageRequest2.create(4).setTag(tag).setCacheKey(cacheKey).setCallback(mCallback));
                    } else {
                        ImageLoader2.getInstance().load(ImageRequest2.create(4).setTag(tag).setCallback(mCallback));
                    }
                }
            } else {
                ImageLoader2.getInstance().load(ImageRequest2.create(1).setTag(tag).setCacheKey(cacheKey).setAutoPlay(autoPlay).setCallback(mCallback));
            }
        }
    }


    public void setPlaceholder(Drawable drawable) {
        // The placeholder is a mutated copy made from the given drawable's constant state, so the
        // alpha, filter and bounds set here do not change the caller's drawable.
        placeholder = drawable.getConstantState().newDrawable().mutate();
        placeholder.setCallback(delegate);
        placeholder.setBounds(getBounds());
        placeholder.setColorFilter(delegate.getColorFilter());
        placeholder.setAlpha(delegate.getAlpha());
    }

    /**
     * Intrinsic size mirrors the current bounds, so it is zero until bounds are set.
     */
    @Override
    public int getIntrinsicHeight() {
        return getBounds().height();
    }

    @Override
    public int getIntrinsicWidth() {
        return getBounds().width();
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        if (image != null) {
            image.setBounds(bounds);
        }
        if (placeholder != null) {
            placeholder.setBounds(bounds);
        }
    }

    /**
     * The value is also kept in the delegate so that an image loaded later receives it;
     * setColorFilter below does the same.
     */
    @Override
    public void setAlpha(int alpha) {
        if (image != null) {
            image.setAlpha(alpha);
        }
        if (placeholder != null) {
            placeholder.setAlpha(alpha);
        }
        delegate.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        if (image != null) {
            image.setColorFilter(colorFilter);
        }
        if (placeholder != null) {
            placeholder.setColorFilter(colorFilter);
        }
        delegate.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }
}
