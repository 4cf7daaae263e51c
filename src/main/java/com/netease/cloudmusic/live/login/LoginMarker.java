/*
 * Declares an interface with no members, usable only as a type.
 */
package com.netease.cloudmusic.live.login;

public interface LoginMarker {
}
