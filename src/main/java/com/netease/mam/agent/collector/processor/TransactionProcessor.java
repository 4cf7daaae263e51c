/*
 * A processing step that returns the state, possibly changed, or null to drop it.
 */
package com.netease.mam.agent.collector.processor;

import com.netease.mam.agent.tracer.TransactionState;

/**
 * 事务处理器接口
 */
public interface TransactionProcessor {
    TransactionState process(TransactionState transactionState);
}
