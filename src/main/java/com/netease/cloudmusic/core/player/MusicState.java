/*
 * Immutable pair of a player state and a code; its predicates read only the state, three through
 * PlayerStateUtils.checker and two through PlayerState.
 */
package com.netease.cloudmusic.core.player;

public final class MusicState {
    private final int state;

    private final int code;

    public MusicState(int state, int code) {
        this.state = state;
        this.code = code;
    }

    public final boolean isBusy() {
        return PlayerStateUtils.checker.isBusyState(state);
    }

    public final boolean isIdle() {
        return PlayerStateUtils.checker.isIdleState(state);
    }

    /**
     * Paused states 2 and 3 are also busy, so they report true from isBusy too.
     */
    public final boolean isPaused() {
        return PlayerStateUtils.checker.isPausedState(state);
    }

    public final boolean isPlaying() {
        return PlayerState.INSTANCE.isPlaying(state);
    }

    /** The source is still loading (state 0, preparing). */
    public final boolean isLoading() {
        return PlayerState.INSTANCE.isPreparing(state);
    }
}
