package com.netease.lookabroad.appcommon.ui.widget;

import android.view.View;

public abstract class ViewBinder<T> {

    /**
     * Binds one view state onto its target view.
     */
    public abstract void bind(View target, T viewState);

    /**
     * Binds a section character, its sticky flag and the section title onto the target view.
     */
    public abstract void bindWithFlags(View target, char letter, boolean isSticky, String additionalTitle);
}
