/*
 * Wraps a Cronet UrlRequest.Callback so each request's events reach the wrapped callback unchanged
 * and are also traced. Most events are only handed on; response start is the one Cronet event that
 * also writes to the record. The call start comes from onStartCall, and the network phases and the
 * outcome come from injectRequestMetrics after the request has finished. The single record field
 * is the state these three paths share.
 */
package com.netease.mam.agent.http.cronet;

import com.netease.mam.agent.tracer.TransactionState;
import com.netease.mam.agent.util.LogUtil;

import org.chromium.net.CronetException;
import org.chromium.net.RequestFinishedInfo;
import org.chromium.net.UrlRequest;
import org.chromium.net.UrlResponseInfo;

import java.nio.ByteBuffer;

/**
 * The callback MamCronetRequest puts in a Cronet request: every event goes on to the request's own
 * callback and is traced in a MamCronetTracerRecordImpl (start, response headers, body). Cronet hands
 * the request's metrics over once it has finished: they add the DNS, connect, TLS and byte counts,
 * and the record is reported then, as ended or failed.
 */
public class DefaultCronetChromiumCallback extends UrlRequest.Callback {
    private static final String TAG = "[DefaultCronetChromiumCallback]";

    private final UrlRequest.Callback origin;
    /**
     * Built with a fresh TransactionState.Builder for each wrapper, so each wrapper traces into
     * its own record.
     */
    private final MamCronetTracerRecordImpl record = new MamCronetTracerRecordImpl(new TransactionState.Builder());

    public DefaultCronetChromiumCallback(UrlRequest.Callback origin) {
        this.origin = origin;
    }

    /**
     * This is not a Cronet callback and must be called by whoever starts the request. It writes
     * the call start and the request-header start; nothing else in this class writes them.
     */
    public void onStartCall(UrlRequest request) {
        record.callStart(request);
        record.requestHeadersStart(request);
    }

    @Override
    public void onRedirectReceived(UrlRequest request, UrlResponseInfo info, String newLocationUrl) throws Exception {
        origin.onRedirectReceived(request, info, newLocationUrl);
    }

    @Override
    public void onResponseStarted(UrlRequest request, UrlResponseInfo info) throws Exception {
        // Both phases are recorded before handing on, so a wrapped callback that throws still
        // leaves them in the record.
        record.responseHeadersEnd(request, info);
        record.responseBodyStart(request);
        origin.onResponseStarted(request, info);
    }

    @Override
    public void onReadCompleted(UrlRequest request, UrlResponseInfo info, ByteBuffer byteBuffer) throws Exception {
        origin.onReadCompleted(request, info, byteBuffer);
    }

    @Override
    public void onSucceeded(UrlRequest request, UrlResponseInfo info) {
        origin.onSucceeded(request, info);
    }

    @Override
    public void onFailed(UrlRequest request, UrlResponseInfo info, CronetException error) {
        origin.onFailed(request, info, error);
    }

    @Override
    public void onCanceled(UrlRequest request, UrlResponseInfo info) {
        origin.onCanceled(request, info);
    }

    /** Adds the finished request's metrics to the record and reports it. */
    public void injectRequestMetrics(UrlRequest request, RequestFinishedInfo info) {
        // Metrics can be null; then no phase is added and only the outcome below is reported.
        RequestFinishedInfo.Metrics metrics = info.getMetrics();
        if (metrics != null) {
            // Each Cronet timestamp is null when that phase did not happen for this request. Only
            // its presence is used here: each phase is written as a start and end pair at report
            // time, with null address arguments.
            if (metrics.getDnsStart() != null) {
                record.dnsStart(request, null);
                record.dnsEnd(request, null, null);
            }
            if (metrics.getConnectStart() != null) {
                record.connectStart(request, null, null);
                // TLS is only looked at inside a connect, and its end is written before
                // connectEnd, so the secure phase sits within the connect phase.
                if (metrics.getSslStart() != null) {
                    record.secureConnectStart(request);
                    record.secureConnectEnd(request, null);
                }
                UrlResponseInfo responseInfo = info.getResponseInfo();
                // The negotiated protocol comes from the response info, which is null when no
                // response arrived; then null is passed.
                record.connectEnd(request, null, null, responseInfo == null ? null : responseInfo.getNegotiatedProtocol());
            }
            if (metrics.getSentByteCount() != null) {
                record.requestBodyEnd(request, metrics.getSentByteCount());
            }
            if (metrics.getReceivedByteCount() != null) {
                record.responseBodyEnd(request, metrics.getReceivedByteCount());
            }
        }
        // Any finished reason other than SUCCEEDED, a cancel included, is reported through
        // callFailed. For a cancel, getException gives null, so callFailed receives a null error.
        if (info.getFinishedReason() == RequestFinishedInfo.SUCCEEDED) {
            record.callEnd(request);
        } else {
            CronetException error = info.getException();
            LogUtil.logInfo(TAG + "request not succeeded: " + info.getFinishedReason());
            record.callFailed(request, error);
        }
    }
}
