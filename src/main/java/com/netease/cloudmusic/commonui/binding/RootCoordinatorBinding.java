/*
 * Holds the five views of a coordinator-based root layout: top and bottom frames, the coordinator,
 * the frame layout subclass that serves as the root, and a footer view. No data is bound; callers
 * reach the views through these final fields, which the implementation fills once from the
 * inflated hierarchy.
 */
package com.netease.cloudmusic.commonui.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;

import com.netease.cloudmusic.ui.FitSystemWindowHackFrameLayout2;

public abstract class RootCoordinatorBinding extends ViewDataBinding {

    @NonNull
    public final FrameLayout topLayout;

    @NonNull
    public final FrameLayout bottomLayout;

    @NonNull
    public final CoordinatorLayout coordinatorLayout;

    @NonNull
    public final FitSystemWindowHackFrameLayout2 hackLayout;

    @NonNull
    public final View footerView;

    protected RootCoordinatorBinding(Object _bindingComponent, View _root, int _localFieldCount, FrameLayout topLayout, FrameLayout bottomLayout, CoordinatorLayout coordinatorLayout, FitSystemWindowHackFrameLayout2 hackLayout, View footerView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.topLayout = topLayout;
        this.bottomLayout = bottomLayout;
        this.coordinatorLayout = coordinatorLayout;
        this.hackLayout = hackLayout;
        this.footerView = footerView;
    }
}
