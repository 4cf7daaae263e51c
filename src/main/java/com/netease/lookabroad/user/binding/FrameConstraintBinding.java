/*
 * Abstract binding base holding a FrameLayout and a root ConstraintLayout as final public fields,
 * filled by the constructor. RoundedLayoutBinding supplies the FrameLayout from the
 * fragment_container id and the ConstraintLayout from the layout root.
 */
package com.netease.lookabroad.user.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class FrameConstraintBinding extends ViewDataBinding {

    @NonNull
    public final FrameLayout frameLayout;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    protected FrameConstraintBinding(Object bindingComponent, View root, int localFieldCount
        , FrameLayout frameLayout
        , androidx.constraintlayout.widget.ConstraintLayout rootLayout
    ) {
        super(bindingComponent, root, localFieldCount);
        this.frameLayout = frameLayout;
        this.rootLayout = rootLayout;
    }

}
