package com.netease.cloudmusic.resource.chain.handler;

import android.text.TextUtils;

import com.netease.cloudmusic.image.loader.ImageFetcher;
import com.netease.cloudmusic.image.loader.ImageResult2;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Last step of the preload chains: the task's id already holds the local path, so this only
 * checks that the file stands there.
 */
public class LocalPathStep implements ImageFetcher {

    @Override
    public ImageResult2 fetchSync(FetchTask task) {
        String localPath = task.request().getCacheKey();
        // Resource and remote tags have no local file to check.
        if (TextUtils.isEmpty(localPath) || new File(localPath).isFile()) {
            return ImageResult2.ofSuccess(true);
        }
        return ImageResult2.ofError(new FileNotFoundException("Resource file [" + localPath + "] not found"));
    }

    @Override
    public void fetchAsync(FetchTask task, FetchCallback callback) {
        callback.onResult(fetchSync(task));
    }

    @Override
    public String getCacheKey(FetchTask task) {
        return null;
    }

    @Override
    public int getExecutorId() {
        return 5;
    }
}
