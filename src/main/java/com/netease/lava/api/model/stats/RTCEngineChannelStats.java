/*
 * Holds one snapshot of per-channel traffic and quality figures (byte totals, bitrates, round-trip
 * times, packet loss and jitter) and recycles instances through a small static pool. The
 * constructor is private, so instances come only from obtain(). obtain() takes a pooled instance
 * or makes a new one, then zeroes every field through reset(). The public setters fill the fields,
 * the getters and toString() read them, and recycle() offers the instance back to the pool. The
 * pool and its lock are static, so every thread calling obtain() or recycle() shares them.
 */
package com.netease.lava.api.model.stats;

import com.netease.lava.base.annotation.CalledByNative;
import com.netease.lava.base.annotation.Keep;

import java.lang.ref.SoftReference;
import java.util.ArrayDeque;
import java.util.Queue;

public class RTCEngineChannelStats {
    /**
     * Upper bound on pooled instances, checked only in recycle(); with a bound of 2, a third
     * recycle() while two references already sit in the queue simply drops the instance.
     */
    private final static int MAX_CACHE_SIZE = 2;

    /**
     * All 25 counters read 0 right after obtain() because it runs reset() on both fresh and reused
     * instances; the byte totals, duration, round-trip times and rxAudioPacketLossSum are long,
     * the rest int.
     */
    private long totalDuration;
    private long txBytes;
    private long txAudioBytes;
    private long txVideoBytes;
    private long rxBytes;
    private long rxAudioBytes;
    private long rxVideoBytes;
    private int rxAudioKBitRate;
    private int rxVideoKBitRate;
    private int txAudioKBitRate;
    private int txVideoKBitRate;
    private long upRtt;
    private long downRtt;
    private int rxAudioPacketLossRate;
    private int rxVideoPacketLossRate;
    private long rxAudioPacketLossSum;
    private int rxVideoPacketLossSum;
    private int rxAudioJitter;
    private int rxVideoJitter;
    private int txVideoPacketLossRate;
    private int txAudioPacketLossRate;
    private int txVideoPacketLossSum;
    private int txAudioPacketLossSum;
    private int txVideoJitter;
    private int txAudioJitter;

    /**
     * FIFO of soft references, so the garbage collector may clear a pooled instance under memory
     * pressure, which obtain() handles like an empty slot; the ArrayDeque argument only sizes its
     * first array, while the real bound is enforced in recycle().
     */
    private static Queue<SoftReference<RTCEngineChannelStats>> mPool = new ArrayDeque<>(MAX_CACHE_SIZE);
    /**
     * Single monitor guarding mPool, since ArrayDeque does no locking of its own; obtain() and
     * recycle() each hold it for their whole body.
     */
    private static final Object mPoolSync = new Object();

    /**
     * Private so that every instance is created inside obtain() and handed out already zeroed.
     */
    private RTCEngineChannelStats(){

    }

    /**
     * Zeroes every field so a reused instance carries no figures from its earlier use; a field
     * added to the class must be added here as well, or pooled instances keep its old value.
     */
    private void reset(){
        totalDuration = 0;
        txBytes = 0;
        txAudioBytes = 0;
        txVideoBytes = 0;
        rxBytes = 0;
        rxAudioBytes = 0;
        rxVideoBytes = 0;
        rxAudioKBitRate = 0;
        rxVideoKBitRate = 0;
        txAudioKBitRate = 0;
        txVideoKBitRate = 0;
        upRtt = 0;
        downRtt = 0;
        rxAudioPacketLossRate = 0;
        rxVideoPacketLossRate = 0;
        rxAudioPacketLossSum = 0;
        rxVideoPacketLossSum = 0;
        rxAudioJitter = 0;
        rxVideoJitter = 0;
        txVideoPacketLossRate = 0;
        txAudioPacketLossRate = 0;
        txVideoPacketLossSum = 0;
        txAudioPacketLossSum = 0;
        txVideoJitter = 0;
        txAudioJitter = 0;
    }

    //from Jni
    @CalledByNative
    @Keep
    public static RTCEngineChannelStats obtain() {
        // The size check and poll here, and the size check and add in recycle(), must run under
        // the same lock, or two threads could both take the one queued instance.
        synchronized (mPoolSync) {
            RTCEngineChannelStats out = null;
            if (mPool.size() > 0) {
                final SoftReference<RTCEngineChannelStats> ref = mPool.poll();
                // get() yields null when the collector has cleared the referent; poll() has
                // already removed the spent reference, so the slot is freed either way.
                out = ref.get();
            }
            // Covers both an empty pool and a cleared reference; for example, with one cleared
            // reference queued, poll() removes it, get() gives null and a new instance is built
            // here.
            if (out == null) {
                out = new RTCEngineChannelStats();
            }
            // Runs on new instances too, where fields are already 0, so callers get the same state
            // whatever the source.
            out.reset();
            return out;
        }
    }

