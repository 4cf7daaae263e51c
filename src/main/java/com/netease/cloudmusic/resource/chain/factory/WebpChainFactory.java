/*
 * Chooses the fetch steps for a WebP request and wraps them in a RealFetchTask. After the
 * empty-request check, a missing cache key is filled in, from the url or else from a file name
 * derived from the tag. A progressive request then gets at most a delete step. Otherwise, unless
 * isRetryEnabled is set, a cache check runs first, followed by a local check under isAutoPlay or
 * else a download. The chain ends with LocalPathStep under isFadeIn, or with WebpImageLoader.
 */
package com.netease.cloudmusic.resource.chain.factory;

import android.text.TextUtils;

import com.netease.cloudmusic.image.loader.ImageFetcher;
import com.netease.cloudmusic.image.loader.ImageLoader2;
import com.netease.cloudmusic.image.loader.ImageRequest2;
import com.netease.cloudmusic.image.loader.RealFetchTask;
import com.netease.cloudmusic.resource.chain.handler.DeleteLoader;
import com.netease.cloudmusic.resource.chain.handler.LocalCheckLoader;
import com.netease.cloudmusic.resource.chain.handler.LocalPathStep;
import com.netease.cloudmusic.resource.chain.handler.CacheCheckLoader;
import com.netease.cloudmusic.resource.chain.handler.WebpImageLoader;
import com.netease.cloudmusic.resource.chain.handler.DownloadLoader;
import com.netease.cloudmusic.utils.NeteaseMusicUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 加载WebP任务链
 */
public class WebpChainFactory implements ImageFetcher.TaskFactory {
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

        if (request.isProgressive()) {
            // empty2 still reflects the cache key as passed in, so a key generated just above adds
            // no delete step, and the task runs with an empty list.
            if (empty2) {
                fetchers.add(new DeleteLoader());
                result = request.getCacheKey();
            }
            return new RealFetchTask(fetchers, request, result);
        }

        // Example: retry off and autoplay on gives CacheCheckLoader, LocalCheckLoader, then the
        // final step; retry on gives the final step alone.
        if (!request.isRetryEnabled()) {
            fetchers.add(new CacheCheckLoader());
            if (request.isAutoPlay()) {
                fetchers.add(new LocalCheckLoader());
            } else {
                fetchers.add(new DownloadLoader());
            }
        }

        if (request.isFadeIn()) {
            fetchers.add(new LocalPathStep());
            // Only the fade-in ending passes the cache key to RealFetchTask; with WebpImageLoader
            // result stays null.
            result = request.getCacheKey();
        } else {
            fetchers.add(new WebpImageLoader());
        }
        return new RealFetchTask(fetchers, request, result);
    }
}
