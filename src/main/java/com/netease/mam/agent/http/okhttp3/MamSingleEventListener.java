/*
 * Listener variant that holds a single record in an instance field. bindCall replaces the field
 * with a new started record for a traceable URL. getTracerRecord ignores its argument and returns
 * that field, so every event on this instance updates the same record whatever Call it carries.
 * unbindCall clears the field.
 */
package com.netease.mam.agent.http.okhttp3;

import com.netease.mam.agent.tracer.ITracerRecord;
import com.netease.mam.agent.tracer.TracerRecordImpl;
import com.netease.mam.agent.tracer.TransactionState;

import java.net.InetAddress;

import okhttp3.Call;
import okhttp3.EventListener;
import okhttp3.Request;
import okhttp3.Response;

public class MamSingleEventListener extends MamAbstractEventListener {
    /**
     * Null before bindCall and after unbindCall; events arriving while it is null reach only the
     * delegate.
     */
    private ITracerRecord<Call, Request, Response, InetAddress> tracerRecord;

    public MamSingleEventListener() {
    }

    public MamSingleEventListener(Factory factory) {
        super(factory);
    }

    public static EventListener createMamEventListener(EventListener impl) {
        MamAbstractEventListener eventListener = new MamSingleEventListener();
        if (impl != null)
            eventListener.impl = impl;
        return eventListener;
    }

    @Override
    void bindCall(Call call) {
        if (call != null && call.request() != null && isUrlLegal(call.request().url())) {
            TransactionState.Builder builder = new TransactionState.Builder();
            tracerRecord = new TracerRecordImpl(builder);
            tracerRecord.callStart(call);
        }
    }

    @Override
    ITracerRecord<Call, Request, Response, InetAddress> getTracerRecord(Call call) {
        // The Call argument is ignored.
        return tracerRecord;
    }

    @Override
    public void unbindCall(Call call) {
        tracerRecord = null;
    }
}
