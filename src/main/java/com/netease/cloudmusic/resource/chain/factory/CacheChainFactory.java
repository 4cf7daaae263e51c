/*
 * Builds the ordered list of ImageFetcher steps that a RealFetchTask runs for a cached-image
 * request. createTask first rejects a request whose tag, cache key and url are all empty. It then
 * fills a missing cache key with a path under the loader's cache directory. A progressive request
 * gets at most a delete step. Any other request gets a cache check and a download unless
 * isRetryEnabled is set, and its last step depends on isFadeIn.
 */
package com.netease.cloudmusic.resource.chain.factory;

import android.text.TextUtils;

import com.netease.cloudmusic.image.loader.ImageFetcher;
import com.netease.cloudmusic.image.loader.ImageLoader2;
import com.netease.cloudmusic.image.loader.ImageRequest2;
import com.netease.cloudmusic.image.loader.RealFetchTask;
import com.netease.cloudmusic.resource.chain.handler.BitmapLoader;
import com.netease.cloudmusic.resource.chain.handler.CacheCheckLoader;
import com.netease.cloudmusic.resource.chain.handler.DeleteLoader;
import com.netease.cloudmusic.resource.chain.handler.DownloadLoader;
import com.netease.cloudmusic.resource.chain.handler.LocalPathStep;
import com.netease.cloudmusic.resource.chain.handler.VectorLoader;
import com.netease.cloudmusic.utils.NeteaseMusicUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 加载缓存图片的任务流程
 */
public class CacheChainFactory implements ImageFetcher.TaskFactory {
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
            // Example: with cache path /data/c and url abc the key becomes /data/c/abc; with no
            // url, the result of getFileName(tag) takes the place of abc.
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

        // When isRetryEnabled is set, neither the cache check nor the download is added, so the
        // chain is only the final step.
        boolean useIconV2 = request.isRetryEnabled();
        if (!useIconV2) {
            fetchers.add(new CacheCheckLoader());
            fetchers.add(new DownloadLoader());
        }
        if (request.isFadeIn()) {
            fetchers.add(new LocalPathStep());
            // With isFadeIn the cache key is passed to RealFetchTask as its third argument; in the
            // other non-progressive case result stays null.
            result = request.getCacheKey();
        } else {
            // VectorLoader is chosen only when isRetryEnabled is set; otherwise BitmapLoader ends
            // the chain.
            fetchers.add(useIconV2 ? new VectorLoader() : new BitmapLoader());
        }

        return new RealFetchTask(fetchers, request, result);
    }
}
