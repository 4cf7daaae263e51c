/*
 * Removes whatever exists at the request's cache key: a single file, or a directory through
 * FileUtils2.deleteDir. fetchAsync reports null in every case, and fetchSync does nothing.
 */
package com.netease.cloudmusic.resource.chain.handler;

import com.netease.cloudmusic.image.loader.ImageFetcher;
import com.netease.cloudmusic.image.loader.ImageResult2;
import com.netease.cloudmusic.utils.FileUtils2;

import java.io.File;

public class DeleteLoader implements ImageFetcher {
	@Override
	public void fetchAsync(FetchTask fetchTask, FetchCallback callback) {
		String cacheKey = fetchTask.request().getCacheKey();
		File file = new File(cacheKey);
		if (file.exists()) {
			if (file.isFile()) {
				file.delete();
			} else {
				FileUtils2.deleteDir(file);
			}
		}

		callback.onResult(null);
	}

	@Override
	public String getCacheKey(FetchTask fetchTask) {
		// The delete_ prefix keeps this key apart from the cache_ and download_ keys other steps
		// use for the same path.
		return "delete_" + fetchTask.request().getCacheKey();
	}

	@Override
	public int getExecutorId() {
		return 4;
	}

	@Override
	public ImageResult2 fetchSync(FetchTask fetchTask) {
		return null;
	}
}
