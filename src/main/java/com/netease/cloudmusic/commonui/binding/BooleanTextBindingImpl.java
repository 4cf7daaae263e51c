/*
 * Applies the flag to the root frame layout. Each change sets a dirty bit and schedules a rebind;
 * executeBindings later reads the flag and passes -1 or -0 to setPressStyle. The dirty bits are
 * read and written under the binding's lock, and executeBindings takes and clears the whole set at
 * once. Bit 0x1 marks a flag change and bit 0x2 a full invalidation.
 */
package com.netease.cloudmusic.commonui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.netease.cloudmusic.utils.ViewUtilsKt;

public class BooleanTextBindingImpl extends BooleanTextBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // The label is found by its view id and stored in slot 1; slot 0 holds the root.
        sViewsWithIds.put(com.netease.cloudmusic.commonui.BrowserViewIds.label, 1);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout rootLayout;

    public BooleanTextBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root and fills a two-slot array, which the private constructor
        // then unpacks.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private BooleanTextBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            );
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        // The root's tag is cleared once mapping has located it; setRootTag then stores this
        // binding on the root.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so bit 0x2 alone means everything must be rebound.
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
        // Unknown ids return false, so the caller can tell this layout has no such variable.
        if (com.netease.cloudmusic.commonui.BindingVariables.flag == variableId) {
            setFlag((java.lang.Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setFlag(@Nullable java.lang.Boolean Flag) {
        this.flag = Flag;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(com.netease.cloudmusic.commonui.BindingVariables.flag);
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
        float angle = 0.0f;
        java.lang.Boolean flag = this.flag;
        boolean flagBoolean = false;

        if ((dirtyFlags & 0x3L) != 0) {

                    // A null flag unboxes to false, so null and false give the same result.
                    flagBoolean = androidx.databinding.ViewDataBinding.safeUnbox(flag);
                if((dirtyFlags & 0x3L) != 0) {
                    if(flagBoolean) {
                            dirtyFlags |= 0x8L;
                    }
                    else {
                            dirtyFlags |= 0x4L;
                    }
                }

            // Example: flag true gives -1.0, and false or null gives -0.0.
            angle = ((flagBoolean) ? (-1.0f) : (-0.0f));
        }
        if ((dirtyFlags & 0x3L) != 0) {
            ViewUtilsKt.setPressStyle(this.rootLayout, 1, angle);
        }
    }
    // pending change bits; all set means every binding is dirty
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
