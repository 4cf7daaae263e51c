/*
 * Runs the Triton monitoring engine and gives it a capture callback that turns the agent's queued
 * request snapshots into Triton's RequestSnapshot objects. start() wires the callback in and sets
 * verbosity from the agent's debug flag, and shutdown() stops the shared Triton instance. One
 * facade instance exists per process, created lazily through a holder class.
 */
package com.netease.mam.agent.apm;

import android.content.Context;

import app.triton.TritonInstances;
import app.callback2.CaptureProvider;
import apm.indicator.RequestSnapshot;

import com.netease.mam.agent.MamAgent;
import com.netease.mam.agent.collector.processor.RequestSnapshot.ApmRequestSnapshot;

import d.g.b.a.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;

public class ApmFacade {
    private static CaptureProvider createSnapshotProvider() {
        return new CaptureProvider() {
            @Override
            public List<RequestSnapshot> onCapture() {
                // Returns null rather than an empty list when the agent is not initialised or has
                // no queued snapshots.
                if (MamAgent.get() == null) return null;
                Queue<ApmRequestSnapshot> requestSnapshotQueue = MamAgent.get().getRequestSnapshotQueue();
                if (CollectionUtils.isEmpty(requestSnapshotQueue)) {
                    return null;
                }
                // Copying fixes which entries are converted in this pass, and the queue itself is
                // left unchanged, so the same snapshots are offered again on later captures.
                List<ApmRequestSnapshot> snapshotList = new ArrayList<>(requestSnapshotQueue);
                List<RequestSnapshot> resultList = new ArrayList<>();
                for (ApmRequestSnapshot apmRequestSnapshot : snapshotList) {
                    if (apmRequestSnapshot == null) continue;
                    RequestSnapshot requestSnapshot = new RequestSnapshot();
                    requestSnapshot.setUrl(apmRequestSnapshot.getUrl());
                    requestSnapshot.setStatusCode(apmRequestSnapshot.getStatusCode());
                    requestSnapshot.setTrafficData(apmRequestSnapshot.getTrafficData());
                    requestSnapshot.setTime(apmRequestSnapshot.getTime());
                    requestSnapshot.setSendStart(apmRequestSnapshot.getSendStart());
                    requestSnapshot.setSendData(apmRequestSnapshot.getSendData());
                    requestSnapshot.setSendEnd(apmRequestSnapshot.getSendEnd());
                    requestSnapshot.setReceiveStart(apmRequestSnapshot.getReceiveStart());
                    requestSnapshot.setReceiveData(apmRequestSnapshot.getReceiveData());
                    requestSnapshot.setReceiveEnd(apmRequestSnapshot.getReceiveEnd());
                    requestSnapshot.setRtt(apmRequestSnapshot.getRtt());
                    // The snapshot's record timestamp becomes the Triton start time; every other
                    // field is copied under the same name.
                    requestSnapshot.setStartTime(apmRequestSnapshot.getRecordTimeStamp());
                    resultList.add(requestSnapshot);
                }
                return resultList;
            }
        };
    }

    /**
     * The JVM builds the instance on first use of getInstance(), without explicit locking.
     */
    private static class SingletonHolder {
        private static final ApmFacade instance = new ApmFacade();
    }

    public static ApmFacade getInstance() {
        return SingletonHolder.instance;
    }

    private ApmFacade() {
    }

    public void shutdown() {
        TritonInstances.getInstance()
                .shutDown();
    }

    /**
     * Needs MamAgent.get() to return an initialised agent with a config, or this throws before
     * Triton is started.
     */
    public void start(Context context) {
        TritonInstances.initialize(context)
                .withVerbose(MamAgent.get().getConfig().isDebug())
                .withDetector(createSnapshotProvider())
                .start();
    }

}
