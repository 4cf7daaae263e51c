/*
 * Loads a WebP into the request's DraweeView through ImageLoadUtils and reports the outcome
 * through the fetch callback. fetchAsync fails at once without a target view. Otherwise it picks a
 * load method by request type and wraps the final image info and animatable in an ImageDrawable.
 * The result arrives later from the listener, so fetchSync does nothing and returns null.
 */
package com.netease.cloudmusic.resource.chain.handler;

import android.graphics.drawable.Animatable;

import androidx.annotation.Nullable;

import com.facebook.drawee.view.DraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.netease.cloudmusic.image.loader.ImageFetcher;
import com.netease.cloudmusic.image.loader.ImageRequest2;
import com.netease.cloudmusic.image.loader.ImageResult2;
import com.netease.cloudmusic.resource.drawable.ImageDrawable;
import com.netease.cloudmusic.utils.ImageLoadUtils;

import app.image.listener.ImageLoadListener;

/**
 * 通过DraweeView加载WebP资源
 */
public class WebpLoader implements ImageFetcher {

	@Override
	public void fetchAsync(FetchTask fetchTask, FetchCallback callback) {
		ImageRequest2 request = fetchTask.request();
		int type = request.getType();
		// useCache is true only for type 1, and that case calls loadNoCache; every other type uses
		// loadIntoView.
		boolean useCache = type == 1;
		DraweeView targetView = request.getTargetView();
		if (targetView == null) {
			callback.onResult(ImageResult2.ofError(new Throwable("DraweeView empty")));
			return;
		}
		if (useCache) {
			// The tag is the image source and the cache key the local path, matching how the chain
			// factories fill these fields.
			ImageLoadUtils.loadNoCache(targetView, request.getTag(), request.getCacheKey(), new ImageLoadListener() {
				@Override
				public void onFailure(String id, Throwable throwable) {
					// Each listener calls the super method first. A failure is reported as a
					// RuntimeException naming the tag and cache key; the original throwable is not
					// attached.
					super.onFailure(id, throwable);
					callback.onResult(ImageResult2.ofError(new RuntimeException("Webp load fail, url = " + request.getTag() + ", local = " + request.getCacheKey())));
				}

				@Override
				public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {
					super.onFinalImageSet(id, imageInfo, animatable);
					// Either annotated argument may be null and is passed to ImageDrawable
					// unchanged.
					callback.onResult(ImageResult2.ofDrawable(new ImageDrawable(imageInfo, animatable)));
				}
			});
		} else {
			ImageLoadUtils.loadIntoView(targetView, request.getTag(), request.getCacheKey(), new ImageLoadListener() {
				@Override
				public void onFailure(String id, Throwable throwable) {
					super.onFailure(id, throwable);
					callback.onResult(ImageResult2.ofError(new RuntimeException("Webp load fail, url = " + request.getTag() + ", local = " + request.getCacheKey())));
				}

				@Override
				public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {
					super.onFinalImageSet(id, imageInfo, animatable);
					callback.onResult(ImageResult2.ofDrawable(new ImageDrawable(imageInfo, animatable)));
				}
			});
		}
	}

	@Override
	public int getExecutorId() {
		return 0;
	}

	@Override
	public ImageResult2 fetchSync(FetchTask fetchTask) {
		return null;    // ignore
	}

	@Override
	public String getCacheKey(FetchTask fetchTask) {
		return null;
	}
}
