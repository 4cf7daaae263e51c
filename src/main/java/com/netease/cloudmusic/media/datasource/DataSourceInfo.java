/*
 * Describes one playback source by path, byte offset, key, size, token and live flag, and turns it
 * into a concrete source. createFileSource passes only the path and offset to
 * FileDataSource.create, while createSpec passes key, path, size, token and offset to
 * HttpVideoDataSource.create.
 */
package com.netease.cloudmusic.media.datasource;

import com.netease.cloudmusic.media.player.IMediaDataSource;

/**
 * 播放源统一定义类
 */
public class DataSourceInfo implements IMediaDataSource,CloneableSource {
    private int offset;
    private boolean live;
    private String filePath;
    private String key;
    private long size;
    private String token;

    public int getOffset() {
        return offset;
    }

    public String getFilePath() {
        return filePath;
    }

    public FileDataSource createFileSource() {
        return FileDataSource.create(filePath, offset);
    }


    public HttpVideoDataSource createSpec() {

        return HttpVideoDataSource.create(key, filePath, size, token, offset);
    }

    @Override
    public void close() {

    }

    @Override
    public int readAt(long position, byte[] buffer, int offset, int size) {
        return 0;
    }

    @Override
    public String getPath() {
        return filePath;
    }

    @Override
    public long getSize() {
        return size;
    }

    @Override
    public int hashCode() {
        // The hash depends only on key, path and token, with a null one joined as the text "null";
        // size, offset and live do not change it.
        return (key + filePath + token).hashCode();
    }

    @Override
    public CloneableSource clone() {
        return null;
    }

    public String getKey() {
        return key;
    }

    public boolean isLive() {
        return live;
    }
}
