/*
 * Times one OkHttp call and turns how it ended into a score for its host. callStart records the
 * start time and the host, connection and body events feed the shared CallTimings, and callEnd or
 * callFailed computes a score. That score goes to the ScoreStore under the subclass's simple name
 * and the host.
 */
package com.netease.cloudmusic.network.monitor.listener;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.cloudmusic.network.monitor.CallTimings;
import com.netease.cloudmusic.network.monitor.ScoreStore;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;

import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.EventListener;
import okhttp3.Protocol;

/**
 * Times one call and scores its host when it ends: subclasses turn the elapsed time and bytes
 * into a score, which the ScoreStore adds up per user, listener type and host.
 */
public abstract class ScoreEventListener extends EventListener {
    /**
     * There is one CallTimings per listener, so each listener instance tracks a single call.
     */
    protected final CallTimings mTimings;
    private final ScoreStore scoreStore;

    public ScoreEventListener(long callId, ScoreStore scoreStore) {
        this.mTimings = new CallTimings(callId);
        this.scoreStore = scoreStore;
    }

    /** The score of a call that transferred byteCount bytes in elapsedMs. */
    protected abstract float scoreBytes(Call call, long elapsedMs, long byteCount);

    /** A failed call gets the lowest score. */
    protected float scoreOnFailure(Call call, @Nullable IOException ioException, long elapsedMs) {
        // Returns -2.0f for every failure, whatever the exception or elapsed time, unless a
        // subclass overrides it.
        return -2.0f;
    }

    /**
     * Time from the start mark until now, with nanoseconds cut down to whole ms by integer
     * division. For example, 2,500,000 ns gives 2 ms.
     */
    private long elapsedMs() {
        return (System.nanoTime() - mTimings.getStartNanos()) / 1_000_000L;
    }

    private void addScore(Call call, float score) {
        String host = mTimings.getHost();
        // Falls back to the request's own host when callStart recorded none.
        if (host == null) {
            host = call.request().url().host();
        }
        // The key uses the runtime subclass's name, so two subclasses scoring the same host keep
        // separate totals.
        scoreStore.addScore(getClass().getSimpleName(), host, score);
    }

    @Override
    public void callStart(@NonNull Call call) {
        mTimings.markStart(call);
        mTimings.setHost(call.request().url().host());
    }

    @Override
    public void connectFailed(@NonNull Call call, @NonNull InetSocketAddress inetSocketAddress, @NonNull Proxy proxy,
                              @Nullable Protocol protocol, @NonNull IOException ioe) {
        mTimings.onConnectFailed(call, inetSocketAddress, proxy, protocol, ioe);
    }

    @Override
    public void connectionAcquired(@NonNull Call call, @NonNull Connection connection) {
        mTimings.onConnected(call, connection);
    }

    @Override
    public void responseBodyEnd(@NonNull Call call, long byteCount) {
        mTimings.recordBytes(byteCount);
    }

    @Override
    public void callEnd(@NonNull Call call) {
        mTimings.recordEnd(call);
        // recordEnd runs first so that the duration covers the whole call. Success uses
        // CallTimings' duration and byte count.
        addScore(call, scoreBytes(call, mTimings.getDurationMs(), mTimings.getByteCount()));
    }

    @Override
    public void callFailed(@NonNull Call call, @NonNull IOException ioe) {
        // No recordEnd here. The failure time is read straight from the clock.
        addScore(call, scoreOnFailure(call, ioe, elapsedMs()));
    }
}
