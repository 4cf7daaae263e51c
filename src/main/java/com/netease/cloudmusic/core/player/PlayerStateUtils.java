/*
 * Classifies integer player states through the single PlayStateChecker exposed as checker: 0 and 1
 * are idle, 2 to 4 busy, 2 and 3 paused, and every value but -1 and 5 valid.
 */
package com.netease.cloudmusic.core.player;

public interface PlayerStateUtils {
    PlayStateChecker checker = PlayStateChecker.INSTANCE;
    final class PlayStateChecker {
        static final PlayStateChecker INSTANCE = new PlayStateChecker();

        private PlayStateChecker() {
        }

        public final boolean isValidState(int state) {
            return state != -1 && state != 5;
        }

        public final boolean isIdleState(int state) {
            return state == 0 || state == 1;
        }

        public final boolean isBusyState(int state) {
            return state == 2 || state == 3 || state == 4;
        }

        public final boolean isPausedState(int state) {
            return state == 2 || state == 3;
        }
    }
}
