/*
 * Supplies a Holder instance to callers through its single method.
 */
package com.netease.cloudmusic.core.holder;

public interface HolderProvider {
    Holder getHolder();
}
