/*
 * Indexes image files found in a cache directory, keyed by absolute path, in a static map that
 * every instance shares, and deletes files through that index. readCacheMap scans a configured
 * directory either on the calling thread or in an AsyncTask; a scan keeps files that decode as
 * images and pass the configuration's own filter. Readiness, the active worker, applied
 * configurations and listeners are all static, so every instance sees one state, which quit
 * resets. Listeners are notified only when an asynchronous scan completes.
 */
package com.netease.loginapi.image.cache.disc;

import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;

import com.netease.loginapi.image.cache.BitmapCache;
import com.netease.urs.android.http.utils.Args;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class LocalBitmapCache implements BitmapCache<String, File> {

    public static final String TAG = "LocalBitmapCache";

    public static ConcurrentHashMap<String, File> sLocalBitmapFiles = new ConcurrentHashMap<String, File>();
    public static List<LocalCacheConfig> sConfigurations = new ArrayList<LocalCacheConfig>();
    public static LocalCacheReadWorker mActiveWorker;
    public static HashSet<OnLocalCacheReadListener> sListeners = new HashSet<OnLocalCacheReadListener>();
    /**
     * Set true once a scan finishes or a configuration turns out to be applied already; cleared
     * while a new scan is pending and by quit.
     */
    public static boolean sIsReady;

    /**
     * Per-instance, unlike the rest of the state; readLocalCache reads its filter, so it must be
     * set before a scan starts, as readCacheMap does.
     */
    public LocalCacheConfig mCurrConfiguration;

    public interface OnLocalCacheReadListener {
        void onRead(LocalBitmapCache cache);
    }

    public static interface LocalCacheConfig {
        File getCacheDir();

        LocalPathTranslator getDefaultLocalPathTranslator();

        FileFilter getCacheFilter();
    }

    public LocalBitmapCache() {
        init();
    }

    /**
     * Recreates the static containers only if they were set to null, so constructing an instance
     * never drops existing entries.
     */
    private void init() {
        if (sLocalBitmapFiles == null) {
            sLocalBitmapFiles = new ConcurrentHashMap<String, File>();
        }

        if (sConfigurations == null) {
            sConfigurations = new ArrayList<LocalBitmapCache.LocalCacheConfig>();
        }

        if (sListeners == null) {
            sListeners = new HashSet<LocalBitmapCache.OnLocalCacheReadListener>();
        }
    }

    @Override
    public void clear() {

        // Only files that exist and are writable are deleted, but the index is emptied regardless,
        // so a file that cannot be deleted stays on disk untracked.
        for (String key : keys()) {
            File file = get(key);
            if (file != null && file.exists() && file.canWrite()) {
                file.delete();
            }
        }

        sLocalBitmapFiles.clear();
    }

    @Override
    public boolean put(String key, File value) {
        // Returns true only when the key was new; replacing an existing mapping returns false but
        // still stores the new file.
        return sLocalBitmapFiles.put(key, value) == null;
    }

    @Override
    public File get(Object key) {
        return sLocalBitmapFiles.get(key);
    }

    @Override
    public File remove(Object key) {
        // returns the file only if it could not be deleted
        File file = sLocalBitmapFiles.remove(key);
        if (file != null) {
            if (file.delete()) {
                return null;
            }
        }
        return file;
    }

    @Override
    public Collection<String> keys() {
        return sLocalBitmapFiles.keySet();
    }

    @Override
    public int count() {
        return sLocalBitmapFiles.size();
    }

    @Override
    public long cacheSize() {
        // Sums File.length in bytes over the tracked files; a file removed from disk behind the
        // cache's back adds 0.
        long cacheSize = 0;
        Collection<File> files = sLocalBitmapFiles.values();
        for (File file : files) {
            cacheSize += file.length();
        }
        return cacheSize;
    }

    public void quit() {
        sLocalBitmapFiles.clear();
        sConfigurations.clear();
        sListeners.clear();
        sIsReady = false;
    }

    /**
     * Matches by cache directory only, so a second configuration for the same directory with a
     * different filter counts as already applied.
     */
    private boolean isConfigurationApplied(LocalCacheConfig configuration) {

        if (sConfigurations != null) {
            for (LocalCacheConfig config : sConfigurations) {
                if (config.getCacheDir().equals(configuration.getCacheDir())) {
                    return true;
                }
            }
        }

        return false;
    }

    public void registerListener(OnLocalCacheReadListener l) {
        sListeners.add(l);
    }

    public void unregisterListener(OnLocalCacheReadListener l) {
        sListeners.remove(l);
    }

    /**
     * 读取本地缓存文件列表，每个key-value对中，key即为文件的绝对地址，value则为文件对象
     *
     * @param configuration
     *            缓存配置
     * @param block
     *            是否在当前线程同步读取
     */
    public void readCacheMap(LocalCacheConfig configuration, boolean block) {
        Args.notNull(configuration, "缓存配置");

        if (configuration.getCacheDir() == null) {
            return;
        }

        // While an asynchronous scan runs, further calls return at once without recording their
        // configuration.
        if (mActiveWorker != null) {
            return;
        }

        // A directory scanned before is not scanned again; the call only marks the cache ready.
        if (isConfigurationApplied(configuration)) {
            sIsReady = true;
            return;
        }

        mCurrConfiguration = configuration;
        // Recorded before the readability check below, so a later call with the same directory
        // takes the early return above.
        sConfigurations.add(configuration);

        File cacheDir = configuration.getCacheDir();
        if (cacheDir.exists() && cacheDir.isDirectory() && cacheDir.canRead()) {
            sIsReady = false;
            // The synchronous path never notifies listeners; only onPostExecute does.
            if (block) {
                readLocalCache(configuration.getCacheDir());
                sIsReady = true;
            } else {
                mActiveWorker = new LocalCacheReadWorker();
                try {
                    mActiveWorker.execute(configuration.getCacheDir());
                } catch (Exception e) {
                    // Clearing the worker after a failed launch keeps isFetching false and keeps
                    // the active-worker guard from blocking later calls.
                    mActiveWorker = null;
                }
            }
        } else {
            Log.e(TAG, "本地缓存路径不可读");
        }
    }

    /**
     * Locks on this instance only; other instances reach the same static state without this lock.
     */
    public synchronized void syncReadCacheMap(LocalCacheConfig configuration) {
        readCacheMap(configuration, true);
    }

    private void readLocalCache(File cacheDir) {
        // Two filters apply in turn: ImageFilter keeps files whose bounds decode, then the
        // configuration's filter, if any, narrows the set further.
        File[] files = cacheDir.listFiles(new ImageFilter());
        for (File file : files) {
            FileFilter filter = mCurrConfiguration.getCacheFilter();
            if (filter == null || filter.accept(file)) {
                sLocalBitmapFiles.put(file.getAbsolutePath(), file);
            }
        }
    }

    public boolean isReady() {
        return sIsReady;
    }

    public boolean isFetching() {
        return mActiveWorker != null;
    }

    public class LocalCacheReadWorker extends AsyncTask<File, Void, Void> {

        @Override
        public Void doInBackground(File... params) {
            File cacheDir = params[0];
            readLocalCache(cacheDir);
            return null;
        }

        @Override
        public void onCancelled() {
            // Frees the guard so later readCacheMap calls are not blocked; readiness stays false
            // and listeners are not called.
            mActiveWorker = null;
        };

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Runs on the UI thread after the scan; the cache is marked ready and the guard is
            // freed before listeners run, so a listener can call isReady or start another read.
            sIsReady = true;
            mActiveWorker = null;
            for (OnLocalCacheReadListener l : sListeners) {
                l.onRead(LocalBitmapCache.this);
            }
        };

    }

    public class ImageFilter implements FileFilter {

        // only decodes the bounds to check whether the file is an image
        public BitmapFactory.Options opts = new BitmapFactory.Options() {
            {
                inJustDecodeBounds = true;
            }
        };

        private ImageFilter() {
        }

        @Override
        public boolean accept(File pathname) {
            // With inJustDecodeBounds set, only the header is parsed; a file BitmapFactory cannot
            // decode leaves outWidth and outHeight at -1 and is rejected. The options object is
            // reused across files because each decode overwrites these fields.
            BitmapFactory.decodeFile(pathname.getAbsolutePath(), opts);
            return opts.outWidth != -1 && opts.outHeight != -1;
        }
    }

}
