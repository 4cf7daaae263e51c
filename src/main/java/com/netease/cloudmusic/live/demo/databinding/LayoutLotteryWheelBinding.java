/*
 * Holds the views of the lottery-wheel entry (a root container, the entry view and its title)
 * without binding any value to them. The wheel model can be set and is stored, but no dirty bit,
 * change notice or rebind follows, and executeBindings only clears the flags.
 */
package com.netease.cloudmusic.live.demo.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.netease.cloudmusic.live.demo.BR;
import com.netease.cloudmusic.live.demo.R;
import com.netease.cloudmusic.live.demo.bottom.wheel.ui.WheelEntryView;
import com.netease.cloudmusic.live.demo.module.binding.WheelViewModel;

public class LayoutLotteryWheelBinding extends WheelEntranceBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;

    @Nullable
    private static final SparseIntArray VIEWS_WITH_IDS;

    static {
        VIEWS_WITH_IDS = new SparseIntArray();
        VIEWS_WITH_IDS.put(R.id.wheel_entry, 1);
        // mapBindings fills three slots: the root at index 0 and these two id-mapped views at 1
        // and 2.
        VIEWS_WITH_IDS.put(R.id.wheel_title, 2);
    }

    @NonNull
    private final ConstraintLayout mboundView0;

    public LayoutLotteryWheelBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, INCLUDES, VIEWS_WITH_IDS));
    }
    private LayoutLotteryWheelBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The base constructor takes the title first and the entry second, so slot 2 is passed
        // before slot 1.
        super(bindingComponent, root, 0
                , (TextView) bindings[2]
                , (WheelEntryView) bindings[1]
                );
        // The root container is kept here because the base class has no field for it.
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // The first pass requested here only resets the flags, so hasPendingBindings returns false
        // after it.
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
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
        if (BR.wheelItem == variableId) {
            setWheelItem((WheelViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setWheelItem(@Nullable WheelViewModel WheelItem) {
        // Only stores the model; executeBindings never reads it, so the views do not change when
        // it is set.
        this.mWheelItem = WheelItem;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // nothing in this layout is bound; only the pending state is cleared
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
