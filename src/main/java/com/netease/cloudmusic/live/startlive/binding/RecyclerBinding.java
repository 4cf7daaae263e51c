/*
 * Declares the typed binding for the recycler layout, which exposes its single NovaRecyclerView
 * and has no bindable variables. Both inflate methods build the layout with no parent and cast the
 * result to this type. The one-argument form uses DataBindingUtil's default component.
 */
package com.netease.cloudmusic.live.startlive.binding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.netease.cloudmusic.common.nova.widget.NovaRecyclerView;
import com.netease.cloudmusic.live.startlive.LayoutIds;

public abstract class RecyclerBinding extends ViewDataBinding {

    /**
     * The implementing subclass supplies the field count and the recycler view after it maps the
     * layout.
     */
    protected RecyclerBinding(Object object, View view, int localFieldCount, NovaRecyclerView recyclerView) {
        super(object, view, localFieldCount);
        this.recyclerView = recyclerView;
    }

    @NonNull
    public static RecyclerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static RecyclerBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // The layout is not attached, so the caller must add the returned binding's root view
        // itself.
        return (RecyclerBinding) ViewDataBinding.inflateInternal(inflater, LayoutIds.recycler, null, false, component);
    }

    @NonNull
    public final NovaRecyclerView recyclerView;

}
