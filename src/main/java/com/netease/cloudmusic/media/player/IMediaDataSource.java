/*
 * Declares a random-access byte source read by absolute position. It extends Serializable, so
 * every implementing class inherits that marker.
 */
package com.netease.cloudmusic.media.player;

import java.io.IOException;
import java.io.Serializable;

public interface IMediaDataSource extends Serializable {

    abstract int readAt(long position, byte[] buffer, int offset, int size)
            throws IOException;

    abstract long getSize() throws IOException;

    void close() throws IOException;

    abstract String getPath();
}
