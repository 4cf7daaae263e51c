/*
 * Plain holder for a request's display and loading options, filled in through ImageRequest2's
 * setters. Every field starts at its Java default, so a fresh instance has resId 0, a zero delay
 * and every flag false. ImageRequest2 reads these values through its own getters.
 */
package com.netease.cloudmusic.image.loader;

import androidx.annotation.IdRes;

import com.facebook.drawee.view.DraweeView;

import java.lang.ref.WeakReference;

public class RequestOptions {

    @IdRes
    private int resId;
    private boolean autoPlay;
    private boolean loop;
    private boolean progressive;
    private boolean crossFade;
    /**
     * Delay in milliseconds, stored as given.
     */
    private long delayMillis;
    private boolean skipCache;
    private boolean retryEnabled;

    private int maxWidth;
    private int maxHeight;
    private boolean fadeIn;
    /**
     * The view is held weakly so the options never keep it alive. getTargetView returns the
     * reference itself, which is null until a view is set.
     */
    private WeakReference<DraweeView> targetView;

    public WeakReference<DraweeView> getTargetView() {
        return targetView;
    }

    public int getMaxWidth() {
        return maxWidth;
    }

    public int getResId() {
        return resId;
    }

    public long getDelayMillis() {
        return delayMillis;
    }

    public int getMaxHeight() {
        return maxHeight;
    }

    public boolean isSkipCache() {
        return skipCache;
    }

    public boolean isProgressive() {
        return progressive;
    }

    public boolean isRetryEnabled() {
        return retryEnabled;
    }

    public boolean isCrossFade() {
        return crossFade;
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    public boolean isFadeIn() {
        return fadeIn;
    }

    public boolean isLoop() {
        return loop;
    }

    public void setProgressive(boolean progressive) {
        this.progressive = progressive;
    }

    public void setTargetView(WeakReference<DraweeView> targetView) {
        this.targetView = targetView;
    }

    public void setCrossFade(boolean crossFade) {
        this.crossFade = crossFade;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setFadeIn(boolean fadeIn) {
        this.fadeIn = fadeIn;
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    public void setDelayMillis(long delayMillis) {
        this.delayMillis = delayMillis;
    }
}
