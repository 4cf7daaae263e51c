/*
 * Final class with only an empty public constructor; it holds no state.
 */
package com.netease.play.player.push;

public final class PushSettings {

    public PushSettings() {
    }
}
