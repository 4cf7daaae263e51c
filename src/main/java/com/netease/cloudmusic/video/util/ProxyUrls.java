package com.netease.cloudmusic.video.util;

import android.net.Uri;

import com.netease.cloudmusic.utils.PreferenceUtils;
import com.netease.cloudmusic.media.info.PlayableInfo;

import java.util.Locale;

/**
 * Builds the URLs through which remote videos play via a local HTTP proxy, whose port is read from
 * preferences.
 */
public class ProxyUrls {
    public static int getProxyPort() {
        return readProxyPort();
    }


    public static Uri buildVideoUri(PlayableInfo playableInfo) {
        if (playableInfo == null) return null;

        // Relative "video" URI whose query carries id, bitrate, length, type and videoUrl.
        // Uri.Builder encodes the values, and a null MIME type becomes the text null.
        Uri uri = Uri.parse("video")
                .buildUpon()
                .appendQueryParameter("id", playableInfo.getCacheKey())
                .appendQueryParameter("bitrate", "" + playableInfo.getBitrate())
                .appendQueryParameter("length", "" + playableInfo.getLength())
                .appendQueryParameter("type", "" + playableInfo.getMimeType())
                .appendQueryParameter("videoUrl", playableInfo.getUrl()).build();

        return uri;
    }

    // url served by the local caching proxy
    public static String buildProxyUrl(String url) {
        // Locale.US keeps the port in ASCII digits whatever the device locale.
        return String.format(Locale.US, "http://%s:%d/%s", "127.0.0.1", getProxyPort(), url);
    }


    public static int readProxyPort() {
        // Returns 0 when SERVER_LOCALPORT has not been stored.
        return PreferenceUtils.getPreferences().getInt("SERVER_LOCALPORT", 0);
    }


}
