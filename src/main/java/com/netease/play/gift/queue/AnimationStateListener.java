/*
 * Receives state changes with a flag; NumberCounter reacts to states 1 and 2.
 */
package com.netease.play.gift.queue;

public interface AnimationStateListener {
    void onState(int state, boolean show);
}
