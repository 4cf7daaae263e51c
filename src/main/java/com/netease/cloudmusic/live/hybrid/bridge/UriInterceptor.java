/*
 * Single-method contract that decides from a Uri whether to handle it.
 */
package com.netease.cloudmusic.live.hybrid.bridge;

import android.net.Uri;

public interface UriInterceptor {
    boolean shouldHandleUri(Uri method);
}
