/*
 * Empty interface with no members, usable only as a type tag.
 */
package com.netease.live.login.interfaces;

public interface LoginMarker {
}
