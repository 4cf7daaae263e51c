/*
 * Turns a download request into an ordered list of ImageFetcher steps wrapped in a RealFetchTask.
 * A request with no tag, cache key or url is rejected. A missing cache key is built under the
 * cache directory from the url, or else from a file name derived from the tag. Every chain
 * returned ends with LocalPathStep and hands the cache key to RealFetchTask; only the steps before
 * it differ.
 */
package com.netease.cloudmusic.resource.chain.factory;

import android.text.TextUtils;

import com.netease.cloudmusic.image.loader.ImageFetcher;
import com.netease.cloudmusic.image.loader.ImageLoader2;
import com.netease.cloudmusic.image.loader.ImageRequest2;
import com.netease.cloudmusic.image.loader.RealFetchTask;
import com.netease.cloudmusic.resource.chain.handler.CacheCheckLoader;
import com.netease.cloudmusic.resource.chain.handler.DeleteLoader;
import com.netease.cloudmusic.resource.chain.handler.DownloadLoader;
import com.netease.cloudmusic.resource.chain.handler.LocalCheckLoader;
import com.netease.cloudmusic.resource.chain.handler.LocalPathStep;
import com.netease.cloudmusic.utils.NeteaseMusicUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 预加载任务流程
 */
public class DownloadChainFactory implements ImageFetcher.TaskFactory {
    @Override
    public ImageFetcher.FetchTask createTask(ImageRequest2 request) {
        String tag = request.getTag();
        String cacheKey = request.getCacheKey();
        String url = request.getUrl();

        // Each flag is true when its string is non-empty: empty1 for the tag, empty2 for the cache
        // key, empty3 for the url.
        boolean empty1 = !TextUtils.isEmpty(tag);
        boolean empty2 = !TextUtils.isEmpty(cacheKey);
        boolean empty3 = !TextUtils.isEmpty(url);

        if (!empty1 && !empty2 && !empty3) {
            throw new IllegalArgumentException("Empty request");
        }

        if (!empty2) {
            request.setCacheKey(ImageLoader2.getInstance().getCachePath() + File.separator + (empty3 ? url : NeteaseMusicUtils.getFileName(tag)));
        }

        List<ImageFetcher> fetchers = new ArrayList<>();
        String result = null;

        // A progressive request deletes whatever is at the cache key before LocalPathStep. Here
        // the delete step is added even when the key was generated just above.
        if (request.isProgressive()) {
            fetchers.add(new DeleteLoader());
            fetchers.add(new LocalPathStep());
            result = request.getCacheKey();
            return new RealFetchTask(fetchers, request, result);
        }

        // With isAutoPlay, LocalCheckLoader takes the place of DownloadLoader after the cache
        // check, so this chain only inspects the local file instead of downloading it.
        if (request.isAutoPlay()) {
            fetchers.add(new CacheCheckLoader());
            fetchers.add(new LocalCheckLoader());
        } else {
            fetchers.add(new CacheCheckLoader());
            fetchers.add(new DownloadLoader());
        }
        fetchers.add(new LocalPathStep());
        result = request.getCacheKey();
        return new RealFetchTask(fetchers, request, result);
    }
}
