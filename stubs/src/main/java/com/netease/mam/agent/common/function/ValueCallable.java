// Stand-in for the performance agent's value supplier.
package com.netease.mam.agent.common.function;

public interface ValueCallable<T> {
    T call();
}
