/*
 * Reads a local file at any position for the player. create only stores the path and offset, and
 * the RandomAccessFile is opened lazily by the first readAt. close releases it and sets the closed
 * flag, and finalize also calls close. clone returns a new, unopened source with the same path and
 * offset.
 */
package com.netease.cloudmusic.media.datasource;

import com.netease.cloudmusic.media.player.IMediaDataSource;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class FileDataSource implements CloneableSource, IMediaDataSource {
    private String path;
    private int offset;
    private RandomAccessFile file;
    private boolean closed;

    private FileDataSource() {
    }

    public static FileDataSource create(String path, int offset) {
        FileDataSource fileDataSource = new FileDataSource();
        fileDataSource.path = path;
        fileDataSource.offset = offset;
        return fileDataSource;
    }

    @Override
    public CloneableSource clone() {
        return create(path, offset);
    }

    @Override
    public void close() {
        if (closed) {
            return;
        }
        try {
            if(file != null) {
                file.close();
            }
            // The flag is set only after a successful close, so if close throws, a later call
            // tries again.
            closed = true;
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        close();
    }

    @Override
    public String getPath() {
        return path;
    }

    @Override
    public long getSize() throws IOException {
        if(file != null) {
            return file.length();
        }
        // Before the first read there is no open handle, so the length comes from java.io.File,
        // which reports 0 for a missing file.
        return new File(path).length();
    }

    @Override
    public int hashCode() {
        return path.hashCode();
    }

    @Override
    public int readAt(long position, byte[] buffer, int offset, int size) throws IOException {
        try {
            // After close the handle stays non-null and is not reopened, so later reads fail
            // inside and return -1.
            if (file == null) {
                file = new RandomAccessFile(path, "r");
            }
            // A position at or past the length gives -1 for end of file.
            if (position < 0 || position >= file.length()) {
                return -1;
            }
            file.seek(position);
            // The read is capped at the bytes left. With a 100-byte file, position 90 and size 64,
            // at most 10 bytes are read.
            return file.read(buffer, offset, (int) Math.min(size, getSize() - position));
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Any IOException, including failure to open the file, is printed and reported as -1, the
        // same as end of file.
        return -1;
    }
}
