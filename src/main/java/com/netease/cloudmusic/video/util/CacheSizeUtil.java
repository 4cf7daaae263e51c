package com.netease.cloudmusic.video.util;

import android.net.Uri;

import com.netease.cloudmusic.media.info.PlayableInfo;

/**
 * Derives a video's playback URL and its cache, preload and download sizes from the frame height.
 */
public class CacheSizeUtil {


    /**
     * Local media keeps its own URL, and remote media is wrapped as a video URI and routed through
     * the local proxy. Returns an empty string for null input or when no URI is built.
     */
    public static String getPlayUrl(PlayableInfo playableInfo) {
        String playUrl = "";
        if (playableInfo == null) {
            return "";
        }
        if (playableInfo.isLocal()) {
            playUrl = playableInfo.getUrl();
        } else {
            Uri uri = ProxyUrls.buildVideoUri(playableInfo);
            if (uri != null) {
                playUrl = ProxyUrls.buildProxyUrl(uri.toString());
            }

        }
        return playUrl;
    }

    /** How far ahead of the read position the download may run. */
    public static long getDownloadLimit(int height) {
        return getPreloadSize(height);
    }

    /** Once a read is this close to the limit, the limit moves on. */
    public static long getDownloadThreshold(int height) {
        return getDownloadLimit(height) / 10;
    }

    /**
     * Half the cache size. For a 720-high video, 47185920 / 2 = 23592960 bytes, and the download
     * threshold is a tenth of that, 2359296 bytes.
     */
    public static long getPreloadSize(int height){
        return getCacheSizeForHeight(height) /2;
    }



    /**
     * Bands are half-open: 479 gives 20 MB, 480 gives 30 MB, and 1080 or more gives 60 MB. The int
     * products stay in range, the largest being 62914560.
     */
    public static long getCacheSizeForHeight(int height) {
        if (height < 480) {
            return 20 * 1024 * 1024;
        } else if (height < 720) {
            return 30 * 1024 * 1024;
        } else if (height < 1080) {
            return 45 * 1024 * 1024;
        } else {
            return 60 * 1024 * 1024;
        }
    }


}
