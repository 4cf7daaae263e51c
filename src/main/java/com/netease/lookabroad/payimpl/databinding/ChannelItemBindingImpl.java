/*
 * Binds one channel row. setItem and setSelected each store a value, set a dirty bit and request a
 * rebind, and executeBindings later applies only the parts whose bits are set. The item's name
 * goes to a text view and its icon to a drawee image view, while the selected flag goes to the
 * container through LevelSelectedBindings. Flag updates and the read-and-clear in executeBindings
 * both lock on the binding itself, so a write made between them is not lost.
 */
package com.netease.lookabroad.payimpl.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.netease.lookabroad.payimpl.PayPropertyIds;

public class ChannelItemBindingImpl extends ChannelItemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final com.netease.cloudmusic.ui.CommonSimpleDraweeView iconView;
    @NonNull
    private final android.widget.TextView nameView;

    public ChannelItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Finds the three bound views (container, icon and name) in the inflated tree and puts
        // them in a three-slot array; there are no included layouts and no id-based lookups.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ChannelItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[0]
            );
        // Clears the tag on each located view once it is stored. It then ties the binding to the
        // root and marks everything dirty, so the first rebind shows the initial values.
        this.container.setTag(null);
        this.iconView = (com.netease.cloudmusic.ui.CommonSimpleDraweeView) bindings[1];
        this.iconView.setTag(null);
        this.nameView = (android.widget.TextView) bindings[2];
        this.nameView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x4 forces a full rebind: both masks used in executeBindings include it, so
                // every view is updated even when the item and selected bits are clear.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (PayPropertyIds.item == variableId) {
            setItem((com.netease.lookabroad.pay.ChannelItem) variable);
        }
        else if (PayPropertyIds.selected == variableId) {
            setSelected((java.lang.Boolean) variable);
        }
        else {
            // Any other id leaves the binding untouched and returns false.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable com.netease.lookabroad.pay.ChannelItem Item) {
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(PayPropertyIds.item);
        super.requestRebind();
    }
    @Override
    public void setSelected(@Nullable java.lang.Boolean Selected) {
        this.mSelected = Selected;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(PayPropertyIds.selected);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String ItemName = null;
        java.lang.String ItemIcon = null;
        java.lang.Boolean Selected = mSelected;
        com.netease.lookabroad.pay.ChannelItem Item = mItem;
        boolean SelectedBoolean = false;

        // Example: after only setSelected, the flags are 0x2, so 0x5 & 0x2 is 0 and the name and
        // icon are skipped, while the 0x6 checks below pass. A null item still rebinds both views,
        // with null text and a null icon.
        if ((dirtyFlags & 0x5L) != 0) {

                if (Item != null) {
                    // read Item.name
                    ItemName = Item.getName();
                    // read Item.icon
                    ItemIcon = Item.getIcon();
                }
        }
        // safeUnbox turns a null selected value into false, so the container is shown unselected
        // until a value is set.
        if ((dirtyFlags & 0x6L) != 0) {

                // read ViewDataBinding.safeUnbox(Selected)
                SelectedBoolean = ViewDataBinding.safeUnbox(Selected);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            com.netease.lookabroad.pay.LevelSelectedBindings.setLevelSelected(this.container, SelectedBoolean);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            com.netease.lookabroad.appcommon.ui.BindingAdapters.setDraweeSrc(this.iconView, ItemIcon);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameView, ItemName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): selected
        flag 2 (0x4L): null
    flag mapping end*/
}
