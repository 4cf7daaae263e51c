/*
 * Builds a retry request by adding an X-NAPM-RETRY header of the form reason_count to a
 * caller-supplied OkHttp builder. If OkHttp rejects that value, it logs a dev statistic and tries
 * the cause's simple class name or a fixed fallback. If that is also rejected, it builds without
 * the header. The value finally chosen is logged at debug level.
 */
package com.netease.cloudmusic.network.utils;

import androidx.annotation.Nullable;

import com.netease.cloudmusic.common.ServiceLocator2;
import com.netease.cloudmusic.core.statistic.IStatistic;

import java.io.IOException;

import okhttp3.Request;

public class RetryUtils {
    public static Request buildRetryRequest(Request.Builder builder, String reason, int retryCount) {
        return buildRetryRequestWithError(builder, reason, retryCount, null);
    }

    public static Request buildRetryRequestWithError(Request.Builder builder, String reason, int retryCount, @Nullable IOException cause) {
        String headerValue;
        Request request;
        // A null builder gives a null request, so callers must check the result.
        if (builder == null) {
            return null;
        }
        try {
            // Example: reason "timeout" with count 2 gives the header value timeout_2.
            headerValue = escapeNonAscii(reason + "_" + retryCount);
            request = builder.addHeader("X-NAPM-RETRY", headerValue).build();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            IStatistic statistic = ServiceLocator2.getService(IStatistic.class);
            statistic.logDevBI("retryexception", "value", reason);
            if (cause != null) {
                // Fallback values come from a class name or a constant, so they hold only plain
                // identifier characters.
                headerValue = cause.getClass().getSimpleName();
            } else {
                headerValue = "illegalArgumentException";
            }
            try {
                request = builder.addHeader("X-NAPM-RETRY", headerValue).build();
            } catch (IllegalArgumentException e2) {
                e2.printStackTrace();
                statistic.logDevBI("retryexception", "value", "null");
                // Last resort: the request is built from whatever the builder already holds, and
                // the logged value becomes "null".
                request = builder.build();
                headerValue = "null";
            }
        }
        CloudLogger.logDebugTagged("RetryUtils", "url: " + request.url() + ", retryType:" + headerValue);
        return request;
    }

    // Escapes control characters (except tab) and non-ASCII characters as \\u sequences.
    private static String escapeNonAscii(String value) {
        StringBuffer stringBuffer = new StringBuffer();
        int length = value.length();
        for (int i = 0; i < length; i++) {
            char ch = value.charAt(i);
            if ((ch > 31 || ch == '\t') && ch < 127) {
                stringBuffer.append(ch);
            } else {
                stringBuffer.append("\\u" + Integer.toHexString(ch));
            }
        }
        return stringBuffer.toString();
    }
}
