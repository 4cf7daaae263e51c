/*
 * Listener variant that keeps one record per Call in a static ConcurrentHashMap shared by every
 * instance, so one listener can follow many concurrent calls. bindCall creates and starts a
 * TracerRecordImpl for a traceable URL and stores it under the call. getTracerRecord reads that
 * entry, and unbindCall removes it when the base class sees an end or failure event.
 */
package com.netease.mam.agent.http.okhttp3;

import com.netease.mam.agent.tracer.ITracerRecord;
import com.netease.mam.agent.tracer.TracerRecordImpl;
import com.netease.mam.agent.tracer.TransactionState;

import java.net.InetAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;
import okhttp3.EventListener;
import okhttp3.Request;
import okhttp3.Response;

public class MamMuliEventListener extends MamAbstractEventListener {
    private static final int DEFAULT_MAP_SIZE = 16;
    /**
     * Because the map is static, records are shared across all instances and threads; 16 is only
     * the initial capacity.
     */
    private static final Map<Call, ITracerRecord<Call, Request, Response, InetAddress>> mRecords = new ConcurrentHashMap<Call, ITracerRecord<Call, Request, Response, InetAddress>>(DEFAULT_MAP_SIZE);

    public MamMuliEventListener() {
    }

    public MamMuliEventListener(Factory factory) {
        super(factory);
    }

    /**
     * Builds a listener without a factory, so a non-null impl stays the delegate for every call.
     */
    public static EventListener createMamEventListener(EventListener impl) {
        MamAbstractEventListener eventListener = new MamMuliEventListener();
        if (impl != null)
            eventListener.impl = impl;
        return eventListener;
    }

    @Override
    void bindCall(Call call) {
        if (call != null && call.request() != null && isUrlLegal(call.request().url())) {
            TransactionState.Builder builder = new TransactionState.Builder();
            ITracerRecord<Call, Request, Response, InetAddress> tracerRecord = new TracerRecordImpl(builder);
            // The base callStart never touches the record, so the start event is given to the
            // record here, right after it is created.
            tracerRecord.callStart(call);
            mRecords.put(call, tracerRecord);
        }
    }

    @Override
    ITracerRecord<Call, Request, Response, InetAddress> getTracerRecord(Call call) {
        return mRecords.get(call);
    }

    @Override
    public void unbindCall(Call call) {
        mRecords.remove(call);
    }

}
