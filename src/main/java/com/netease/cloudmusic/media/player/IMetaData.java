/*
 * Declares the metadata type that player callbacks receive. Its only operation is clear().
 */
package com.netease.cloudmusic.media.player;

public interface IMetaData {

    void clear();

}
