/*
 * Maps ContainerType ordinals to case numbers 1 to 4 for H5, React Native, WebSocket and Flutter;
 * any other container type's slot stays 0. Lookups index the array by ordinal().
 */
package com.netease.cloudmusic.core.jsbridge.handler;

import com.netease.cloudmusic.core.container.ContainerType;

public final class ClientTypeMap {
    public static final int[] $SwitchMap$com$netease$cloudmusic$core$container$model$type$ContainerType = new int[ContainerType.values().length];

    static {
        $SwitchMap$com$netease$cloudmusic$core$container$model$type$ContainerType[ContainerType.H5.ordinal()] = 1;
        $SwitchMap$com$netease$cloudmusic$core$container$model$type$ContainerType[ContainerType.RN.ordinal()] = 2;
        $SwitchMap$com$netease$cloudmusic$core$container$model$type$ContainerType[ContainerType.WEBSOCKET.ordinal()] = 3;
        $SwitchMap$com$netease$cloudmusic$core$container$model$type$ContainerType[ContainerType.FLUTTER.ordinal()] = 4;
    }
}
