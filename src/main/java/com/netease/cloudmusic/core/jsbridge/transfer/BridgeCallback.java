/*
 * Contract for a bridge transfer callback exposing its data, cancellation by sequence number,
 * per-chunk dispatch and close.
 */
package com.netease.cloudmusic.core.jsbridge.transfer;

public interface BridgeCallback {
    Object getData();
    boolean cancelCallback(long seq);
    boolean dispatch(Data chunk);
    void close();


    public final class BridgeCallbacks {
        public static void attach(BridgeCallback callback) {
        }
    }

}
