/*
 * Abstract binding base that keeps the root LinearLayout in a public final field and passes the
 * component, root view and local field count on to ViewDataBinding.
 */
package com.netease.cloudmusic.live.hybrid.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class HybridBindingBase extends ViewDataBinding {
    @NonNull
    public final LinearLayout rootLayout;

    protected HybridBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
            LinearLayout rootLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
    }
}
