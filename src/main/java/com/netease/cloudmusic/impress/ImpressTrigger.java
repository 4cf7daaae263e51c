package com.netease.cloudmusic.impress;

/**
 * Callback that starts an impression pass.
 */
public interface ImpressTrigger {
    void trigger();
}