    @CalledByNative
    @Keep
    public void recycle() {
        // No reset happens here; the values stay in place until a later obtain() hands this
        // instance out again, so reading it after recycle() may show its own figures, zeros, or
        // another snapshot's values.
        synchronized (mPoolSync) {
            // With 0 or 1 references queued the instance is accepted; with 2 it is left for the
            // collector.
            if (mPool.size() < MAX_CACHE_SIZE) {
                mPool.add(new SoftReference<RTCEngineChannelStats>(this));
            }
        }
    }

    /**
     * Getters only read; a field whose setter has not run since obtain() returns 0.
     */
    public long getDownRtt() {
        return downRtt;
    }

    public long getRxAudioBytes() {
        return rxAudioBytes;
    }

    public int getRxAudioJitter() {
        return rxAudioJitter;
    }

    public int getRxAudioKBitRate() {
        return rxAudioKBitRate;
    }

    public int getRxAudioPacketLossRate() {
        return rxAudioPacketLossRate;
    }

    /**
     * Returned as long to match its field, while the other loss sums are int.
     */
    public long getRxAudioPacketLossSum() {
        return rxAudioPacketLossSum;
    }

    public long getRxBytes() {
        return rxBytes;
    }

    public long getRxVideoBytes() {
        return rxVideoBytes;
    }

    public int getRxVideoJitter() {
        return rxVideoJitter;
    }

    public int getRxVideoKBitRate() {
        return rxVideoKBitRate;
    }

    public int getRxVideoPacketLossRate() {
        return rxVideoPacketLossRate;
    }

    public int getRxVideoPacketLossSum() {
        return rxVideoPacketLossSum;
    }

    public long getTotalDuration() {
        return totalDuration;
    }

    public long getTxAudioBytes() {
        return txAudioBytes;
    }

    public int getTxAudioJitter() {
        return txAudioJitter;
    }

    public int getTxAudioKBitRate() {
        return txAudioKBitRate;
    }

    public int getTxAudioPacketLossRate() {
        return txAudioPacketLossRate;
    }

    public int getTxAudioPacketLossSum() {
        return txAudioPacketLossSum;
    }

    public long getTxBytes() {
        return txBytes;
    }

    public long getTxVideoBytes() {
        return txVideoBytes;
    }

    public int getTxVideoJitter() {
        return txVideoJitter;
    }

    public int getTxVideoKBitRate() {
        return txVideoKBitRate;
    }

    public int getTxVideoPacketLossRate() {
        return txVideoPacketLossRate;
    }

    public int getTxVideoPacketLossSum() {
        return txVideoPacketLossSum;
    }

    public long getUpRtt() {
        return upRtt;
    }

    //from Jni
    @CalledByNative
    @Keep
    public void setDownRtt(long downRtt) {
        // Each setter stores its argument as given, with no range or sign check, so any limits
        // depend on the caller.
        this.downRtt = downRtt;
    }

    @CalledByNative
    @Keep
    public void setRxAudioBytes(long rxAudioBytes) {
        this.rxAudioBytes = rxAudioBytes;
    }

    @CalledByNative
    @Keep
    public void setRxAudioJitter(int rxAudioJitter) {
        this.rxAudioJitter = rxAudioJitter;
    }

    @CalledByNative
    @Keep
    public void setRxAudioKBitRate(int rxAudioKBitRate) {
        this.rxAudioKBitRate = rxAudioKBitRate;
    }

    @CalledByNative
    @Keep
    public void setRxAudioPacketLossRate(int rxAudioPacketLossRate) {
        this.rxAudioPacketLossRate = rxAudioPacketLossRate;
    }

    @CalledByNative
    @Keep
    public void setRxAudioPacketLossSum(long rxAudioPacketLossSum) {
        this.rxAudioPacketLossSum = rxAudioPacketLossSum;
    }

    @CalledByNative
    @Keep
    public void setRxBytes(long rxBytes) {
        this.rxBytes = rxBytes;
    }

    @CalledByNative
    @Keep
    public void setRxVideoBytes(long rxVideoBytes) {
        this.rxVideoBytes = rxVideoBytes;
    }

    @CalledByNative
    @Keep
    public void setRxVideoJitter(int rxVideoJitter) {
        this.rxVideoJitter = rxVideoJitter;
    }

