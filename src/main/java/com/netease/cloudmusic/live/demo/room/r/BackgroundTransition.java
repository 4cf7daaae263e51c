/*
 * Immutable holder pairing a first and a second background with a long time value. All three
 * fields are final, set once in the constructor and exposed only through getters.
 */
package com.netease.cloudmusic.live.demo.room.r;

import com.netease.cloudmusic.live.istartlive.meta.BackgroundItem;

public final class BackgroundTransition {
    private final BackgroundItem firstBackground;
    private final BackgroundItem secondBackground;
    private final long time;

    public BackgroundTransition(BackgroundItem firstBackground, BackgroundItem secondBackground, long time) {
        this.firstBackground = firstBackground;
        this.secondBackground = secondBackground;
        this.time = time;
    }

    public final BackgroundItem getFirstBackground() {
        return this.firstBackground;
    }

    public final BackgroundItem getSecondBackground() {
        return this.secondBackground;
    }

    public final long getTime() {
        return this.time;
    }
}
