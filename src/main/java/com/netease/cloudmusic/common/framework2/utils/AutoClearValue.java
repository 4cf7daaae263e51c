package com.netease.cloudmusic.common.framework2.utils;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

/**
 * Holds a value for as long as its fragment lives: when the fragment is destroyed, onClear gets
 * the value and the value is dropped.
 */
public class AutoClearValue<T> {
    private T value;

    public AutoClearValue(Fragment fragment, T value) {
        this.value = value;
        fragment.getLifecycle().addObserver(new LifecycleEventObserver() {
            @Override
            public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    source.getLifecycle().removeObserver(this);
                    T old = AutoClearValue.this.value;
                    AutoClearValue.this.value = null;
                    onClear(old);
                }
            }
        });
    }

    public T getValue() {
        return value;
    }

    protected void onClear(T o) {
    }
}
