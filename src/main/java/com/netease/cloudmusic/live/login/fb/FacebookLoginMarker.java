/*
 * Declares an empty final class that holds no state.
 */
package com.netease.cloudmusic.live.login.fb;

public final class FacebookLoginMarker {
}