    @CalledByNative
    @Keep
    public void setRxVideoKBitRate(int rxVideoKBitRate) {
        this.rxVideoKBitRate = rxVideoKBitRate;
    }

    @CalledByNative
    @Keep
    public void setRxVideoPacketLossRate(int rxVideoPacketLossRate) {
        this.rxVideoPacketLossRate = rxVideoPacketLossRate;
    }

    @CalledByNative
    @Keep
    public void setRxVideoPacketLossSum(int rxVideoPacketLossSum) {
        this.rxVideoPacketLossSum = rxVideoPacketLossSum;
    }

    @CalledByNative
    @Keep
    public void setTotalDuration(long totalDuration) {
        this.totalDuration = totalDuration;
    }

    @CalledByNative
    @Keep
    public void setTxAudioBytes(long txAudioBytes) {
        this.txAudioBytes = txAudioBytes;
    }

    @CalledByNative
    @Keep
    public void setTxAudioJitter(int txAudioJitter) {
        this.txAudioJitter = txAudioJitter;
    }

    @CalledByNative
    @Keep
    public void setTxAudioKBitRate(int txAudioKBitRate) {
        this.txAudioKBitRate = txAudioKBitRate;
    }

    @CalledByNative
    @Keep
    public void setTxAudioPacketLossRate(int txAudioPacketLossRate) {
        this.txAudioPacketLossRate = txAudioPacketLossRate;
    }

    @CalledByNative
    @Keep
    public void setTxAudioPacketLossSum(int txAudioPacketLossSum) {
        this.txAudioPacketLossSum = txAudioPacketLossSum;
    }

    @CalledByNative
    @Keep
    public void setTxBytes(long txBytes) {
        this.txBytes = txBytes;
    }

    @CalledByNative
    @Keep
    public void setTxVideoBytes(long txVideoBytes) {
        this.txVideoBytes = txVideoBytes;
    }

    @CalledByNative
    @Keep
    public void setTxVideoJitter(int txVideoJitter) {
        this.txVideoJitter = txVideoJitter;
    }

    @CalledByNative
    @Keep
    public void setTxVideoKBitRate(int txVideoKBitRate) {
        this.txVideoKBitRate = txVideoKBitRate;
    }

    @CalledByNative
    @Keep
    public void setTxVideoPacketLossRate(int txVideoPacketLossRate) {
        this.txVideoPacketLossRate = txVideoPacketLossRate;
    }

    @CalledByNative
    @Keep
    public void setTxVideoPacketLossSum(int txVideoPacketLossSum) {
        this.txVideoPacketLossSum = txVideoPacketLossSum;
    }

    @CalledByNative
    @Keep
    public void setUpRtt(long upRtt) {
        this.upRtt = upRtt;
    }

    @Override
    public String toString() {
        // Lists all 25 fields in declaration order; when a field is added, update this alongside
        // reset().
        return "RTCEngineChannelStats{" +
                "totalDuration=" + totalDuration +
                ", txBytes=" + txBytes +
                ", txAudioBytes=" + txAudioBytes +
                ", txVideoBytes=" + txVideoBytes +
                ", rxBytes=" + rxBytes +
                ", rxAudioBytes=" + rxAudioBytes +
                ", rxVideoBytes=" + rxVideoBytes +
                ", rxAudioKBitRate=" + rxAudioKBitRate +
                ", rxVideoKBitRate=" + rxVideoKBitRate +
                ", txAudioKBitRate=" + txAudioKBitRate +
                ", txVideoKBitRate=" + txVideoKBitRate +
                ", upRtt=" + upRtt +
                ", downRtt=" + downRtt +
                ", rxAudioPacketLossRate=" + rxAudioPacketLossRate +
                ", rxVideoPacketLossRate=" + rxVideoPacketLossRate +
                ", rxAudioPacketLossSum=" + rxAudioPacketLossSum +
                ", rxVideoPacketLossSum=" + rxVideoPacketLossSum +
                ", rxAudioJitter=" + rxAudioJitter +
                ", rxVideoJitter=" + rxVideoJitter +
                ", txVideoPacketLossRate=" + txVideoPacketLossRate +
                ", txAudioPacketLossRate=" + txAudioPacketLossRate +
                ", txVideoPacketLossSum=" + txVideoPacketLossSum +
                ", txAudioPacketLossSum=" + txAudioPacketLossSum +
                ", txVideoJitter=" + txVideoJitter +
                ", txAudioJitter=" + txAudioJitter +
                '}';
    }
}
