/*
 * Data binding for a gift count cell: it writes the bound BatchInfo's num as text into titleText
 * and turns the checked flag into a press style on the root FrameLayout. Each setter stores its
 * value in a field inherited from BatchInfoBinding, sets a dirty bit under the object lock and
 * requests a rebind. executeBindings later takes and clears those bits and updates only the views
 * whose inputs changed. The constructor calls invalidateAll, so the first pass writes both views.
 */
package com.netease.lookabroad.gift.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.netease.cloudmusic.utils.ViewUtilsKt;
import com.netease.play.gift.meta.BatchInfo;

/**
 * Binds the BatchInfo count into titleText and the checked flag into the root view's press style.
 */
public class GiftCountBinding extends BatchInfoBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludedLayouts = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    private final FrameLayout mRootView;

    // flags: 0x1 checked, 0x2 batchInfo, 0x4 invalidate all, 0x8 / 0x10 checked false / true
    private long mDirtyFlags = -1;

    public GiftCountBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects two views from the inflated layout. Index 0 is the root FrameLayout
        // and index 1 is titleText, which the private constructor casts and passes on.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludedLayouts, sViewsWithIds));
    }

    private GiftCountBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
              , (TextView) bindings[1]
            );
        this.mRootView = (FrameLayout) bindings[0];
        // Once mapBindings has found the views by their tags, those tags are cleared, and
        // setRootTag then attaches this binding to the root.
        this.mRootView.setTag(null);
        this.titleText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This replaces the flags rather than ORing into them. 0x4 alone is enough because
                // both update masks in executeBindings (0x5 and 0x6) include it.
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
        if (com.netease.lookabroad.gift.BR.checked == variableId) {
            // A variable that is not a Boolean fails here with a ClassCastException. Ids other
            // than checked and batchInfo change nothing and make the method return false.
            setChecked((Boolean) variable);
        }
        else if (com.netease.lookabroad.gift.BR.batchInfo == variableId) {
            setBatchInfo((BatchInfo) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setBatchInfo(@Nullable BatchInfo BatchInfo) {
        this.mBatchInfo = BatchInfo;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(com.netease.lookabroad.gift.BR.batchInfo);
        super.requestRebind();
    }
    @Override
    public void setChecked(@Nullable Boolean Checked) {
        this.mChecked = Checked;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(com.netease.lookabroad.gift.BR.checked);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so field changes never trigger a rebind; only the
        // two setters do.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Flags are copied and cleared under the lock, so a setter that runs during this pass
            // marks a fresh bit that the next pass picks up.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean checked = mChecked;
        java.lang.String batchInfoNumJavaLangObjectNullStringNum = null;
        float checkedFloat0 = 0f;
        BatchInfo batchInfo = mBatchInfo;

        if ((dirtyFlags & 0x5L) != 0) {
            // read checked
            boolean checkedValue = ViewDataBinding.safeUnbox(checked);
            if((dirtyFlags & 0x5L) != 0) {
                if(checkedValue) {
                        // These extra bits go only into the local copy and are not read again in
                        // this method.
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }

            if (checkedValue) {
                // Example: checked true gives setPressStyle(root, 0, -1f), while false or null
                // leaves the value at 0f.
                checkedFloat0 = -1f;
            }
        }
        if ((dirtyFlags & 0x6L) != 0) {
                // read batchInfo.num
                batchInfoNumJavaLangObjectNullStringNum = java.lang.String.valueOf(batchInfo != null ? batchInfo.getNum() : 0);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            ViewUtilsKt.setPressStyle(this.mRootView, 0, checkedFloat0);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            TextViewBindingAdapter.setText(this.titleText, batchInfoNumJavaLangObjectNullStringNum);
        }
    }
}
