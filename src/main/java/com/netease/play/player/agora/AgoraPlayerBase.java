/*
 * Joins MicIMEventAdapter and PlayerMarker in one type and adds no members of its own.
 */
package com.netease.play.player.agora;

import com.netease.cloudmusic.imicconnect.MicIMEventAdapter;
import com.netease.play.player.PlayerMarker;

public class AgoraPlayerBase extends MicIMEventAdapter implements PlayerMarker {

}
