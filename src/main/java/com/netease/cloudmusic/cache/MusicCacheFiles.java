/*
 * Keeps a disk cache of audio as a pair of files per track: a data file ending in ".uc!" and a
 * JSON index ending in ".idx!" that records the cached byte ranges, the total file size, bitrate,
 * id, a format version and a checksum over those fields. saveCacheInfo writes the index, and
 * loadCachedParts reads it back. The reader checks the checksum, checks that the index matches the
 * requested id and bitrate, and checks that the ranges fit inside the data file. Both methods
 * synchronize on the class, so an index is never read while it is being rewritten.
 */
package com.netease.cloudmusic.cache;

import android.util.Pair;

import com.netease.cloudmusic.common.AppContext;
import com.netease.cloudmusic.common.AppPaths;
import com.netease.cloudmusic.utils.FileUtils2;
import com.netease.cloudmusic.utils.IoUtils;
import com.netease.cloudmusic.utils.NeteaseMusicUtils;
import com.netease.cloudmusic.utils.StringUtils2;
import com.netease.cloudmusic.video.meta.FilePart;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class MusicCacheFiles {

    /**
     * Returns the cached ranges and the total file size, or an empty FilePart with 0 on any
     * failure: a missing data file, a blank or unparsable index, a checksum mismatch, a different
     * id or bitrate, or ranges reaching past the data on disk.
     */
    public synchronized static Pair<FilePart, Long> loadCachedParts(String id, int bitrate, String extra) {
        // A zero bitrate returns the empty result without touching the disk.
        if (bitrate == 0) {
            return Pair.create(new FilePart(), 0L);
        }

        File cache = new File(getCachePath(id, bitrate, extra));
        File idx = new File(getIndexPath(id, bitrate, extra));

        if (cache.exists()) {
            try {
                String json = FileUtils2.readText(idx.getAbsolutePath());
                if (StringUtils2.isBlank(json)) {
                    throw new JSONException("json empty, filepath");
                }

                JSONObject obj = new JSONObject(json);

                if (!isValidCacheInfo(obj)) {
                    throw new JSONException("json format error");
                }

                // A null id skips the id comparison, but the bitrate must always equal the stored
                // one.
                if ((id != null && !id.equals(obj.optString("id"))) || bitrate != obj.getInt("bitrate")) {
                    throw new FileNotFoundException("music cache file not match the current music");
                }

                FilePart parts = new FilePart(obj.getJSONArray("parts"));

                List<Pair<Long, Long>> pairs = parts.getPairs();
                // Only the last range is checked: if its second value is 4096 but the data file
                // holds 3000 bytes, the index is rejected.
                if (pairs.size() > 0) {
                    Pair<Long, Long> last = pairs.get(pairs.size() - 1);
                    if (last.second > cache.length()) {
                        throw new FileNotFoundException("music cache file not match the current music.");
                    }
                }

                return Pair.create(parts, obj.getLong("filesize"));
            } catch (IOException | JSONException | ClassCastException e) {
                e.printStackTrace();
            }
        }

        return Pair.create(new FilePart(), 0L);
    }

    /**
     * The fields are joined with no separator, for example id "42", version 1, filesize 5000 and
     * bitrate 128000 give "4215000" + parts + "128000", and the joined string is then digested.
     * The writer and the validator must pass the fields in the same order.
     */
    public static String computeChecksum(String id, int version, long filesize, String parts, int bitrate) {
        StringBuilder sb = new StringBuilder();
        sb.append(id);
        sb.append(version);
        sb.append(filesize);
        sb.append(parts);
        sb.append(bitrate);

        return NeteaseMusicUtils.digest(sb.toString());
    }

    /**
     * Same file name as getCachePath, but placed under the app's private cache directory instead
     * of AppPaths.audioCacheDir.
     */
    public static String getAppCachePath(String id, int bitrate, String extra) {
        return buildPath(AppContext.getContext().getCacheDir().getAbsolutePath(), id, bitrate, extra);
    }

    public static String getCachePath(String id, int bitrate, String extra) {
        return buildPath(AppPaths.audioCacheDir, id, bitrate, extra);
    }

    /**
     * The name is id + extra + bitrate + suffix, so dir "/c", id "42", extra "" and bitrate 128000
     * give "/c/42128000.uc!".
     */
    public static String buildPath(String dir, String id, int bitrate, String extra) {
        StringBuilder sb = new StringBuilder();
        sb.append(dir).append(File.separator);
        sb.append(buildFileName(id, bitrate, extra, true));
        return sb.toString();
    }

    /**
     * The index always lives in AppPaths.audioCacheDir, even when the data file is under
     * getAppCachePath.
     */
    public static String getIndexPath(String id, int bitrate, String extra) {
        StringBuilder sb = new StringBuilder();
        sb.append(AppPaths.audioCacheDir).append(File.separator);
        sb.append(buildFileName(id, bitrate, extra, false));
        return sb.toString();
    }

    /**
     * isCache picks the suffix, so the data file and its index share the same stem.
     */
    private static String buildFileName(String id, int bitrate, String extra, boolean isCache) {
        StringBuilder sb = new StringBuilder();
        sb.append(id)
                .append(extra)
                .append(bitrate)
                .append(isCache ? ".uc!" : ".idx!");
        return sb.toString();
    }

    /**
     * An empty FilePart writes nothing and leaves any existing index as it is.
     */
    public synchronized static void saveCacheInfo(String id, int bitrate, String extra, FilePart filePart, boolean saveRandom, long filesize) {
        if (filePart.getPairCount() == 0) {
            return;
        }

        FileWriter out = null;

        try {
            // with saveRandom, an existing index is only rewritten now and then
            File cachefile = new File(getIndexPath(id, bitrate, extra));
            // File.length() is 0 for a missing file, so the first index for a track is always
            // written.
            if (cachefile.length() > 0 && saveRandom) {
                // nextInt(5) yields 0 to 4, and 2, 3 and 4 skip the write, so an existing index is
                // rewritten about 2 times in 5.
                if (new Random().nextInt(5) > 1) {
                    // skip writing this time
                    return;
                }
            }
            // FileWriter truncates the index before the new JSON is written.
            out = new FileWriter(cachefile);

            JSONObject obj = new JSONObject();
            obj.put("parts", filePart.toJsonArray());
            obj.put("filesize", filesize);
            obj.put("bitrate", bitrate);
            obj.put("id", id);
            // The version must be positive for isValidCacheInfo to accept the index.
            obj.put("version", 1);
            // The checksum covers the parts array's JSON text, and the reader recomputes it from
            // the stored array's toString, so both sides must serialize the array identically.
            obj.put("md5", computeChecksum(id, obj.optInt("version"), filesize, filePart.toJsonArray().toString(), bitrate));
            out.write(obj.toString());
            out.flush();
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        } finally {
            IoUtils.closeQuietly(out);
        }
    }

    /**
     * Missing numeric fields default to -1 and fail the positive checks. The final check
     * recomputes the checksum from the stored fields and compares it with "md5", passing a missing
     * id as null.
     */
    public static boolean isValidCacheInfo(JSONObject obj) {
        return obj.optInt("version", -1) > 0
                && obj.optLong("filesize", -1) > 0
                && obj.optInt("bitrate", -1) > 0
                && obj.optJSONArray("parts") != null
                && obj.optJSONArray("parts").length() >= 0
                && computeChecksum(obj.optString("id", null),
                obj.optInt("version"),
                obj.optLong("filesize"),
                obj.optJSONArray("parts").toString(),
                obj.optInt("bitrate")).equals(obj.optString("md5"));
    }
}
