/*
 * A plug whose show and hide do nothing, for places that need a Plug but no behaviour.
 */
package com.netease.cloudmusic.structure.plugin;

/**
 * Empty implementation of plug.
 */
public final class EmptyPlug<T> implements Plug<T> {
    @Override
    public void show(T meta) {
    }

    @Override
    public void hide(T param) {

    }
}
