/*
 * Supplies the fragment and overlay binding that the room components are built from.
 */
package com.netease.cloudmusic.live.demo.room;

import androidx.fragment.app.Fragment;

import com.netease.cloudmusic.live.demo.databinding.LiveRoomOverlayBinding;

public interface RoomHost {
    Fragment getFragment();

    LiveRoomOverlayBinding getUser();
}
