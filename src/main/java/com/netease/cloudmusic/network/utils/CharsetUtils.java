package com.netease.cloudmusic.network.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.netease.cloudmusic.common.AppContext;
import com.netease.cloudmusic.network.headers.HttpHeaders;
import com.netease.cloudmusic.utils.DomainConfig;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.ResponseBody;

/**
 * Helpers of the request layer: body charsets, urls with query parameters, request builders with
 * headers, the packet-encryption switch and the device's proxy/VPN state.
 */
public class CharsetUtils {

    /** The body's declared charset, UTF-8 when it names none. */
    public static Charset getCharset(@Nullable ResponseBody body) {
        MediaType type = body == null ? null : body.contentType();
        return type == null ? StandardCharsets.UTF_8 : type.charset(StandardCharsets.UTF_8);
    }

    /** Packet encryption: on in release builds; debug builds follow the saved domain config. */
    public static boolean isEncryptionEnabled() {
        return DomainConfig.isEncryptionSaved();
    }

    /** Whether a debug build encrypts request params (the same switch). */
    public static boolean shouldEncryptParams() {
        return isEncryptionEnabled();
    }

    /** Whether a debug build decrypts responses (the same switch). */
    public static boolean isDebugDecryptEnabled() {
        return isEncryptionEnabled();
    }

    /** The url with the params appended as query parameters. */
    public static String buildUrl(String url, @Nullable Map<String, String> params) {
        if (params == null || params.isEmpty()) {
            return url;
        }
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        return builder.build().toString();
    }

    /** An upload url with a scheme (https when it has none). */
    public static String formatUrl(String url) {
        if (TextUtils.isEmpty(url) || Uri.parse(url).getScheme() != null) {
            return url;
        }
        return "https://" + (url.startsWith("//") ? url.substring(2) : url);
    }

    public static Request.Builder createRequestBuilder(@Nullable HttpHeaders headers) {
        Request.Builder builder = new Request.Builder();
        if (headers != null && headers.headersMap != null) {
            for (Map.Entry<String, String> entry : headers.headersMap.entrySet()) {
                builder.header(entry.getKey(), entry.getValue());
            }
        }
        return builder;
    }

    /** The system http proxy as host:port, empty when there is none. */
    public static String getProxyInfo() {
        String host = System.getProperty("http.proxyHost");
        if (TextUtils.isEmpty(host)) {
            return "";
        }
        String port = System.getProperty("http.proxyPort");
        return TextUtils.isEmpty(port) ? host : host + ":" + port;
    }

    public static boolean isProxyUsed() {
        return !TextUtils.isEmpty(getProxyInfo());
    }

    public static boolean isVpnUsed() {
        ConnectivityManager manager = (ConnectivityManager) AppContext.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        Network network = manager.getActiveNetwork();
        NetworkCapabilities capabilities = network == null ? null : manager.getNetworkCapabilities(network);
        return capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN);
    }
}
