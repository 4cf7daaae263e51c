/*
 * Abstract data binding base that exposes a layout's root ConstraintLayout and its
 * FragmentContainerView as final public fields. A concrete subclass looks up both views and hands
 * them to the constructor, which stores them after the ViewDataBinding setup.
 */
package com.netease.lookabroad.user.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

public abstract class FragmentContainerBinding2 extends ViewDataBinding {

    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    @NonNull
    public final FragmentContainerView fragmentContainer;

    protected FragmentContainerBinding2(Object bindingComponent, View root, int localFieldCount
            , androidx.constraintlayout.widget.ConstraintLayout rootLayout
            , FragmentContainerView fragmentContainer
        ) {
        super(bindingComponent, root, localFieldCount);
        this.rootLayout = rootLayout;
        this.fragmentContainer = fragmentContainer;
    }


}
