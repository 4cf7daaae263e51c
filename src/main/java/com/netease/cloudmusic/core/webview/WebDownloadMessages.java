/*
 * Holds Android string resource ids for a web view title and a download message.
 */
package com.netease.cloudmusic.core.webview;

public final class WebDownloadMessages {
    public static final int webViewTitleRes = R.string.webViewTitle;
    public static final int webViewMessageRes = R.string.downloadMessage;
}
