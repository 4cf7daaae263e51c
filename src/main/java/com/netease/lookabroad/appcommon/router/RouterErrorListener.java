/*
 * Completion listener for router requests that turns a failure into a readable message and reports
 * it. onError prefers the message stored on the request and otherwise falls back to a string
 * resource chosen by the status code. It appends the code and the request URI, shows the result as
 * a toast on debug setups and always sends it to the analytics log. onMessage only logs, and only
 * in debuggable builds, while onSuccess does nothing.
 */
package com.netease.lookabroad.appcommon.router;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.netease.cloudmusic.common.AppContext;
import com.netease.cloudmusic.utils.AppUtils;
import com.netease.cloudmusic.utils.StringUtils2;
import com.netease.cloudmusic.utils.ToastUtils;
import com.netease.lookabroad.appcommon.StringRes2;
import com.netease.lookabroad.appcommon.statistic.BiLog;
import com.sankuai.waimai.router.core.UriRequest;
import com.sankuai.waimai.router.core.Debugger;
import com.sankuai.waimai.router.core.OnCompleteListener;

import java.util.Arrays;

public class RouterErrorListener implements OnCompleteListener {
    @Override
    public void onMessage(Object... msg) {
        if (AppUtils.isDebuggable()) {
            // All message parts are joined into one line, separated by "|".
            Log.e("RouterListener", "router error:" + (StringUtils2.join(Arrays.asList(msg), "|")));
        }
    }

    @Override
    public void onError(@NonNull UriRequest request, int code) {
        String errorMessage = request.getStringField("com.sankuai.waimai.router.core.error.msg", null);
        // The stored message is used when it is non-empty, and both null and "" fall through to
        // the code-based text.
        if (TextUtils.isEmpty(errorMessage)) {
            // Example: code 404 with no stored message picks the not-found string, and any code
            // other than 404 or 403, such as 500, picks the unknown-error string.
            switch (code) {
                case 404:
                    errorMessage = AppContext.getApplication().getResources().getString(StringRes2.routerNotFound); break;
                case 403:
                    errorMessage = AppContext.getApplication().getResources().getString(StringRes2.routerForbidden); break;
                default:errorMessage = AppContext.getApplication().getResources().getString(StringRes2.routerUnknownError);
            }
        }
        // Example: the not-found text for a request gains "(404)" and then the request URI on a
        // new line.
        errorMessage = errorMessage + "(" + code + ")";
        errorMessage = errorMessage + "\n" + request.getUri().toString();
        // The toast needs both a debuggable build and Debugger.isEnableDebug(); the log below is sent in every
        // case.
        if (AppUtils.isDebuggable() && Debugger.isEnableDebug()) {
            ToastUtils.show(errorMessage);
        }
        BiLog.Companion.logValues("defaultRouterError", errorMessage);
    }

    @Override
    public void onSuccess(@NonNull UriRequest uriRequest) {

    }
}
