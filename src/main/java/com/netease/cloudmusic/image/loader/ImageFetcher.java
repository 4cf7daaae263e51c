/*
 * Contracts for one link of a fetch chain. A FetchTask hands out fetchers one at a time, and
 * ImageDispatcher tries each fetcher's fetchSync first. On a null return, it calls fetchAsync on
 * the pool named by getExecutorId, merging fetches whose getCacheKey values match.
 */
package com.netease.cloudmusic.image.loader;

/**
 * image\u83b7\u53d6\u7684\u57fa\u7c7b
 */
public interface ImageFetcher {

    ImageResult2 fetchSync(ImageFetcher.FetchTask task);

    void fetchAsync(FetchTask task, FetchCallback callback);

    String getCacheKey(ImageFetcher.FetchTask task);

    /**
     * @return 0-主线程 1-解码 2-网络 3-当前线程 5-磁盘 其他-后台
     */
    int getExecutorId();

    interface FetchCallback {

        void onResult(ImageResult2 result);
    }

    interface FetchTask {

        /**
         * id相同的任务只执行一个，其余等待其结果
         *
         * @return null或空表示不合并
         */
        String getId();

        ImageRequest2 request();

        ImageFetcher next();

        boolean isCanceled();
    }

    interface TaskFactory {

        ImageFetcher.FetchTask createTask(ImageRequest2 request);
    }
}
