/*
 * Declares no members; AgoraPlayerBase implements this interface.
 */
package com.netease.play.player;

public interface PlayerMarker {
}
