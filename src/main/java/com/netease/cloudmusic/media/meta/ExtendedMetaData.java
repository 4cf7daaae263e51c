/*
 * Adds a seekable flag and a resolution, given as a Kotlin Pair of two Integers, to player
 * metadata.
 */
package com.netease.cloudmusic.media.meta;

import com.netease.cloudmusic.media.player.IMetaData;

import kotlin.Pair;

public interface ExtendedMetaData extends IMetaData {

  public boolean isSeekable();

  public Pair<Integer, Integer> getResolution();

}
