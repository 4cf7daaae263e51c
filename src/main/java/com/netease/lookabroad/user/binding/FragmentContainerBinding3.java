/*
 * Exposes a layout's single FragmentContainerView as a final field, assigned once after the base
 * constructor records the root view and the local field count.
 */
package com.netease.lookabroad.user.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

public abstract class FragmentContainerBinding3 extends ViewDataBinding {

    @NonNull
    public final FragmentContainerView fragmentContainer;

    protected FragmentContainerBinding3(Object bindingComponent, View root, int localFieldCount, FragmentContainerView fragmentContainer) {
        super(bindingComponent, root, localFieldCount);
        this.fragmentContainer = fragmentContainer;
    }
}
