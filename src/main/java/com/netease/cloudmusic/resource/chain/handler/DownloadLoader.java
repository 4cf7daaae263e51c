/*
 * Downloads the resource into the path given by the request's cache key. The request's tag is the
 * download url and its url field is the expected MD5. download creates parent directories, writes
 * through a temporary file, and reports failures as ImageResult2 errors. On success it hands off
 * to onDownloaded, which returns null here. resolvePath and onDownloaded are the hooks a subclass
 * can override to change the target path and the result.
 */
package com.netease.cloudmusic.resource.chain.handler;

import android.util.Log;

import com.netease.cloudmusic.network.NetworkRequests;
import com.netease.cloudmusic.network.download.DownloadRequest;
import com.netease.cloudmusic.network.download.DownloadResult;
import com.netease.cloudmusic.network.exception.NetworkException;
import com.netease.cloudmusic.network.exception.ServiceException;
import com.netease.cloudmusic.image.loader.ImageFetcher;
import com.netease.cloudmusic.image.loader.ImageRequest2;
import com.netease.cloudmusic.image.loader.ImageResult2;
import com.netease.cloudmusic.utils.AppUtils;

import java.io.File;
import java.io.IOException;

/**
 * 处理资源下载
 */
public class DownloadLoader implements ImageFetcher {
	private ImageResult2 download(FetchTask fetchTask) {
		ImageRequest2 request = fetchTask.request();
		String realPath = request.getCacheKey();
		File tempFile = new File(realPath);
		String resultPath = resolvePath(realPath);
		File realFile = new File(resultPath);

		File parent2 = realFile.getParentFile();
		// parent1 is the target's grandparent; it is created before parent2 because mkdir makes
		// only one directory level.
		File parent1 = parent2.getParentFile();
		if (!parent1.exists()) {
			parent1.mkdir();
		}

		if (!parent2.exists()) {
			parent2.mkdir();
		}

		if (!tempFile.exists()) {
			tempFile.mkdir();
		}

		File file = null;
		try {
			// The temp file is created in the target's own directory, with the target's name as
			// prefix and the default .tmp suffix.
			file = File.createTempFile(realFile.getName(), null, parent2);
		} catch (IOException e) {
			return ImageResult2.ofError(e);
		}

		DownloadRequest downloadRequest = new DownloadRequest.Builder()
				.setUrl(request.getTag())
				.setTempFile(file)
				.setDestFileDir(realFile.getParent())
				.setDestFileName(realFile.getName())
				.setMd5(request.getUrl())
				.build();
		DownloadResult result = null;
		try {
			result = NetworkRequests.downloadSync(downloadRequest, null);
		} catch (IOException e) {
			return ImageResult2.ofError(e);
		} catch (NetworkException e) {
			return ImageResult2.ofError(e);
		}

		if (!result.isSuccess()) {
			result.file.delete();
			return ImageResult2.ofError(new ServiceException("Download failed, url = " + request.getTag() + ", result = " + result));
		}

		// Control reaches here only after a successful result, so onDownloaded never sees a failed
		// download.
		return onDownloaded(fetchTask, request, result);
	}

	protected String resolvePath(String path) {
		return path;
	}

	protected ImageResult2 onDownloaded(FetchTask fetchTask, ImageRequest2 request, DownloadResult downloadResult) {
		return null;
	}

	@Override
	public void fetchAsync(FetchTask fetchTask, FetchCallback callback) {
		callback.onResult(download(fetchTask));
	}

	@Override
	public ImageResult2 fetchSync(FetchTask fetchTask) {
		// fetchSync never downloads. It returns success true when the task was already canceled,
		// for example by a cache hit in CacheCheckLoader, and null otherwise, logging the request
		// only in debuggable builds.
		boolean canceled = fetchTask.isCanceled();
		if (AppUtils.isDebuggable() && !canceled) {
			ImageRequest2 request = fetchTask.request();
			Log.d("ResourceDownload", "preload = " + request.isFadeIn()
					+ ", md5 = " + request.getUrl()
					+ ", url = " + request.getTag()
					+ ", file = " + request.getCacheKey());
		}
		return canceled ? ImageResult2.ofSuccess(true) : null;
	}

	@Override
	public int getExecutorId() {
		return 2;
	}

	@Override
	public String getCacheKey(FetchTask fetchTask) {
		// resolvePath is applied here as well, so this key names the same file that download
		// writes.
		return "download_" + resolvePath(fetchTask.request().getCacheKey());
	}
}
