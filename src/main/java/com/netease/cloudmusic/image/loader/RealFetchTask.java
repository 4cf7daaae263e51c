/*
 * FetchTask that walks a fixed list of fetchers in order. It also remembers which thread pool it
 * is running on, so ImageDispatcher can tell whether a fetcher's wanted pool needs a thread
 * switch.
 */
package com.netease.cloudmusic.image.loader;

import android.os.Looper;

import androidx.annotation.Nullable;

import java.util.List;

public class RealFetchTask implements ImageFetcher.FetchTask {

    @Nullable
    private final String requestId;
    private final ImageRequest2 request;
    private final List<ImageFetcher> fetchers;
    private boolean canceled;
    /**
     * The cursor starts before the first fetcher, so the first next call returns index 0. Example
     * with two fetchers: next returns fetchers[0], then fetchers[1], then null.
     */
    private int index = -1;
    private int executorType;

    public RealFetchTask(List<ImageFetcher> fetchers, ImageRequest2 request) {
        this(fetchers, request, null);
    }

    public RealFetchTask(List<ImageFetcher> fetchers, ImageRequest2 request, String requestId) {
        this.fetchers = fetchers;
        this.request = request;
        this.requestId = requestId;
        // Seeded from the creating thread: 0 (main) when created on the main thread, otherwise 1,
        // the decode pool id.
        this.executorType = Thread.currentThread() == Looper.getMainLooper().getThread() ? 0 : 1;
    }

    @Nullable
    @Override
    public String getId() {
        return requestId;
    }

    @Override
    public ImageRequest2 request() {
        return request;
    }

    public int getExecutorType() {
        return executorType;
    }

    public void setExecutorType(int executorType) {
        this.executorType = executorType;
    }

    @Override
    public boolean isCanceled() {
        return canceled;
    }

    /**
     * This flag belongs to the task and is separate from the request's canceled flag.
     */
    public void setCanceled(boolean canceled) {
        this.canceled = canceled;
    }

    @Override
    public ImageFetcher next() {
        // A null list behaves as an empty chain. Past the end, every call keeps returning null.
        if (fetchers == null || ++index >= fetchers.size()) {
            return null;
        } else {
            return fetchers.get(index);
        }
    }
}
