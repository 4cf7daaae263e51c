/*
 * Holds the four views of a coordinator-based content layout: a top frame, the coordinator, the
 * frame layout subclass that serves as the root, and a footer view. No data is bound, so the
 * binding only exposes these views to callers through its final fields.
 */
package com.netease.cloudmusic.commonui.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;

import com.netease.cloudmusic.ui.FitSystemWindowHackFrameLayout2;

public abstract class ContentCoordinatorBinding extends ViewDataBinding {

    @NonNull
    public final FrameLayout topLayout;

    @NonNull
    public final CoordinatorLayout coordinatorLayout;

    @NonNull
    public final FitSystemWindowHackFrameLayout2 hackLayout;

    @NonNull
    public final View footerView;

    protected ContentCoordinatorBinding(Object _bindingComponent, View _root, int _localFieldCount, FrameLayout topLayout, CoordinatorLayout coordinatorLayout, FitSystemWindowHackFrameLayout2 hackLayout, View footerView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.topLayout = topLayout;
        this.coordinatorLayout = coordinatorLayout;
        this.hackLayout = hackLayout;
        this.footerView = footerView;
    }
}
