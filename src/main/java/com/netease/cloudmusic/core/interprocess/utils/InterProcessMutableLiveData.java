/*
 * A MutableLiveData that carries a reflection Type given at construction and, after each observer
 * removal, reports the live data and the removed observer to an optional listener.
 */
package com.netease.cloudmusic.core.interprocess.utils;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.lang.reflect.Type;

/**
 * LiveData for inter-process.
 */
public class InterProcessMutableLiveData<T> extends MutableLiveData<T> {
    private OnLiveDataObserverRemoved<T> mOnLiveDataObserverRemoved;
    /**
     * Fixed at construction and returned as is by getType, so callers can recover the element type
     * that erasure hides from T.
     */
    private Type type;

    public InterProcessMutableLiveData(Type type) {
        super();
        this.type = type;
    }

    public Type getType() {
        return type;
    }

    @Override
    public void removeObserver(@NonNull Observer<? super T> observer) {
        // The listener runs only after the superclass has detached the observer, and it is read
        // into a local so one null check covers the call.
        super.removeObserver(observer);
        OnLiveDataObserverRemoved<T> observerRemoved = this.mOnLiveDataObserverRemoved;
        if (observerRemoved != null) {
            observerRemoved.onObserverRemoved(this, observer);
        }
    }

    public void setOnLiveDataObserverRemoved(OnLiveDataObserverRemoved<T> observerRemoved) {
        this.mOnLiveDataObserverRemoved = observerRemoved;
    }


    public interface OnLiveDataObserverRemoved<T> {
        void onObserverRemoved(InterProcessMutableLiveData<T> liveData, Observer<? super T> observer);
    }

}
