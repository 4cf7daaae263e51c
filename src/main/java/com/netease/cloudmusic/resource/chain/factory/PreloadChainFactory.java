/*
 * Builds the fetch steps for preloading an image. A non-zero resource id short-circuits: with
 * isFadeIn no task is returned at all, and otherwise a single NetworkLoader step runs. Other
 * requests are rejected when the tag, cache key and url are all empty. A cache key is then
 * guaranteed, taken from the url if present and else from a file name derived from the tag. The
 * chain deletes the key for a progressive request; otherwise it checks the cache and downloads,
 * then ends in LocalPathStep or NetworkLoader.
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
import com.netease.cloudmusic.resource.chain.handler.LocalPathStep;
import com.netease.cloudmusic.resource.chain.handler.NetworkLoader;
import com.netease.cloudmusic.utils.NeteaseMusicUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 预加载任务流程
 */
public class PreloadChainFactory implements ImageFetcher.TaskFactory {
    @Override
    public ImageFetcher.FetchTask createTask(ImageRequest2 request) {
        int resId = request.getResId();
        if (resId != 0) {
            if (request.isFadeIn()) {
                // Returning null means callers of createTask must cope with having no task for a
                // fade-in resource request.
                return null;
            }
            // This constructor is called without the result argument the later returns pass.
            return new RealFetchTask(Collections.singletonList(new NetworkLoader()), request);
        }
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

        // The url branch is tried before the tag branch, so a url wins when both are set.
        if (!empty2 && empty3) {
            empty2 = true;
            request.setCacheKey(ImageLoader2.getInstance().getCachePath() + File.separator + url);
        }

        // After this step empty2 is always true, so the progressive branch always adds
        // DeleteLoader, and the cache check and download are always added below.
        if (!empty2) {
            request.setCacheKey(ImageLoader2.getInstance().getCachePath() + File.separator + NeteaseMusicUtils.getFileName(tag));
            empty2 = true;
        }

        List<ImageFetcher> fetchers = new ArrayList<>();
        String result = null;

        if (request.isProgressive()) {
            if (empty2) {
                fetchers.add(new DeleteLoader());
                result = request.getCacheKey();
            }
            return new RealFetchTask(fetchers, request, result);
        }

        if (empty2) {
            fetchers.add(new CacheCheckLoader());
            fetchers.add(new DownloadLoader());
        }
        if (request.isFadeIn()) {
            fetchers.add(new LocalPathStep());
            // With isFadeIn the cache key is passed to RealFetchTask; with NetworkLoader as the
            // final step, result stays null.
            result = request.getCacheKey();
        } else {
            fetchers.add(new NetworkLoader());
        }

        return new RealFetchTask(fetchers, request, result);
    }
}
