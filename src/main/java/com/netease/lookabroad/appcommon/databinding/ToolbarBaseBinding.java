/*
 * Holds the toolbar view of toolbar layouts. Subclasses such as ToolbarEmptyBindingImpl resolve it
 * from their view tree and pass it to this constructor, which stores it in a final field.
 */
package com.netease.lookabroad.appcommon.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.netease.cloudmusic.ui.NeteaseMusicToolbar;

public abstract class ToolbarBaseBinding extends ViewDataBinding {

    protected ToolbarBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
            , NeteaseMusicToolbar toolbar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.toolbar = toolbar;
    }

    @NonNull
    public final NeteaseMusicToolbar toolbar;
}
