/*
 * Loads a compatibility config map from a local file through the item's parser and passes its
 * "default" section to notifyConfigChange with false, keeping a serialized cache beside the source
 * file so the file is not reparsed each time. The constructor calls prepareConfig once, after the
 * path, parser and key are set, because it reads all three. The cache holds the source file's
 * lastModified timestamp and then the whole parsed map. It is reused only while that timestamp
 * still matches; otherwise the source is parsed again and the cache is rewritten.
 */
package com.netease.lava.nertc.compat.info;

import android.os.SystemClock;

import com.netease.lava.api.Trace;
import com.netease.lava.base.util.StringUtils;
import com.netease.lava.nertc.base.CommonUtil;
import com.netease.lava.nertc.compat.parser.Parser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Map;

public class FileCompatItem extends CompatItem {
    private static final String TAG = "Compat";
    private final String mFilePath;
    private final Parser mParser;
    private final String mInfoKey;

    FileCompatItem(String filePath, CompatInfo config) {
        super(config);
        this.mFilePath = filePath;
        this.mParser = config.parser;
        this.mInfoKey = config.key;
        prepareConfig();

    }

    @Override
    public void prepareConfig() {
        // A missing parser, a blank path or an unreadable source file only logs; no config is
        // applied and nothing is thrown.
        if (mParser == null) {
            Trace.e(TAG, "prepare " + mInfoKey + " config error: no parser!");
            return;
        }
        if (StringUtils.isBlank(mFilePath)) {
            Trace.e(TAG, "prepare " + mInfoKey + " config error: file path is blank!");
            return;
        }
        // elapsedRealtime is monotonic, so the logged duration is not affected by wall-clock
        // changes.
        long start = SystemClock.elapsedRealtime();
        File file = new File(mFilePath);
        if (file.exists() && file.isFile() && file.canRead()) {
            // 尝试通过缓存文件补偿配置
            File parent = file.getParentFile();
            // The cache sits in the source file's directory, named from the key; for example, key
            // "official" gives "official_config".
            File configFile = new File(parent, mInfoKey + "_config");
            if (configFile.exists() && configFile.isFile() && configFile.canRead()) {
                ObjectInputStream ois = null;
                try {
                    ois = new ObjectInputStream(new FileInputStream(configFile));
                    // If the stored timestamp differs from the source file's current lastModified,
                    // the stream is closed in finally and control falls through to reparse the
                    // file and rewrite the cache.
                    long ts = ois.readLong();
                    // 对比上次时间戳决定是否使用缓存
                    if (file.lastModified() == ts) {
                        @SuppressWarnings("unchecked")
                        Map<String, Object> info = (Map<String, Object>) ois.readObject();
                        if (info != null) {
                            @SuppressWarnings("unchecked")
                            Map<String, Object> config = (Map<String, Object>) info.get("default");
                            if (config != null) {
                                notifyConfigChange(config, false);
                            }
                        }
                        Trace.i(TAG, "prepare " + mInfoKey + " config from cache used " + (SystemClock.elapsedRealtime() - start) + " ms");
                        // Returning here skips both the parse and the cache rewrite below.
                        return;
                    }
                } catch (IOException | ClassNotFoundException e) {
                    // A truncated or unreadable cache is deleted so that the parse below rebuilds
                    // it from the source file.
                    configFile.delete();
                    Trace.e(TAG, "prepare " + mInfoKey + " config from cache error: exception " + e.getMessage());
                } finally {
                    CommonUtil.closeQuietly(ois);
                }
            }
            ObjectOutputStream oos = null;
            try {
                Map<String, Object> info = mParser.parse(mFilePath);
                if (info != null) {
                    @SuppressWarnings("unchecked")
                    Map<String, Object> config = (Map<String, Object>) info.get("default");
                    if (config != null) {
                        notifyConfigChange(config, false);
                    }
                }
                // 序列化缓存起来
                if (configFile.exists()) {
                    configFile.delete();
                }
                oos = new ObjectOutputStream(new FileOutputStream(configFile));
                // The order must match the reader above: the timestamp comes first, then the map.
                // The map is written even when the parser returned null.
                oos.writeLong(file.lastModified());
                oos.writeObject(info);
                oos.flush();
                Trace.i(TAG, "prepare " + mInfoKey + " config from file used " + (SystemClock.elapsedRealtime() - start) + " ms");
            } catch (IOException e) {
                // An IOException from the parse or from the cache write is only logged. Any config
                // already passed to notifyConfigChange stays applied.
                Trace.e(TAG, "prepare " + mInfoKey + " config from file error: " + e.getMessage());
            } finally {
                CommonUtil.closeQuietly(oos);
            }
        } else {
            Trace.e(TAG, "prepare " + mInfoKey + " config error: file error!");
        }
    }
}
