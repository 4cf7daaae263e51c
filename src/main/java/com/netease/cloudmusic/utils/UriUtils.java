/*
 * Builds image CDN URLs and appends image-processing query parameters to them. buildImageUrl turns
 * a numeric id into a URL on one of the imageHosts. The appending methods first check isCdnHost
 * and return other URLs unchanged. isCdnHost matches the URL's host against defaultHosts plus any
 * suffixes from an ExtraDomainProvider set through setDomainProvider.
 */
package com.netease.cloudmusic.utils;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

public class UriUtils {
    /**
     * Optional source of extra host suffixes; while it is null, only defaultHosts count.
     */
    private static ExtraDomainProvider domainProvider;
    public static List<String> imageHosts;
    public static String[] defaultHosts;

    static {
        UriUtils.imageHosts = new ArrayList<String>(4);
        UriUtils.defaultHosts = new String[]{"media-cdn.example", "portal-site.example"};
        // Fills imageHosts with p1 to p4 on the media CDN in that order, so index 0 is p1.
        for (int i = 1; i <= 4; ++i) {
            UriUtils.imageHosts.add(String.format("p%d.media-cdn.example", i));
        }
    }

    public UriUtils() {
        super();
    }

    public static String buildImageUrl(final long docId) {
        // Only debuggable builds check the id: a negative id throws and zero only logs; release
        // builds pass any value on.
        if (AppUtils.isDebuggable() && docId <= 0L) {
            if (docId < 0L) {
                throw new IllegalArgumentException("docId can't be < 0: " + docId);
            }
            Log.e("createImageUrl", "docId can't be = 0");
        }
        final String imageId = NeteaseMusicUtils.encryptId(String.valueOf(docId));
        final int domainShard = Math.abs((int) (docId % 2L));
        return String.format("http://%s/", new Object[]{ UriUtils.imageHosts.get(domainShard) }) + imageId + '/' + docId + ".jpg";
    }

    public static String buildImageUrl(final String docId) {
        // Null or non-numeric text makes parseLong throw NumberFormatException, which yields an
        // empty string.
        try {
            return buildImageUrl(Long.parseLong(docId));
        }
        catch (NumberFormatException e) {
            return "";
        }
    }

    public static Uri appendImageParams(Uri uri, final int width, final int height, final int quality, final String cropPolicy) {
        if (!isCdnHost(uri)) {
            return uri;
        }
        final Set<String> params = uri.getQueryParameterNames();
        final Uri.Builder builder = uri.buildUpon();
        // Each parameter is added only when the URI lacks it, so values already in the URL win.
        if (params == null || !params.contains("imageView")) {
            builder.appendQueryParameter("imageView", "1");
        }
        if (width > 0 && height > 0) {
            final StringBuilder sb = new StringBuilder();
            sb.append(width);
            String crop;
            if (TextUtils.isEmpty(cropPolicy)) {
                crop = "z";
            }
            else {
                crop = cropPolicy;
            }
            // The thumbnail value is width, crop letter and height; e.g. 200, 100 and no policy
            // give "200z100". It is added only when both sizes are positive.
            final String thumbnail = sb.append(crop).append(height).toString();
            if (params == null || !params.contains("thumbnail")) {
                builder.appendQueryParameter("thumbnail", thumbnail);
            }
        }
        if (params == null || !params.contains("type")) {
            builder.appendQueryParameter("type", "webp");
        }
        if (params == null || !params.contains("quality")) {
            // Quality 0 means 80.
            builder.appendQueryParameter("quality", "" + ((quality == 0) ? 80 : quality) + "");
        }
        return builder.build();
    }

    public static String addImageParams(final String url, final int width, final int height, final int quality, final String cropPolicy) {
        // URLs carrying "?webpunableparams=true" get jpeg parameters; all others, including null,
        // get webp.
        if (!TextUtils.isEmpty(url) && url.contains("?webpunableparams=true")) {
            return appendJpegParams(url, width, height, quality, cropPolicy);
        }
        return appendWebpParams(url, width, height, quality, cropPolicy);
    }

    private static String appendParams(final String url, final int width, final int height, final int quality, final String cropPolicy, final String type) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        if (!isCdnHost(Uri.parse(url))) {
            return url;
        }
        final boolean hasParam = url.indexOf("?") != -1;
        final StringBuilder urlBuilder = new StringBuilder(url + (hasParam ? "&" : "?") + "imageView=1");
        if (width > 0 && height > 0) {
            urlBuilder.append("&thumbnail=" + width + (TextUtils.isEmpty(cropPolicy) ? "z" : cropPolicy) + height);
        }
        return urlBuilder.append("&type=" + type + "&quality=" + ((quality == 0) ? 80 : quality) + "").toString();
    }

    public static String appendJpegParams(final String url, final int width, final int height, final int quality, final String cropPolicy) {
        return appendParams(url, width, height, quality, cropPolicy, "jpeg");
    }

    public static String addThumbnailParams(final String url, final int width, final int height) {
        return addThumbnailParams(url, width, height, 0);
    }

    public static String addThumbnailParams(final String url, final int width, final int height, final int quality) {
        // Always uses crop "z"; the three-argument form also gives quality 80.
        return addImageParams(url, width, height, quality, "z");
    }

    private static String appendWebpParams(final String url, final int width, final int height, final int quality, final String format) {
        return appendParams(url, width, height, quality, format, "webp");
    }

    public static boolean isCdnHost(final Uri uri) {
        if (uri == null) {
            return false;
        }
        final String host = uri.getHost();
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        // Rebuilt on every call, so domains from the provider are read fresh each time; matching
        // is by suffix, so subdomains such as p1.media-cdn.example match media-cdn.example.
        final List<String> hosts = new ArrayList<String>(Arrays.asList(UriUtils.defaultHosts));
        if (UriUtils.domainProvider != null) {
            hosts.addAll(UriUtils.domainProvider.getDomains());
        }
        for (final String domain : hosts) {
            if (host.endsWith(domain)) {
                return true;
            }
        }
        return false;
    }

    public static void setDomainProvider(final ExtraDomainProvider domainProvider) {
        UriUtils.domainProvider = domainProvider;
    }
}
