/*
 * Exposes the one recycler view of a list layout, which is also the layout's root, as a final
 * field set by the subclass constructor.
 */
package com.netease.lookabroad.appcommon.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.netease.cloudmusic.common.framework2.base.CommonRecyclerView;

public abstract class RecyclerViewBinding extends ViewDataBinding {

    protected RecyclerViewBinding(Object _bindingComponent, View _root, int _localFieldCount
            , CommonRecyclerView recyclerView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerView = recyclerView;
    }

    @NonNull
    public final CommonRecyclerView recyclerView;

}
