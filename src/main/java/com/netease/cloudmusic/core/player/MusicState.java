package com.netease.cloudmusic.core.player;

public final class MusicState {
    private final int state;

    private final int code;

    public MusicState(int state, int code) {
        this.state = state;
        this.code = code;
    }

    /**
     * Busy covers states 2 to 4, and states 2 and 3 also count as paused, so isBusy and isPaused
     * can both be true.
     */
    public final boolean isBusy() {
        return PlayerStateUtils.checker.isBusyState(state);
    }

    public final boolean isIdle() {
        return PlayerStateUtils.checker.isIdleState(state);
    }

    public final boolean isPaused() {
        return PlayerStateUtils.checker.isPausedState(state);
    }
}
