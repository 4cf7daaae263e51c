/*
 * Asks the IImage service to load a url into this view, then loads a second image. While the view
 * is selected, it draws that second drawable instead, placed with a matrix that mimics the
 * hierarchy's scale type. setImage starts the first load when the key pair changes. When the first
 * image's final frame is set, requestImage cancels any earlier request and loads the secondary key
 * through ImageLoader2. On success, the drawable, its intrinsic size and the color filter are
 * stored and updateDrawableMatrix recomputes placement, which setFrame also recomputes on layout.
 * The drawable is closed when the first image is released, when the secondary load fails and
 * before each new setImage load.
 */
package com.netease.cloudmusic.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.ObjectsCompat;

import com.facebook.imagepipeline.image.ImageInfo;
import com.netease.cloudmusic.animation.drawable.CloseableDrawableWrapper;
import com.netease.cloudmusic.animation.drawable.FrescoAnimatedDrawable;
import com.netease.cloudmusic.common.ServiceLocator2;
import com.netease.cloudmusic.core.iimage.IImage;
import com.netease.cloudmusic.image.loader.ImageLoader2;
import com.netease.cloudmusic.image.loader.ImageRequest2;
import com.netease.cloudmusic.image.loader.WeakContextCallback;
import app.image.listener.ImageLoadListener;

public class PreviewDraweeView extends CommonSimpleDraweeView {

	/**
	 * Serves only as the secondary request's tag and as a gate: an empty value skips the secondary
	 * load.
	 */
	private String requestUrl;
	/**
	 * Together with lastSecondaryKey, this holds the key pair from the last setImage that
	 * reloaded; a call repeating both does nothing.
	 */
	private String lastKey;
	/**
	 * Also used as the URL of the secondary request.
	 */
	private String lastSecondaryKey;
	/**
	 * drawRect and viewRect are reused for the fallback rect-to-rect mapping instead of being
	 * allocated on each update.
	 */
	private RectF drawRect;
	private RectF viewRect;
	/**
	 * False until the first setFrame, so no placement is computed before the view has been laid
	 * out.
	 */
	private boolean boundsReady;

	private CloseableDrawableWrapper drawable;
	/**
	 * imageMatrix is either null, meaning draw with no transform, or points at baseMatrix, which
	 * is overwritten on each update.
	 */
	private Matrix baseMatrix;
	private Matrix imageMatrix;
	private ImageRequest2 request;

	/**
	 * Intrinsic size of the secondary drawable; a width or height of zero or less makes it stretch
	 * to the view.
	 */
	private int imageWidth;
	private int imageHeight;
	private ImageLoadListener loadCallback;

