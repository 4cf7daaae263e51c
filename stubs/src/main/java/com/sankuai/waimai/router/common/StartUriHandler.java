// Stand-in for the router library's StartUriHandler: the last handler, which opens the uri with an
// ACTION_VIEW intent when some activity takes it.
package com.sankuai.waimai.router.common;

import android.content.Intent;

import androidx.annotation.NonNull;

import com.sankuai.waimai.router.activity.ActivityHandler;
import com.sankuai.waimai.router.core.UriCallback;
import com.sankuai.waimai.router.core.UriHandler;
import com.sankuai.waimai.router.core.UriRequest;

public class StartUriHandler extends UriHandler {
    @Override
    protected boolean shouldHandle(@NonNull UriRequest request) {
        return true;
    }

    @Override
    protected void handleInternal(@NonNull UriRequest request, @NonNull UriCallback callback) {
        Intent intent = new Intent(Intent.ACTION_VIEW, request.getUri());
        int code = ActivityHandler.startActivity(request, intent);
        if (code == 404) {
            callback.onNext();
        } else {
            callback.onComplete(code);
        }
    }
}
