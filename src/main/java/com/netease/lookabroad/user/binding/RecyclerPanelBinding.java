/*
 * Holds a panel's title text, image button and NovaRecyclerView as final references, assigned once
 * after the base constructor records the root view and the local field count.
 */
package com.netease.lookabroad.user.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.netease.cloudmusic.common.nova.widget.NovaRecyclerView;

public abstract class RecyclerPanelBinding extends ViewDataBinding {

    @NonNull
    public final ImageButton button;
    @NonNull
    public final NovaRecyclerView recycler;
    @NonNull
    public final TextView title;

    protected RecyclerPanelBinding(Object bindingComponent, View root, int localFieldCount, ImageButton button, NovaRecyclerView recycler, TextView title) {
        super(bindingComponent, root, localFieldCount);
        this.button = button;
        this.recycler = recycler;
        this.title = title;
    }
}
