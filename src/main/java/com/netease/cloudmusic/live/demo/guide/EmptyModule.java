/*
 * A final class with no members, state or behaviour.
 */
package com.netease.cloudmusic.live.demo.guide;

public final class EmptyModule {
}
