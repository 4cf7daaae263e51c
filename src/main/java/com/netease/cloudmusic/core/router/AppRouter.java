/*
 * Root URI handler whose constructor builds a fixed chain of three child handlers. They are a
 * page-annotation handler at priority 300, a URI-annotation handler at 200 and a start handler at
 * -100. The first two come from protected factory methods, so a subclass can replace either one.
 * RouterInit creates the only instance shown and passes it to Router.init.
 */
package com.netease.cloudmusic.core.router;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import com.sankuai.waimai.router.common.PageAnnotationHandler;
import com.sankuai.waimai.router.common.StartUriHandler;
import com.sankuai.waimai.router.common.UriAnnotationHandler;
import com.sankuai.waimai.router.core.RootUriHandler;

@RestrictTo(RestrictTo.Scope.LIBRARY)
class AppRouter extends RootUriHandler {
    private final PageAnnotationHandler primaryInterceptor;
    private final UriAnnotationHandler secondaryInterceptor;

    public AppRouter(
            Context context,
            @Nullable String nbMonitorUrlPattern,
            @Nullable String assetsListPath
    ) {
        super(context);
        // The factory methods are called from this constructor. An override therefore runs before
        // any field initializers of the subclass, and those fields are still at their default
        // values.
        primaryInterceptor = createPrimaryInterceptor();
        secondaryInterceptor = createSecondaryInterceptor(nbMonitorUrlPattern, assetsListPath);
        addChildHandler(primaryInterceptor, 300);
        addChildHandler(secondaryInterceptor, 200);
        // StartUriHandler is created directly and is not overridable; it has the lowest priority
        // of the three.
        addChildHandler(new StartUriHandler(), -100);
    }

    @NonNull
    protected PageAnnotationHandler createPrimaryInterceptor() {
        return new PageAnnotationHandler();
    }

    @NonNull
    protected UriAnnotationHandler createSecondaryInterceptor(@Nullable String nbMonitorUrlPattern, @Nullable String assetsListPath) {
        // Both arguments are passed through unchanged and may be null; RouterInit passes null for
        // assetsListPath.
        return new UriAnnotationHandler(nbMonitorUrlPattern, assetsListPath);
    }
}
