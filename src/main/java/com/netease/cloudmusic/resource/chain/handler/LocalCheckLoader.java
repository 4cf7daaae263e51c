/*
 * Checks, without downloading, whether the file at the request's cache key already exists.
 * checkLocal returns an error for an empty cache key, or for isUrlSet with an empty url. For an
 * existing regular file it cancels the task with success true; in every other case it returns
 * success false. Only fetchAsync does this work.
 */
package com.netease.cloudmusic.resource.chain.handler;

import android.text.TextUtils;

import com.netease.cloudmusic.image.loader.ImageFetcher;
import com.netease.cloudmusic.image.loader.ImageRequest2;
import com.netease.cloudmusic.image.loader.ImageResult2;
import com.netease.cloudmusic.image.loader.RealFetchTask;

import java.io.File;

/**
 * 资源在本地已存在的校验处理器
 */
public class LocalCheckLoader implements ImageFetcher {
	private ImageResult2 checkLocal(FetchTask fetchTask) {
		ImageRequest2 request = fetchTask.request();
		String localPath = request.getCacheKey();
		if (TextUtils.isEmpty(localPath)) {
			return ImageResult2.ofError(new IllegalStateException("Local path should be given!"));
		}

		if (request.isUrlSet() && TextUtils.isEmpty(request.getUrl())) {
			return ImageResult2.ofError(new IllegalStateException("MD5 should be given!"));
		}

		File file = new File(localPath);
		// With isUrlSet on, even an existing file falls through to success false, because its hash
		// is not checked here.
		if (file.exists() && file.isFile() && !request.isUrlSet()) {
			RealFetchTask fetchTask2 = (RealFetchTask) fetchTask;
			fetchTask2.setCanceled(true);
			return ImageResult2.ofSuccess(true);
		}

		return ImageResult2.ofSuccess(false);
	}

	@Override
	public void fetchAsync(FetchTask fetchTask, FetchCallback callback) {
		callback.onResult(checkLocal(fetchTask));
	}

	@Override
	public int getExecutorId() {
		return 3;
	}

	@Override
	public ImageResult2 fetchSync(FetchTask fetchTask) {
		return null;
	}

	@Override
	public String getCacheKey(FetchTask fetchTask) {
		// A null key means this step has no key of its own, unlike the cache_ and download_ steps.
		return null;
	}
}
