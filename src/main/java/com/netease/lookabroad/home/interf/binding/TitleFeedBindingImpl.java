package com.netease.lookabroad.home.interf.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.netease.lookabroad.home.interf.BR;

public class TitleFeedBindingImpl extends TitleFeedBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public TitleFeedBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private TitleFeedBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        // sViewsWithIds is null, so both views are found by their tags. Both tags are cleared
        // here.
        this.titleText.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Flag 1 (0x2) means invalidate-all and is kept apart from the uiMeta flag.
                // executeBindings tests both through mask 0x3.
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
        // Any id other than BR.uiMeta returns false, telling the caller the variable is not
        // handled here.
        if (BR.uiMeta == variableId) {
            setUiMeta((com.netease.lookabroad.home.meta.CommonTitleMeta) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setUiMeta(@Nullable com.netease.lookabroad.home.meta.CommonTitleMeta uiMeta) {
        this.uiMeta = uiMeta;
        synchronized(this) {
            // The OR keeps a pending invalidate-all bit. It is set under the same lock
            // executeBindings uses to take and clear the flags.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.uiMeta);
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
            // The flags are copied and cleared in one step, so a change that arrives during
            // binding sets a new bit and schedules another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.netease.lookabroad.home.meta.CommonTitleMeta uiMeta = this.uiMeta;
        int titleResId = 0;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null uiMeta, titleResId stays 0 and 0 is still passed to setText.
                if (uiMeta != null) {
                    // read uiMeta.titleRes
                    titleResId = uiMeta.getTitleRes();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            this.titleText.setText(titleResId);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): uiMeta
        flag 1 (0x2L): null
    flag mapping end*/
}
