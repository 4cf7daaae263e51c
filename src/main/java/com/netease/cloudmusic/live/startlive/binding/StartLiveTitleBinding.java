/*
 * Abstract holder for the title text view and root ConstraintLayout of LayoutIds.startLiveTitle,
 * with no bindable variables. The concrete subclass, such as StartLiveTitleLayoutBinding, supplies
 * both views.
 */
package com.netease.cloudmusic.live.startlive.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.netease.cloudmusic.live.startlive.LayoutIds;

public abstract class StartLiveTitleBinding extends ViewDataBinding {
    @NonNull
    public final AppCompatTextView titleView;
    @NonNull
    public final ConstraintLayout rootLayout;

    protected StartLiveTitleBinding(Object _bindingComponent, View _root, int _localFieldCount
        , AppCompatTextView titleView, ConstraintLayout rootLayout
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleView = titleView;
        this.rootLayout = rootLayout;
    }
    /**
     * root and attachToRoot go straight to the inflater: passing a parent with false sizes the
     * layout from root without adding it, and true adds it at once.
     */
    @NonNull
    public static StartLiveTitleBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Variant taking an explicit binding component, which may be null.
     */
    @NonNull
    @Deprecated
    public static StartLiveTitleBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<StartLiveTitleBinding>inflateInternal(inflater, LayoutIds.startLiveTitle, root, attachToRoot, component);
    }
}
