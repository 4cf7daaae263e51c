/*
 * An interface that declares no methods.
 */
package com.netease.cloudmusic.imicconnect;

public interface MicStatusCallback {
}
