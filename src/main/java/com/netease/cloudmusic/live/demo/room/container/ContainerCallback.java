/*
 * A room event listener that can also be handed another listener through attachContainer.
 */
package com.netease.cloudmusic.live.demo.room.container;

public interface ContainerCallback extends RoomEventListener {

    void attachContainer(RoomEventListener callback);

}
