/*
 * Abstract binding that exposes one FragmentContainerView from its layout; subclasses locate the
 * view and hand it to the constructor.
 */
package com.netease.lookabroad.user.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

public abstract class FragmentContainerBaseBinding extends ViewDataBinding {

    @NonNull
    public final FragmentContainerView fragmentContainer;

    protected FragmentContainerBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , FragmentContainerView fragmentContainer
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.fragmentContainer = fragmentContainer;
    }
}
