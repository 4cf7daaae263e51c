// Stand-in for the performance agent's hand-off of transactions marked by URLMarker.
package com.netease.mam.agent.collector;

import com.netease.mam.agent.tracer.TransactionState;

public class TransactionCollector {
    private static final TransactionCollector INSTANCE = new TransactionCollector();

    public static TransactionCollector getInstance() {
        return INSTANCE;
    }

    public void collect(TransactionState state) {
        if (DataCollector.getInstance() != null) {
            DataCollector.getInstance().addTransactionState(state);
        }
    }
}
