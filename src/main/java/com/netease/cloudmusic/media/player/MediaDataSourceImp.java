/*
 * Adapts an IMediaDataSource to Android's MediaDataSource, which exists from API 23, by passing
 * each call to the wrapped source.
 */
package com.netease.cloudmusic.media.player;

import android.annotation.TargetApi;
import android.media.MediaDataSource;

import java.io.IOException;

@TargetApi(23)
class MediaDataSourceImp extends MediaDataSource {
    public IMediaDataSource iMediaDataSource;

    MediaDataSourceImp(IMediaDataSource source) {
        iMediaDataSource = source;
    }

    @Override
    public int readAt(long position, byte[] buffer, int offset, int size) throws IOException {
        // With no wrapped source, readAt returns -1, which MediaDataSource reads as end of stream.
        if(iMediaDataSource == null) {
            return -1;
        }
        return iMediaDataSource.readAt(position, buffer, offset, size);
    }

    @Override
    public long getSize() throws IOException {
        // For getSize, -1 tells the framework that the size is unknown.
        if(iMediaDataSource == null) {
            return -1;
        }
        return iMediaDataSource.getSize();
    }

    @Override
    public void close() throws IOException {
        if(iMediaDataSource != null) {
            iMediaDataSource.close();
        }

    }
}
