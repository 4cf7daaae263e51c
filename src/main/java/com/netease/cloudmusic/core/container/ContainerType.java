/*
 * Enumerates the five container kinds a ContainerHost reports through getType.
 */
package com.netease.cloudmusic.core.container;

public enum  ContainerType {

    NONE,
    RN,
    H5,
    WEBSOCKET,
    FLUTTER;
}
