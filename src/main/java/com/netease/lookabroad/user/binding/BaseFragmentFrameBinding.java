/*
 * Holds four views of a fragment frame layout: a fragment container, a frame container, a close
 * view and a linear content layout, each assigned once by the protected constructor. No inflate
 * helper or bindable variable is declared here, so instances come only from a concrete subclass.
 */
package com.netease.lookabroad.user.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

public abstract class BaseFragmentFrameBinding extends ViewDataBinding {
    @NonNull
    public final FragmentContainerView fragmentContainer;
    @NonNull
    public final FrameLayout frameContainer;
    @NonNull
    public final View close;
    @NonNull
    public final LinearLayout fragmentContent;
    protected BaseFragmentFrameBinding(Object _bindingComponent, View _root, int _localFieldCount, FragmentContainerView fragmentContainer, FrameLayout frameContainer, View close, LinearLayout fragmentContent) {
        super(_bindingComponent, _root, _localFieldCount);
        this.fragmentContainer = fragmentContainer;
        this.frameContainer = frameContainer;
        this.close = close;
        this.fragmentContent = fragmentContent;
    }
}
