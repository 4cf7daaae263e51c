/*
 * Describes one image load. Its fixed type lets FetcherRouter choose the fetch chain, and chained
 * setters add the URL, cache key, tag, callback and display options. Options live in a
 * RequestOptions created by the first option setter, and the getters return defaults while none
 * exists. The finished and canceled flags are read and written under the request's own lock,
 * because the dispatcher touches them from worker threads and the main thread.
 */
package com.netease.cloudmusic.image.loader;

import androidx.annotation.GuardedBy;
import androidx.annotation.Nullable;

import com.facebook.drawee.view.DraweeView;

import java.lang.ref.WeakReference;

public class ImageRequest2 {

    private final int type;
    @GuardedBy("this")
    private boolean finished;
    @GuardedBy("this")
    private boolean canceled;
    /**
     * Becomes true once setUrl is called, even with a null link, and setUrlSet can change it
     * independently of url.
     */
    private boolean urlSet;
    @Nullable
    private String url;
    @Nullable
    private String cacheKey;
    @Nullable
    private String tag;

    @Nullable
    private RequestOptions options;
    @Nullable
    private CancelListener cancelListener;
    @Nullable
    private ImageCallback callback;

    private ImageRequest2(int type) {
        this.type = type;
    }

    public static ImageRequest2 create(int type) {
        return new ImageRequest2(type);
    }

    public ImageRequest2 setTag(String tag) {
        this.tag = tag;
        return this;
    }

    public ImageRequest2 setCallback(ImageCallback callback) {
        this.callback = callback;
        return this;
    }

    public ImageRequest2 setCacheKey(String key) {
        this.cacheKey = key;
        return this;
    }

    public ImageRequest2 setUrl(String link) {
        this.url = link;
        this.urlSet = true;
        return this;
    }

    public ImageRequest2 setUrlSet(boolean urlSet) {
        this.urlSet = urlSet;
        return this;
    }

    public ImageRequest2 setCancelListener(CancelListener listener) {
        this.cancelListener = listener;
        return this;
    }

    /**
     * The view is wrapped in a WeakReference, so the request does not keep it alive.
     */
    public ImageRequest2 setTargetView(DraweeView view) {
        if (options == null) {
            options = new RequestOptions();
        }
        options.setTargetView(new WeakReference<>(view));
        return this;
    }

    public ImageRequest2 setDelayMillis(long delay) {
        if (options == null) {
            options = new RequestOptions();
        }
        options.setDelayMillis(delay);
        return this;
    }

    public ImageRequest2 setProgressive(boolean value) {
        if (options == null) {
            options = new RequestOptions();
        }
        options.setProgressive(value);
        return this;
    }

    public ImageRequest2 setLoop(boolean value) {
        if (options == null) {
            options = new RequestOptions();
        }
        options.setLoop(value);
        return this;
    }

    public ImageRequest2 setFadeIn(boolean value) {
        if (options == null) {
            options = new RequestOptions();
        }
        options.setFadeIn(value);
        return this;
    }

    public ImageRequest2 setCrossFade(boolean crossFade) {
        if (options == null) {
            options = new RequestOptions();
        }
        options.setCrossFade(crossFade);
        return this;
    }

    public ImageRequest2 setAutoPlay(boolean plays) {
        if (options == null) {
            options = new RequestOptions();
        }
        options.setAutoPlay(plays);
        return this;
    }

    /**
     * The flag is set under the lock, but the listener runs outside it on the calling thread.
     * Calling cancel twice calls the listener twice.
     */
    public void cancel() {
        synchronized (this) {
            canceled = true;
        }
        CancelListener listener = cancelListener;
        if (listener != null) {
            listener.onCancel(this);
        }
    }

    /**
     * ImageDispatcher calls this when it reaches delivery, even if the result is then dropped for
     * a detached callback or a cancel.
     */
    public synchronized void markFinished() {
        this.finished = true;
    }

    @Nullable
    public RequestOptions getOptions() {
        return options;
    }

    /**
     * Returns null when there are no options, when no view was set, or when the view has been
     * garbage collected.
     */
    public DraweeView getTargetView() {
        WeakReference<DraweeView> viewRef = options != null ? options.getTargetView() : null;
        return viewRef != null ? viewRef.get() : null;
    }

    @Nullable
    public ImageCallback getCallback() {
        return callback;
    }

    public int getType() {
        return type;
    }

    @Nullable
    public String getCacheKey() {
        return cacheKey;
    }

    @Nullable
    public String getUrl() {
        return url;
    }

    @Nullable
    public String getTag() {
        return tag;
    }

    /**
     * Without options, the resource id reads as 0 and the delay as 0 ms.
     */
    public int getResId() {
        return options != null ? options.getResId() : 0;
    }

    public long getDelayMillis() {
        return options != null ? options.getDelayMillis() : 0;
    }

    /**
     * Example: a request with no option setters called reports false here, so ImageDispatcher
     * delivers its result on the main thread.
     */
    public boolean isLoop() {
        return options != null && options.isLoop();
    }

    public boolean isAutoPlay() {
        return options != null && options.isAutoPlay();
    }

    public boolean isProgressive() {
        return options != null && options.isProgressive();
    }

    public boolean isRetryEnabled() {
        return options != null && options.isRetryEnabled();
    }

    public boolean isCrossFade() {
        return options != null && options.isCrossFade();
    }

    public boolean isFadeIn() {
        return options != null && options.isFadeIn();
    }

    /**
     * Unlike the other flags, this reads true when no options exist; otherwise it returns the
     * options' skipCache value.
     */
    public boolean isSkipCache() {
        return options == null || options.isSkipCache();
    }

    public synchronized boolean isFinished() {
        return finished;
    }

    public boolean isUrlSet() {
        return urlSet;
    }

    public synchronized boolean isCanceled() {
        return canceled;
    }
}
