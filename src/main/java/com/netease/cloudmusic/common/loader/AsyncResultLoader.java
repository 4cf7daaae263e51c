/*
 * Loader that turns any Throwable thrown while loading into a failure result. onLoadInBackground
 * runs on the loader's background thread and stores the error. deliverResult later routes to the
 * success or the failure callbacks, depending on that stored error.
 */
package com.netease.cloudmusic.common.loader;

import android.content.Context;

import androidx.loader.content.AsyncTaskLoader;

import com.netease.cloudmusic.common.ServiceLocator2;
import com.netease.cloudmusic.service.callback.ActionHandler;

/**
 * 后台加载时捕获异常，在 deliverResult 中分发成功或失败结果
 */
public abstract class AsyncResultLoader<D> extends AsyncTaskLoader<D> {

    /**
     * Volatile because it is written on the loading thread and read in deliverResult, which runs
     * on another thread.
     */
    private volatile Throwable error;
    private ResultListener listener;

    public interface ResultListener<D> {
        void onSuccess(D result);

        void onFailure(Throwable throwable);
    }

    public void setListener(ResultListener listener) {
        this.listener = listener;
    }

    public AsyncResultLoader(Context context) {
        super(context);
    }

    /**
     * On failure, the optional listener runs first, then the compatInvoke ActionHandler, then the
     * subclass's onFailure.
     */
    @Override
    public void deliverResult(D result) {
        if (error == null) {
            if (listener != null) {
                listener.onSuccess(result);
            }

            onSuccess(result);
        } else {
            if (listener != null) {
                listener.onFailure(error);
            }

            ServiceLocator2.getServiceByName("compatInvoke", ActionHandler.class).onException(error,getContext());
            onFailure(error);
            //置为null 处理重复的场景
            error = null;
        }
    }

    @Override
    protected D onLoadInBackground() {
        try {
            return loadInBackground();
        } catch (Throwable e) {
            e.printStackTrace();
            error = e;
            return null;
        }
    }

    public abstract void onSuccess(D result);

    public abstract void onFailure(Throwable e);

}
