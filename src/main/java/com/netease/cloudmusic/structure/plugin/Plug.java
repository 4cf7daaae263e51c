/*
 * Contract for a unit that PlugSwitcher shows and hides, each call receiving the current meta
 * value.
 */
package com.netease.cloudmusic.structure.plugin;

public interface Plug<T> {
    void show(T meta);

    void hide(T meta);
}
