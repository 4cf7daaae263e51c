/*
 * Recognises media CDN host names and rewrites them for data-package mode. toCdnUrl acts only
 * while NetworkManager says hosts should be replaced. isCdnHost accepts both the plain and the
 * c-suffixed forms, or uses the regex from the NetworkFacade config when one is set.
 */
package com.netease.cloudmusic.network.utils;

import android.text.TextUtils;

import com.netease.cloudmusic.network.NetworkFacade;
import com.netease.cloudmusic.network.datapackage.NetworkManager;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HostUtils {
    public static final Pattern cdnHostPattern = Pattern.compile("^(m|v|sv|s|d|p)(\\d+).(music|mosi).126.net$|^vodkgeyttp(\\d+).vod.126.net$");

    // Appends "c" to the number in the host name, e.g. m1 -> m1c.
    public static String toCdnUrl(String host) {
        if (!isDataPackageEnabled()) {
            // Returns null rather than the input when the mode is off or the host does not match,
            // so callers need a null check.
            return null;
        }
        Matcher matcher = cdnHostPattern.matcher(host);
        if (matcher.matches()) {
            int groupIndex = 2;
            // Group 2 is null when the vodkgeyttp alternative matched, so the number comes from
            // group 4. Example: for vodkgeyttp12.vod.126.net, group 4 is "12" at 10 to 12, giving
            // vodkgeyttp12c.vod.126.net.
            if (matcher.group(2) == null) {
                groupIndex = 4;
            }
            String replacement = matcher.group(groupIndex) + "c";
            int start = matcher.start(groupIndex);
            int end = matcher.end(groupIndex);
            return host.substring(0, start) + replacement + host.substring(end);
        }
        return null;
    }

    public static boolean isCdnHost(String host) {
        String customPattern;
        if (NetworkFacade.getInstance() != null) {
            customPattern = NetworkFacade.getInstance().getConfig().getCdnHostRegex();
        } else {
            customPattern = null;
        }
        // An empty or missing configured regex falls back to the built-in pattern, whose c? also
        // accepts hosts already rewritten by toCdnUrl.
        if (TextUtils.isEmpty(customPattern)) {
            if (host == null || !host.matches("^(m|v|sv|s|d|p)(\\d+)c?.(music|mosi).126.net$|^vodkgeyttp(\\d+)c?.vod.126.net$")) {
                return false;
            }
            return true;
        }
        // A configured regex replaces the built-in one entirely rather than adding to it.
        return host != null && host.matches(customPattern);
    }

    public static boolean isSupportedHost(String host) {
        // Also accepts one fixed host, compared exactly and case-sensitively.
        return isCdnHost(host) || "nim-nosdn.netease.im".equals(host);
    }

    public static boolean isDataPackageEnabled() {
        return NetworkManager.getInstance().shouldReplaceHost();
    }
}
