/*
 * Binds a layout whose only tracked view is the root RelativeLayout, with no variables and no
 * observed fields. Its sole job is to apply a press style to that root on the first rebind after
 * construction, and again after any later invalidateAll.
 */
package com.netease.cloudmusic.live.startlive.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.netease.cloudmusic.utils.ViewUtilsKt;

public class StartLiveProgressBinding extends StartLiveRootBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    /**
     * Only bit 0x1 is used, and it means everything must be rebound.
     */
    private long mDirtyFlags = -1L;

    public StartLiveProgressBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // One slot: the root layout, found by its binding tag.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private StartLiveProgressBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (RelativeLayout) bindings[0]
            );
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 1L;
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

    /**
     * There are no bindable variables, so the id and value are ignored and true is returned for
     * any id.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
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
        // Because nothing else sets a dirty bit, setPressStyle runs only after invalidateAll; the
        // arguments 1 and -1.0F are passed unchanged to ViewUtilsKt.
        if ((dirtyFlags & 0x1L) != 0) {
                    ViewUtilsKt.setPressStyle(
                        this.rootLayout,
                        1,
                        -1.0F
                    );
        }
    }
}
