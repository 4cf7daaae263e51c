/*
 * Stand-in for the resource preload cache of the live-stream SDK (StorageUtil's CacheManager),
 * which the tree lacks: only the members StorageUtil calls. Nothing is downloaded or cached, so
 * no resource resolves to a cached file.
 */
package app.util.storage;

import android.content.Context;

public final class CacheManager {
    private static final CacheManager INSTANCE = new CacheManager();

    private CacheManager() {
    }

    public static CacheManager getInstance() {
        return INSTANCE;
    }

    public void startPreload(Context context, String resId) {
    }

    public void flush() {
    }

    /** Local path of a cached resource; null: nothing is cached. */
    public String resolve(PreloadResource resource) {
        return null;
    }
}
