/*
 * Binds one product row. setItem and setSelected each store a value, set a dirty bit and request a
 * rebind, and executeBindings applies only the parts whose bits are set. The item's coin count
 * goes to one text view, its currency and price are joined with a space into a second, and the
 * selected flag goes to the container through LevelSelectedBindings. Flags are changed, and read
 * and cleared, under a lock on the binding itself.
 */
package com.netease.lookabroad.payimpl.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.netease.lookabroad.payimpl.PayPropertyIds;

public class ProductItemBindingImpl extends ProductItemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final android.widget.TextView coinNumView;
    @NonNull
    private final android.widget.TextView priceView;

    public ProductItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: the container at 0, the coin count at 1 and the price at 2, with no
        // included layouts and no id-based lookups.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ProductItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[0]
            );
        this.container.setTag(null);
        this.coinNumView = (android.widget.TextView) bindings[1];
        this.coinNumView.setTag(null);
        this.priceView = (android.widget.TextView) bindings[2];
        this.priceView.setTag(null);
        setRootTag(root);
        // Starts with a full invalidation, so the first rebind sets every view from whatever item
        // and selected hold at that time.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // mDirtyFlags begins as all ones, and this replaces it with 0x4, the bit that both
                // masks in executeBindings include.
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
            setItem((com.netease.lookabroad.pay.ProductItem) variable);
        }
        else if (PayPropertyIds.selected == variableId) {
            setSelected((java.lang.Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable com.netease.lookabroad.pay.ProductItem Item) {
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
            // The flags are copied and reset in one locked step, so a setter that runs during the
            // rest of this method sets a fresh bit and gets its own rebind.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.netease.lookabroad.pay.ProductItem Item = mItem;
        java.lang.String ItemCurrency = null;
        java.lang.String ItemPrice = null;
        java.lang.String ItemCoinNum = null;
        java.lang.Boolean Selected = mSelected;
        java.lang.String ItemCurrencyItemPrice = null;
        boolean SelectedBoolean = false;

        // Example: an item with currency USD and price 4.99 gives USD 4.99. A null currency
        // becomes the word null through String.valueOf, and a null item gives null null, because
        // the concatenation runs outside the null check.
        if ((dirtyFlags & 0x5L) != 0) {

                if (Item != null) {
                    // read Item.currency
                    ItemCurrency = Item.getCurrency();
                    // read Item.price
                    ItemPrice = Item.getPrice();
                    // read Item.coinNum
                    ItemCoinNum = Item.getCoinNum();
                }


                // read (String.valueOf(Item.currency) + " ") + (Item.price)
                ItemCurrencyItemPrice = (String.valueOf(ItemCurrency) + " ") + (ItemPrice);
        }
        // With flags of 0x1 from setItem alone, 0x6 & 0x1 is 0, so the container's selection state
        // is left as it was. A null selected value unboxes to false.
        if ((dirtyFlags & 0x6L) != 0) {

                // read ViewDataBinding.safeUnbox(Selected)
                SelectedBoolean = ViewDataBinding.safeUnbox(Selected);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            com.netease.lookabroad.pay.LevelSelectedBindings.setLevelSelected(this.container, SelectedBoolean);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.coinNumView, ItemCoinNum);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.priceView, ItemCurrencyItemPrice);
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
