/*
 * Checks whether the file at the request's cache key can be reused before the rest of the chain
 * runs. fetchAsync counts an existing regular file as a hit, marks the task canceled on a hit and
 * deletes the file on a miss. fetchSync makes a lighter check that never hashes the file. Both
 * cast the task to RealFetchTask to cancel it, so they work only with that concrete type.
 */
package com.netease.cloudmusic.resource.chain.handler;

import android.text.TextUtils;

import com.netease.cloudmusic.image.loader.ImageFetcher;
import com.netease.cloudmusic.image.loader.ImageRequest2;
import com.netease.cloudmusic.image.loader.ImageResult2;
import com.netease.cloudmusic.image.loader.RealFetchTask;
import com.netease.cloudmusic.utils.NeteaseMusicUtils;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * 缓存检测
 */
public class CacheCheckLoader implements ImageFetcher {
	@Override
	public void fetchAsync(FetchTask fetchTask, FetchCallback callback) {
		ImageRequest2 request = fetchTask.request();
		boolean hit = false;
		String realPath = request.getCacheKey();
		File file = new File(realPath);
		if (file.exists()) {
			if (file.isFile()) {
				// With isUrlSet the url field holds the expected MD5, and the file counts only if
				// its hash equals it.
				if (request.isUrlSet()) {
					String md5 = NeteaseMusicUtils.fileMd5(realPath);
					hit = request.getUrl().equals(md5);
				} else {
					hit = true;
				}
			}

			if (hit) {
				RealFetchTask fetchTask2 = (RealFetchTask) fetchTask;
				fetchTask2.setCanceled(true);
			} else {
				// A miss deletes whatever exists at the path; File.delete removes a directory only
				// when it is empty.
				file.delete();
			}
		}

		// A miss with no tag ends in FileNotFoundException, since DownloadLoader downloads from
		// the tag; otherwise the callback receives null.
		if (!hit && TextUtils.isEmpty(request.getTag())) {
			callback.onResult(ImageResult2.ofError(new FileNotFoundException("Resource file [" + realPath + "] not found")));
			return;
		}
		callback.onResult(null);
	}

	@Override
	public String getCacheKey(FetchTask fetchTask) {
		return "cache_" + fetchTask.request().getCacheKey();
	}

	@Override
	public ImageResult2 fetchSync(FetchTask fetchTask) {
		ImageRequest2 request = fetchTask.request();
		String localPath = request.getCacheKey();
		if (TextUtils.isEmpty(localPath)) {
			return ImageResult2.ofError(new IllegalStateException("Local path should be given!"));
		}

		if (request.isUrlSet() && TextUtils.isEmpty(request.getUrl())) {
			return ImageResult2.ofError(new IllegalStateException("MD5 should be given!"));
		}

		File file = new File(localPath);
		boolean exist = file.exists();
		// An existing file counts here only when isUrlSet is off. An existing file whose MD5 still
		// needs checking returns null, and a missing file returns success true.
		if (exist && file.isFile() && !request.isUrlSet()) {
			RealFetchTask fetchTask2 = (RealFetchTask) fetchTask;
			fetchTask2.setCanceled(true);
			return ImageResult2.ofSuccess(true);
		}

		if (exist) {
			return null;
		}
		return ImageResult2.ofSuccess(true);
	}

	@Override
	public int getExecutorId() {
		return 1;
	}
}
