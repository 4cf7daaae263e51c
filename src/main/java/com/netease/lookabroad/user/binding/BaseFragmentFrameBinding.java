package com.netease.lookabroad.user.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

/**
 * Holds the same two containers as AccountBindBinding but has no inflate helper of its own.
 */
public abstract class BaseFragmentFrameBinding extends ViewDataBinding {
    @NonNull
    public final FragmentContainerView fragmentContainer;
    @NonNull
    public final FrameLayout frameContainer;
    protected BaseFragmentFrameBinding(Object _bindingComponent, View _root, int _localFieldCount, FragmentContainerView fragmentContainer, FrameLayout frameContainer) {
        super(_bindingComponent, _root, _localFieldCount);
        this.fragmentContainer = fragmentContainer;
        this.frameContainer = frameContainer;
    }
}
