/*
 * Switches to the room at an index, optionally with a prefilled EnterLive.
 */
package com.netease.cloudmusic.live.demo.room.init;

import com.netease.cloudmusic.live.demo.room.container.meta.EnterLive;

public interface RoomSwitcher {
    void switchToRoom(int index, EnterLive fakeOne);

    final class RoomSwitcherDefaults {
        /**
         * A non-null obj always throws. When bit 2 of mask is set, fakeOne is replaced by null:
         * mask 2 passes null, while masks 0 and 1 pass fakeOne unchanged.
         */
        public static void switchToRoom(RoomSwitcher roomSwitcher, int index, EnterLive fakeOne, int mask, Object obj) {
            if (obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: switchToRoom");
            }
            if ((mask & 2) != 0) {
                fakeOne = null;
            }
            roomSwitcher.switchToRoom(index, fakeOne);
        }
    }
}
