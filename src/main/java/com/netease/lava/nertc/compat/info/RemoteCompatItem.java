/*
 * Applies a compatibility config downloaded from a URL, caches the parsed map on disk, and
 * refreshes it in the background when needed. prepareConfig runs from the constructor. It first
 * replays the cache file (an int version, the server ETag and the map) into notifyConfigChange. It
 * then starts a download in four cases: the cache is older than the refresh interval, its version
 * is not 2329, the "extra" section was applied, or the device stored in SharedPreferences differs
 * from the current one. A new thread sends If-None-Match, rewrites the cache on 200 and touches
 * its timestamp on 304. In sync mode the caller waits up to WAIT_TIME on mLock and, if the request
 * succeeded, reruns prepareConfig once.
 */
package com.netease.lava.nertc.compat.info;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.netease.lava.api.Trace;
import com.netease.lava.base.util.StringUtils;
import com.netease.lava.nertc.base.CommonUtil;
import com.netease.lava.nertc.compat.parser.Parser;
import com.netease.lava.nertc.impl.GlobalRef;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class RemoteCompatItem extends CompatItem {
    private static final String TAG = "Compat";
    private final String DEVICE_NAME = "device_name";
    /**
     * Coordinates the caller's timed wait with the download thread's notify.
     */
    private final Object mLock = new Object();
    private final String mCachePath;
    private final String mUrl;
    private final Parser mParser;
    private final String mInfoKey;
    private final long mRefreshIntervalMs;
    /**
     * Compared with the name stored under DEVICE_NAME; a mismatch forces a refresh, and the name
     * is stored after a successful cache write.
     */
    private String mDevice;
    private boolean mSync;
    private final long WAIT_TIME = 2000;
    private SharedPreferences mSharedPreferences;
    /**
     * Limits the rerun after a successful sync download to one, so the nested prepareConfig cannot
     * wait and recurse again.
     */
    private int mReprepareConfigCount = 0;
    /**
     * Set by the download thread on every 200 response, even when the parsed map is empty, and
     * never reset afterwards.
     */
    private boolean mRequestSuccess;

    /**
     * Without an application context the preferences stay null, which turns off both the device
     * comparison and the device write.
     */
    RemoteCompatItem(String url, String cacheFilePath, long refreshIntervalMs, CompatInfo config, String currentDevice, boolean waitServerResponse) {
        super(config);
        this.mUrl = url;
        this.mCachePath = cacheFilePath;
        this.mRefreshIntervalMs = refreshIntervalMs;
        this.mParser = config.parser;
        this.mInfoKey = config.key;
        this.mDevice = currentDevice;
        this.mSync = waitServerResponse;

        Context context = GlobalRef.applicationContext;
        if (context != null) {
            mSharedPreferences = context.getSharedPreferences("NERTC_SDK_DEVICE", Context.MODE_PRIVATE);
        }
        prepareConfig();

    }

    @Override
    public void prepareConfig() {
        if (mParser == null) {
            Trace.e(TAG, "prepare " + mInfoKey + " config error: no parser!");
            return;
        }
        if (StringUtils.isBlank(mUrl)) {
            Trace.e(TAG, "prepare " + mInfoKey + " config error: url is blank!");
            return;
        }
        if (StringUtils.isBlank(mCachePath)) {
            Trace.e(TAG, "prepare " + mInfoKey + " config error: cache path is blank!");
            return;
        }

        // The cache path is used as a directory, and the file inside it is named from the key plus
        // "_config".
        File configFile = new File(mCachePath, mInfoKey + "_config");
        long lastModifyTs = 0;
        // Stays 0 when there is no cache or reading it fails, and 0 is never 2329, so a refresh is
        // then always requested.
        int version = 0;
        String etag = null;
        boolean useGray = false;
        if (configFile.exists() && configFile.isFile() && configFile.canRead()) {
            // 尝试通过缓存文件补偿配置
            ObjectInputStream ois = null;
            try {
                long start = System.currentTimeMillis();
                ois = new ObjectInputStream(new FileInputStream(configFile));
                // The read order must match the writer below: int version, then UTF ETag, then the
                // map object.
                version = ois.readInt();
                etag = ois.readUTF();
                @SuppressWarnings("unchecked")
                Map<String, Object> info = (Map<String, Object>) ois.readObject();
                // A null map still records the cache timestamp but applies nothing.
                if (info == null) {
                    lastModifyTs = configFile.lastModified();
                    Trace.i(TAG, "prepare " + mInfoKey + " config from cache used " + (System.currentTimeMillis() - start) + " ms");
                } else {
                    @SuppressWarnings("unchecked")
                    Map<String, Object> config = (Map<String, Object>) info.get("default");
                    if (config != null) {
                        notifyConfigChange(config, false);
                    }
                    @SuppressWarnings("unchecked")
                    Map<String, Object> extra = (Map<String, Object>) info.get("extra");
                    if (extra != null && !extra.isEmpty()) {
                        // The extra section is applied only from a cache stamped 2329 under the
                        // key "official". Setting useGray also forces a refresh below.
                        if (version == 2329 && mInfoKey.equals("official")) {
                            useGray = true;
                            notifyConfigChange(extra, true);
                        }
                    }

                    lastModifyTs = configFile.lastModified();
                    Trace.i(TAG, "prepare " + mInfoKey + " config from cache used " + (System.currentTimeMillis() - start) + " ms");
                }
            } catch (Exception e) {
                Trace.e(TAG, "prepare " + mInfoKey + " config from cache error:" + e.getMessage());
                // Any read failure deletes the cache; lastModifyTs stays 0, so the age check below
                // requests a refresh.
                configFile.delete();
            } finally {
                CommonUtil.closeQuietly(ois);
            }
        }

        // 本地读取失败或者超出时间继续走网络下载流程
        long lastRefreshTime = System.currentTimeMillis() - lastModifyTs;
        // Example: with a 3600000 ms interval, a cache written 600000 ms ago with version 2329 and
        // no extra section does not refresh, unless the stored device name differs.
        boolean if_need_refresh = lastRefreshTime > mRefreshIntervalMs || version != 2329 || useGray;
        if (!if_need_refresh && mSharedPreferences != null) {
            // The "" default means a first run with a non-empty device name counts as a device
            // change.
            String preDevice = mSharedPreferences.getString(DEVICE_NAME, "");
            if (!preDevice.equals(mDevice)) {
                Trace.i(TAG, mInfoKey + " compat device changed so refresh pre device : " + preDevice + "   current: " + mDevice);
                if_need_refresh = true;
            }
        }
        Trace.i(TAG, mInfoKey + " compat need refresh : "+if_need_refresh +" (interval="+lastRefreshTime+", lastVer="+version+", currentVer=2329, gray="+useGray+")");
        if (if_need_refresh) {
            // The caller holds mLock until wait releases it, and the thread's notify also needs
            // mLock, so the notify cannot happen before the caller starts waiting.
            synchronized (mLock) {
                // Copied into an effectively final local so that the lambda can capture it.
                String currentEtag = etag;
                new Thread(() -> {
                    HttpURLConnection connection;
                    ObjectOutputStream oos = null;
                    try {
                        URL httpUrl = new URL(mUrl);
                        connection = (HttpURLConnection) httpUrl.openConnection();
                        // Only the connect timeout is set here; reading the response uses the
                        // connection's default.
                        connection.setConnectTimeout(5000);
                        if (StringUtils.isNotEmpty(currentEtag)) {
                            connection.setRequestProperty("If-None-Match", currentEtag);
                            Trace.i(TAG, "request new " + mInfoKey + " compat from server(" + currentEtag + ")");
                        }
                        int code = connection.getResponseCode();
                        if (code == HttpURLConnection.HTTP_OK) {
                            Trace.i(TAG, "parse server compat response.....");
                            Map<String, Object> info = mParser.parse(connection.getInputStream());
                            String eTag = connection.getHeaderField("ETag");
                            connection.disconnect();
                            // An empty parsed map leaves the existing cache untouched, yet the
                            // response still counts as a success below.
                            if (info.isEmpty()) {
                                Trace.i(TAG, "prepare " + mInfoKey + " config from server: flush error");
                            } else {
                                // 序列化缓存
                                if (configFile.exists() && !configFile.delete()) {
                                    Trace.e(TAG, "prepare " + mInfoKey + " config from server: delete old config error");
                                }
                                oos = new ObjectOutputStream(new FileOutputStream(configFile));
                                // Same layout the reader expects. A missing ETag header is written
                                // as "", and on the next request the isNotEmpty check then leaves
                                // out If-None-Match.
                                oos.writeInt(2329);
                                oos.writeUTF(eTag == null ? "" : eTag);
                                oos.writeObject(info);
                                oos.flush();
                                // The device name is saved only after the cache has been
                                // rewritten, so a failed write triggers another refresh for the
                                // new device.
                                if (mSharedPreferences != null && !TextUtils.isEmpty(mDevice)) {
                                    SharedPreferences.Editor editor = mSharedPreferences.edit();
                                    editor.putString(DEVICE_NAME, mDevice);
                                    editor.apply();
                                }
                                Trace.i(TAG, "prepare " + mInfoKey + " config from server: updated(" + eTag + ")");
                            }
                            mRequestSuccess = true;
                        } else if (code == HttpURLConnection.HTTP_NOT_MODIFIED) {
                            //返回304意味着走了本地缓存
                            configFile.setLastModified(System.currentTimeMillis());
                            // The touched timestamp restarts the refresh interval for later calls
                            // without rewriting the cache contents.
                            Trace.i(TAG, "prepare " + mInfoKey + " config from server: unmodified");
                        } else {
                            Trace.i(TAG, "prepare " + mInfoKey + " config from server: http error code " + code);
                        }
                    } catch (Exception e) {
                        Trace.e(TAG, "prepare " + mInfoKey + " config from server: " + e.getMessage());
                    } finally {
                        CommonUtil.closeQuietly(oos);

                        // Notifying in finally wakes the waiting caller on failures as well, not
                        // only on success, so it does not always sit out the full WAIT_TIME.
                        if (mSync) {
                            synchronized (mLock) {
                                Trace.i(TAG, "prepare " + mInfoKey + " config from server notify ");
                                mLock.notify();
                            }
                        }
                    }
                }).start();
                // 等待一定时间，如果有配置到则应用新配置
                if (mSync) {
                    try {
                        Trace.i(TAG, "prepare " + mInfoKey + " config from server wait: " + WAIT_TIME + " ms");
                        // wait releases mLock and returns on notify or after WAIT_TIME. If the
                        // download is slower, mRequestSuccess is still false, so no rerun happens
                        // in this call.
                        mLock.wait(WAIT_TIME);
                        if (mRequestSuccess && mReprepareConfigCount < 1) {
                            mReprepareConfigCount++;
                            // The rerun reads the freshly written cache and applies it while still
                            // holding the reentrant lock. The counter is raised first so that the
                            // nested call cannot rerun again.
                            prepareConfig();
                        }
                    } catch (InterruptedException e) {
                        // An interrupt only prints the stack trace, and the config already applied
                        // from the cache stays in place.
                        e.printStackTrace();
                    }
                }

            }
        } else {
            Trace.i(TAG, "onCached");
        }
    }

}
