// Stand-in for the performance agent's per-thread trace state: the transaction being recorded on
// this thread and the finished hops of its redirects.
package com.netease.mam.agent.tracer;

import java.util.ArrayList;
import java.util.List;

public class ThreadLocalVar {
    private static final ThreadLocal<TransactionState.Builder> STATE = new ThreadLocal<>();
    private static final ThreadLocal<List<Object>> REDIRECTS = new ThreadLocal<List<Object>>() {
        @Override
        protected List<Object> initialValue() {
            return new ArrayList<>();
        }
    };

    public static TransactionState.Builder state() {
        return STATE.get();
    }

    static void setState(TransactionState.Builder builder) {
        STATE.set(builder);
        if (builder == null) {
            REDIRECTS.get().clear();
        }
    }

    public static List<Object> redirectStates() {
        return REDIRECTS.get();
    }
}
