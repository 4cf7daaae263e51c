// Stand-in for the router library's PageAnnotationHandler (routes declared as pages). The app declares no
// page routes (no page tables are generated), so it takes no request.
package com.sankuai.waimai.router.common;

import androidx.annotation.NonNull;

import com.sankuai.waimai.router.core.UriCallback;
import com.sankuai.waimai.router.core.UriHandler;
import com.sankuai.waimai.router.core.UriRequest;

public class PageAnnotationHandler extends UriHandler {
    @Override
    protected boolean shouldHandle(@NonNull UriRequest request) {
        return false;
    }

    @Override
    protected void handleInternal(@NonNull UriRequest request, @NonNull UriCallback callback) {
        callback.onNext();
    }
}
