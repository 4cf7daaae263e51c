/*
 * Supplies a name string through its single getName method.
 */
package com.netease.cloudmusic.service.callback;

public interface KeyProvider {
    String getName();
}
