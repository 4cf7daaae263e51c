// Stand-in for the performance agent's lazily computed value.
package com.netease.mam.agent.common.lazy;

import com.netease.mam.agent.common.function.ValueCallable;

public class LazyValue<T> {
    private final ValueCallable<T> callable;
    private volatile boolean computed;
    private T value;

    public LazyValue(ValueCallable<T> callable) {
        this.callable = callable;
    }

    public T get() {
        if (!computed) {
            synchronized (this) {
                if (!computed) {
                    value = callable.call();
                    computed = true;
                }
            }
        }
        return value;
    }
}
