/*
 * Builds a snapshot of every transaction it sees and keeps the most recent ones in a queue,
 * dropping the oldest once the capacity is reached. The transaction passes through unchanged, and
 * readers get a copy of the queue.
 */
package com.netease.mam.agent.collector.processor.RequestSnapshot;

import com.netease.mam.agent.MamAgent;
import com.netease.mam.agent.collector.processor.TransactionProcessor;
import com.netease.mam.agent.tracer.TransactionState;

import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 用于将请求快照信息记录到请求快照队列
 */

public class RequestSnapshotProcessor implements TransactionProcessor {

    /**
     * Used when the configured size is zero or negative.
     */
    private static final int DEFAULT_QUEUE_SIZE = 50;

    private int queueSize;
    /**
     * The queue itself is unbounded; the capacity limit is applied only by addSnapshot.
     */
    private Queue<ApmRequestSnapshot> snapshotQueue;

    public RequestSnapshotProcessor() {
        // The config is read once at construction, so MamAgent.get() must already return an agent
        // by then.
        queueSize = MamAgent.get().getConfig().getRequestSnapshotQueueSize();
        snapshotQueue = new LinkedBlockingQueue<ApmRequestSnapshot>();
    }

    private void addSnapshot(ApmRequestSnapshot snapshot) {
        if (snapshotQueue.size() < getQueueCapacity()) {
            snapshotQueue.offer(snapshot);
        } else {
            // With capacity 50 and 50 entries queued, the next add polls the oldest entry and then
            // offers the new one, so the size stays at 50.
            snapshotQueue.poll();
            snapshotQueue.offer(snapshot);
        }
    }

    private int getQueueCapacity() {
        return queueSize <= 0 ? DEFAULT_QUEUE_SIZE : queueSize;
    }

    @Override
    public TransactionState process(TransactionState transactionState) {
        ApmRequestSnapshot snapshot = new ApmRequestSnapshot();
        snapshot.setUrl(transactionState.getReportUrl());
        snapshot.setStatusCode(transactionState.getStatusCode());
        snapshot.setTrafficData(transactionState.getTotalTraffic());
        // Both time and rtt are differences of TransactionState timestamps measured from fetch
        // start.
        snapshot.setTime(transactionState.getResponseEndTime() - transactionState.getFetchStartTime());
        snapshot.setSendStart(transactionState.getRequestStartTime());
        snapshot.setSendData(transactionState.getTotalRequestSendBytes());
        snapshot.setSendEnd(transactionState.getRequestEndTime());
        snapshot.setReceiveStart(transactionState.getFirstPackageTime());
        snapshot.setReceiveData(transactionState.getTotalResponseReceivedBytes());
        snapshot.setReceiveEnd(transactionState.getResponseEndTime());
        snapshot.setRtt(transactionState.getFirstPackageTime() - transactionState.getFetchStartTime());
        snapshot.setRecordTimeStamp(System.currentTimeMillis());
        addSnapshot(snapshot);
        return transactionState;
    }

    public Queue<ApmRequestSnapshot> getRequestSnapshotQueue() {
        // Returns a copy, so callers can iterate over or drain it without touching the processor's
        // own queue.
        return new LinkedBlockingQueue<ApmRequestSnapshot>(snapshotQueue);
    }

    private boolean isSuccessStatus(int statusCode) {
        return 200 <= statusCode && statusCode <= 300;
    }
}
