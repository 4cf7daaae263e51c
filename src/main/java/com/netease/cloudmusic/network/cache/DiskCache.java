/*
 * Persists CachedResponse objects in a DiskLruCache whose entries each hold two UTF-8 values:
 * index 0 is the CacheMeta JSON and index 1 is the body. If the cache cannot be opened, available
 * stays false and get, put and remove do nothing. I/O errors become misses or dropped writes, not
 * exceptions.
 */
package com.netease.cloudmusic.network.cache;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.jakewharton.disklrucache.DiskLruCache;
import com.netease.cloudmusic.utils.FileUtils2;
import com.netease.cloudmusic.utils.IoUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

public class DiskCache implements CacheStore<CachedResponse> {

    private DiskLruCache diskCache;

    /**
     * Set only after a successful open, and volatile so other threads see it.
     */
    private volatile boolean available = false;

    private DiskCache(File cacheDir, long maxSize) {
        try {
            // Two values per key match the meta and body slots. maxSize bounds the total bytes
            // before least recently used entries are evicted.
            this.diskCache = DiskLruCache.open(cacheDir, 202002, 2, maxSize);
            this.available = true;
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static void abortEditor(@Nullable DiskLruCache.Editor editor) {
        if (editor != null) {
            try {
                editor.abort();
            } catch (IOException ignored) {
            }
        }
    }

    public static DiskCache openWithDefaultSize(String cacheDir) {
        // 10 * 1024 * 1024 = 10,485,760 bytes.
        return open(cacheDir, 10 * 1024 * 1024);
    }

    public static DiskCache open(String cacheDir, long maxSize) {
        File dir = new File(cacheDir);
        FileUtils2.ensureDirectory(dir, true);
        return new DiskCache(dir, maxSize);
    }

    /**
     * Returns null when the slot has no stream or reading fails, and closes the source either way.
     */
    private static String readEntry(DiskLruCache.Snapshot snapshot, int index) {
        InputStream in = snapshot.getInputStream(index);
        if (in == null) return null;

        String content = null;
        BufferedSource source = null;
        try {
            source = Okio.buffer(Okio.source(in));
            content = source.readUtf8();
        } catch (IOException ignored) {
        } finally {
            IoUtils.closeQuietly(source);
        }
        return content;
    }

    private static void writeEntry(DiskLruCache.Editor editor,
                                   int index, String content) throws IOException {
        // Null content is never written, so that slot stays without data for the entry.
        if (content == null) return;

        OutputStream out = editor.newOutputStream(index);
        if (out == null) return;

        BufferedSink sink = null;
        try {
            sink = Okio.buffer(Okio.sink(out));
            sink.writeUtf8(content);
        } finally {
            IoUtils.closeQuietly(sink);
        }
    }

    @Override
    public CachedResponse get(String key) {
        if (!available) {
            return null;
        }
        DiskLruCache.Snapshot snapshot = null;
        try {
            snapshot = this.diskCache.get(key);
            if (snapshot == null) {
                return null;
            }
            // Missing or unparsable meta counts as a miss, while the body may still be null. The
            // snapshot is closed on every path, including early returns.
            CacheMeta meta = CacheMeta.parse(readEntry(snapshot, 0));
            if (meta == null) {
                return null;
            }
            String body = readEntry(snapshot, 1);
            CachedResponse response = new CachedResponse();
            response.setMeta(meta);
            response.setBody(body);
            return response;
        } catch (IOException e) {
            return null;
        } finally {
            IoUtils.closeQuietly(snapshot);
        }
    }

    @Override
    public void put(String key, CachedResponse r) {
        if (!available) {
            return;
        }
        DiskLruCache.Editor editor = null;
        try {
            // edit returns null while another edit of the same key is open, so this put is
            // skipped.
            editor = this.diskCache.edit(key);
            if (editor == null) {
                return;
            }
            CacheMeta meta = r.getMeta();
            if (meta == null) {
                return;
            }
            writeEntry(editor, 0, meta.toJSONString());
            writeEntry(editor, 1, r.getBody());
            // Both slots become visible together only on commit. An I/O failure aborts the edit,
            // leaving any older entry in place.
            editor.commit();
        } catch (IOException e) {
            abortEditor(editor);
        }
    }

    @Override
    public boolean remove(String key) {
        if (!available) {
            return false;
        }
        boolean success = false;
        try {
            // False when the key is absent or an I/O error occurs.
            success = this.diskCache.remove(key);
        } catch (IOException ignored) {
        }
        return success;
    }

}
