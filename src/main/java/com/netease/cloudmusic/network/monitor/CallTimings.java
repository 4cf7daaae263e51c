/*
 * Holds the timing, byte count and route of one call, filled in by listeners as OkHttp events
 * arrive. markStart must run first, because recordBytes and recordEnd both measure from its
 * nanoTime stamp. The two write separate values: elapsedMs and durationMs. The route comes from
 * either a successful connection or a failed connect attempt.
 */
package com.netease.cloudmusic.network.monitor;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.concurrent.TimeUnit;

import okhttp3.Address;
import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.Protocol;

public class CallTimings {
    private InetSocketAddress socketAddress;
    private Address address;
    private long startNanos;
    private long durationMs;
    private long elapsedMs;
    private long byteCount;
    private String host;
    private boolean failed = false;
    private long callId;

    public CallTimings(long callId) {
        this.callId = callId;
    }

    public void markStart(Call call) {
        startNanos = System.nanoTime();
    }

    public void onConnectFailed(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol, IOException ioe) {
        failed = true;
        // A failed connect has no Address, so getHost then falls back to the value given to
        // setHost.
        setRoute(inetSocketAddress, null);
    }

    public void onConnected(Call call, Connection connection) {
        setRoute(connection.route().socketAddress(), connection.route().address());
    }

    public InetSocketAddress getSocketAddress() {
        return socketAddress;
    }

    public long getStartNanos() {
        return startNanos;
    }

    public String getHost() {
        // Prefers the host in the connected route's URL. Before onConnected, or after a failed
        // connect, it returns whatever setHost stored, which may be null.
        String host = address != null ? address.url().host() : this.host;
        return host;
    }

    public Address getAddress() {
        return address;
    }

    public long getDurationMs() {
        return durationMs;
    }

    public long getByteCount() {
        return byteCount;
    }

    public String getCallId() {
        return "" + callId;
    }

    /**
     * 记录字节数，并计算从开始到现在的耗时（毫秒）
     *
     * @param bytes 字节数
     */
    public void recordBytes(long bytes) {
        this.byteCount = bytes;
        long start = getStartNanos();
        // toMillis truncates: a start of 1,000,000,000 ns and a now of 1,250,999,999 ns give 250
        // ms.
        this.elapsedMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start);
    }

    /**
     * 只记录从开始到现在的耗时（毫秒）
     */
    public void recordEnd(Call call) {
        long start = getStartNanos();
        this.durationMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start);
    }

    public void setRoute(InetSocketAddress socketAddress, Address address) {
        this.socketAddress = socketAddress;
        this.address = address;
    }

    public void setHost(String host) {
        this.host = host;
    }
}
