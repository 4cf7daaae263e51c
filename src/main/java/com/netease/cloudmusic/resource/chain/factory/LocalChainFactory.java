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
import com.netease.cloudmusic.resource.chain.handler.WebpImageLoader;
import com.netease.cloudmusic.resource.chain.handler.WebpLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 加载本地图片的任务流程
 */
public class LocalChainFactory implements ImageFetcher.TaskFactory {
    @Override
    public ImageFetcher.FetchTask createTask(ImageRequest2 request) {
        int resId = request.getResId();
        String tag = request.getTag();
        String cacheKey = request.getCacheKey();
        String url = request.getUrl();

        boolean empty1 = !TextUtils.isEmpty(tag);
        boolean empty2 = !TextUtils.isEmpty(cacheKey);
        boolean empty3 = !TextUtils.isEmpty(url);
        String result = null;
        if (resId != 0) {
            empty1 = true;
            empty2 = false;
            empty3 = false;
            request.setTag("res:///" + resId);
            request.setCacheKey(null);
            request.setUrl(null);
        }

        // No empty-request check is made here. With resId 0 and no tag, key or url, no key is
        // built and the chain is only its final step.
        if (!empty2 && empty3) {
            empty2 = true;
            request.setCacheKey(ImageLoader2.getInstance().getCachePath() + File.separator + url);
        }

        if (empty2 && !empty1) {
            request.setTag("file:///" + request.getCacheKey());
        }

        List<ImageFetcher> fetchers = new ArrayList<>();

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
            // Here the tag, not the cache key, is handed to RealFetchTask.
            result = request.getTag();
        } else {
            // WebpLoader reports an error without a DraweeView, so requests without a target view
            // go to WebpImageLoader instead.
            if (request.getTargetView() != null) {
                fetchers.add(new WebpLoader());
            } else {
                fetchers.add(new WebpImageLoader());
            }
        }

        return new RealFetchTask(fetchers, request, result);
    }
}
