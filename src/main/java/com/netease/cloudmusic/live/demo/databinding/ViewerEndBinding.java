/*
 * Abstract binding for the viewer end fragment layout, holding its app bar, collapsing toolbar and
 * recycler, plus two included bindings for the header and toolbar content. The static inflate
 * methods inflate LayoutIds.kl_layout_viewer_end_fragment with no parent and cast the result, so
 * the caller must attach the returned root itself.
 */
package com.netease.cloudmusic.live.demo.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.netease.cloudmusic.live.demo.LayoutIds;

public abstract class ViewerEndBinding extends ViewDataBinding {
    // views
    @NonNull
    public final com.google.android.material.appbar.AppBarLayout appBar;
    @NonNull
    public final EndPanelBinding endHeader;
    @NonNull
    public final ProfileGuideBinding endToolbar;
    @NonNull
    public final com.netease.cloudmusic.live.demo.end.ui.recycler.ViewerEndRecyclerView recycler;
    @NonNull
    public final com.google.android.material.appbar.CollapsingToolbarLayout toolbar;

    /**
     * Parameter order differs from field order: subclasses must pass toolbar before recycler and
     * endToolbar last.
     */
    protected ViewerEndBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.google.android.material.appbar.AppBarLayout appBar
        , EndPanelBinding endHeader
        , com.google.android.material.appbar.CollapsingToolbarLayout toolbar
        , com.netease.cloudmusic.live.demo.end.ui.recycler.ViewerEndRecyclerView recycler
        , ProfileGuideBinding endToolbar
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.appBar = appBar;
        this.endHeader = endHeader;
        this.toolbar = toolbar;
        this.recycler = recycler;
        this.endToolbar = endToolbar;
    }

    @NonNull
    public static ViewerEndBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ViewerEndBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // With no parent and attachToRoot false, layout params from a parent are not applied to
        // the returned root.
        return (ViewerEndBinding)inflateInternal(inflater, LayoutIds.kl_layout_viewer_end_fragment, null, false, component);
    }

}
