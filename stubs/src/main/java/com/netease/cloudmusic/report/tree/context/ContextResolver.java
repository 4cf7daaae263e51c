/*
 * Stand-in for the maker's report SDK context resolver (not available): the activity a view
 * belongs to (through wrapped contexts).
 */
package com.netease.cloudmusic.report.tree.context;

import android.view.View;

import androidx.annotation.Nullable;

import com.netease.cloudmusic.debug.tracking.exposure.ContextUtils;

public final class ContextResolver {
    private static final ContextResolver INSTANCE = new ContextResolver();

    public static ContextResolver getInstance() {
        return INSTANCE;
    }

    @Nullable
    public Object resolve(@Nullable View view) {
        return view == null ? null : ContextUtils.findActivity(view.getContext());
    }
}