	public PreviewDraweeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		drawRect = new RectF();
		viewRect = new RectF();
		baseMatrix = new Matrix();
		imageMatrix = null;
		drawable = null;
		boundsReady = false;
		request = null;
		// Weak listener on the first load: releasing that image closes the secondary drawable, and
		// its final image triggers the secondary load.
		loadCallback = new IImage.WeakImageListener(context) {

			@Override
			public void onRelease(String url) {
				super.onRelease(url);
				PreviewDraweeView.this.onRelease();
			}

			@Override
			public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {
				super.onFinalImageSet(id, imageInfo, animatable);
				requestImage();
			}
		};
	}

	private void updateDrawableMatrix() {
		com.facebook.drawee.drawable.ScalingUtils.ScaleType type = getHierarchy().getActualImageScaleType();
	
		if (boundsReady && drawable != null) {
			int iw = imageWidth;
			int ih = imageHeight;
			
			int vw = getWidth();
			int vh = getHeight();

			// True when the view matches the image in each dimension; a negative image dimension
			// counts as matching.
			boolean scaleEquals = (iw < 0 || vw == iw) && (ih < 0 || vh == ih);
			// With an unknown size or FIT_XY, the drawable is stretched to the view bounds and
			// drawn without a matrix.
			if (iw <= 0 || ih <= 0 || com.facebook.drawee.drawable.ScalingUtils.ScaleType.FIT_XY == type) {
				drawable.setBounds(0, 0, vw, vh);
				imageMatrix = null;
				return;
			}
			// Otherwise the drawable keeps its intrinsic size and the matrix positions it.
			drawable.setBounds(0, 0, iw, ih);
				
			if (scaleEquals) {
				imageMatrix = null;
				return;
			}
			
			// CENTER: no scaling, only an offset of half the size difference, rounded. Example:
			// view 100x100 and image 60x40 give a translation of (20, 30).
			if (com.facebook.drawee.drawable.ScalingUtils.ScaleType.CENTER == type) {
				imageMatrix = baseMatrix;
				float dx = Math.round(0.5F * (vw - iw));
				float dy = Math.round(0.5F * (vh - ih));
				imageMatrix.setTranslate(dx, dy);
			} else if (com.facebook.drawee.drawable.ScalingUtils.ScaleType.CENTER_CROP == type) {
				imageMatrix = baseMatrix;
				float scale = 1F;
				float dx = 0F;
				float dy = 0F;
				// Compares aspect ratios by cross-multiplying: a relatively wider image scales to
				// the view height and is centred horizontally, otherwise to the width. Example:
				// view 100x100 and image 200x100 give 20000 > 10000, so scale 1.0 and dx = (100 -
				// 200) / 2 = -50.
				if (iw * vh > vw * ih) {
					scale = vh / (float) ih;
					dx = (vw - iw * scale) * 0.5F;
				} else {
					scale = vw / (float) iw;
					dy = (vh - ih * scale) * 0.5F;
				}
				imageMatrix.setScale(scale, scale);
				imageMatrix.postTranslate(Math.round(dx), Math.round(dy));
			} else if (com.facebook.drawee.drawable.ScalingUtils.ScaleType.CENTER_INSIDE == type) {
				imageMatrix = baseMatrix;
				float scale = 1F;
				// CENTER_INSIDE only shrinks: the scale stays 1 unless the image exceeds the view
				// in a dimension. Example: view 100x100 and image 200x50 give scale min(0.5, 2) =
				// 0.5, dx 0 and dy = round(0.5 * (100 - 25)) = 38.
				if (iw > vw || ih > vh) {
					scale = Math.min(vw / (float) iw, vh / (float) ih);
				}
				float dx = Math.round(0.5F * (vw - scale * iw));
				float dy = Math.round(0.5F * (vh - scale * ih));
				imageMatrix.setScale(scale, scale);
				imageMatrix.postTranslate(dx, dy);
			} else {
				// Any other scale type maps the image onto the view with ScaleToFit.FILL, which
				// scales x and y independently and so does not keep the aspect ratio.
				drawRect.set(0, 0, iw, ih);
				viewRect.set(0, 0, vw, vh);
				imageMatrix = baseMatrix;
				imageMatrix.setRectToRect(drawRect, viewRect, Matrix.ScaleToFit.FILL);
			}
		}
	}

	private void requestImage() {
		if (!TextUtils.isEmpty(requestUrl)) {
			if (request != null) {
				// Each new final image restarts the secondary load, cancelling the previous
				// request first.
				request.cancel();
			}
			// The request uses lastSecondaryKey as its URL and requestUrl only as its tag.
			request = ImageRequest2.create(7)
					.setTag(requestUrl)
					.setUrl(lastSecondaryKey)
					.setUrlSet(false)
					.setCallback(new WeakContextCallback(getContext()) {
						@Override
						public void onFailure(ImageRequest2 request, Throwable t) {
							// On failure, any current secondary drawable is dropped, so drawing
							// falls back to the normal image.
							PreviewDraweeView.this.onRelease();
						}

						@Override
						public void onSuccess2(ImageRequest2 request, Drawable drawable) {
							// The cast throws ClassCastException for any other drawable type.
							PreviewDraweeView.this.drawable = (CloseableDrawableWrapper) drawable;
							if (drawable instanceof FrescoAnimatedDrawable) {
								((FrescoAnimatedDrawable) drawable).setStopOnRepeat(false);
							}
							// Making this view the drawable's callback lets the drawable
							// invalidate it, which verifyDrawable accepts.
							PreviewDraweeView.this.drawable.setCallback(PreviewDraweeView.this);
							imageWidth = PreviewDraweeView.this.drawable.getIntrinsicWidth();
							imageHeight = PreviewDraweeView.this.drawable.getIntrinsicHeight();
							// Copies the view's current color filter; later changes arrive through
							// setColorFilter.
							PreviewDraweeView.this.drawable.setColorFilter(PreviewDraweeView.this.getColorFilter());
							updateDrawableMatrix();
							PreviewDraweeView.this.invalidate();
						}
					});
			ImageLoader2.getInstance().load(request);
		}
	}

	/**
	 * Detaches and closes the drawable before dropping it; a second call finds null and does
	 * nothing.
	 */
	private void onRelease() {
		if (drawable != null) {
			drawable.setCallback(null);
			drawable.close();
			drawable = null;
		}
	}

    public void setImage(String url, String key, String requestUrl, String secondaryKey) {
		// Reloads only when key or secondaryKey differs from the last call, with null equal to
		// null; changing only url or requestUrl triggers nothing.
		if (!ObjectsCompat.equals(key, lastKey) || !ObjectsCompat.equals(secondaryKey, lastSecondaryKey)) {
			lastKey = key;
			lastSecondaryKey = secondaryKey;
			PreviewDraweeView.this.requestUrl = requestUrl;

			// The old secondary drawable is closed before the new primary load starts, so the old
			// preview is not drawn meanwhile.
			onRelease();
			IImage loader = ServiceLocator2.get(IImage.class);
			loader.loadImage(this, url, loadCallback);
		}
    }

	@Override
	protected void onDraw(Canvas canvas) {
		// The secondary drawable is drawn only while the view is selected; otherwise the normal
		// drawee drawing runs.
		if (drawable != null && isSelected()) {
			if (drawable instanceof Animatable) {
				Animatable aimation = (Animatable) drawable;
				if (!aimation.isRunning()) {
					// Starts a stopped animation on each draw, so playback resumes whenever the
					// view is drawn while selected.
					drawable.start();
				}
			}
			if (imageMatrix == null) {
				drawable.draw(canvas);
			} else {
				// Saving and restoring around the concat keeps the matrix from affecting later
				// drawing on the canvas.
				int count = canvas.getSaveCount();
				canvas.save();
				
				if (imageMatrix != null) {
					canvas.concat(imageMatrix);
				}
				drawable.draw(canvas);
				canvas.restoreToCount(count);
			}
		} else {
			super.onDraw(canvas);
		}
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
		super.setColorFilter(cf);
		// Keeps the secondary drawable's filter in step with the view's.
		if (drawable != null) {
			drawable.setColorFilter(cf);
		}
	}
	
	@Override
	protected boolean verifyDrawable(@NonNull Drawable drawable) {
		// Without this, invalidations coming from the secondary drawable would be ignored, because
		// the view does not otherwise own it.
		return drawable == PreviewDraweeView.this.drawable || super.verifyDrawable(drawable);
	}

	@Override
	protected boolean setFrame(int l, int t, int r, int b) {
		// Layout can change the view size, so placement is recomputed on every setFrame.
		boolean result = super.setFrame(l, t, r, b);
		boundsReady = true;
		updateDrawableMatrix();
		return result;
	}
}
