/*
 * Final class with no members, returned as the value type of HolderProvider.getHolder.
 */
package com.netease.cloudmusic.core.holder;

public final class Holder {
}
