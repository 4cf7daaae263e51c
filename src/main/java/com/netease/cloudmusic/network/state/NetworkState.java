package com.netease.cloudmusic.network.state;

/**
 * The network layer's view of the device network (one per process; AbsNetworkConfig holds it).
 */
public final class NetworkState {
    public static final NetworkState INSTANCE = new NetworkState();

    private NetworkState() {
    }
}
