/*
 * Binds a confirm dialog layout of five views (root ConstraintLayout, cancel text, tips text,
 * credit text, confirm button) and gives two of them rounded backgrounds. The layout has no
 * variables and no observed fields, so all binding work happens in one pass that runs after a full
 * invalidation. The constructor maps the views into a five-slot array, hands them to
 * ProfileCardBinding2, clears the root and cancel tags, then calls invalidateAll. That call sets
 * bit 0x1 and schedules executeBindings, which clears the bit and builds both backgrounds.
 */
package com.netease.lookabroad.user.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.netease.cloudmusic.ui.button.CommonButton;
import com.netease.lookabroad.user.ColorRes2;
import com.netease.lookabroad.user.ViewResourceIds;

public class DialogProfileEditExitConfirmBinding extends ProfileCardBinding2 {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Maps view ids to their slots in the bindings array: tipsText 2, creditText 3,
        // confirmButton 4. Slots 0 (root) and 1 (cancel) are not listed; they are the views whose
        // tags the constructor clears after mapping.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewResourceIds.tipsText, 2);
        sViewsWithIds.put(ViewResourceIds.creditText, 3);
        sViewsWithIds.put(ViewResourceIds.confirmButton, 4);
    }

    public DialogProfileEditExitConfirmBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size 5 covers slots 0–4, which the private constructor casts and passes to the
        // base class.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private DialogProfileEditExitConfirmBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means nothing is observed, which is why onFieldChange below
        // always returns false.
        super(bindingComponent, root, 0
                , (TextView) bindings[1]
                , (CommonButton) bindings[4]
                , (TextView) bindings[3]
                , (ConstraintLayout) bindings[0]
                , (TextView) bindings[2]
        );
        this.cancelButton.setTag(null);
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Sets bit 0x1 so the first executeBindings builds the backgrounds.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // A plain assignment rather than an OR is enough because bit 0x1 is the only flag.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Only this binding's own flags are checked; there are no included bindings to ask.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // The layout declares no variables, so nothing is stored and the result is true for every
        // id.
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
        synchronized (this) {
            // Reading and clearing under the same lock as invalidateAll means an invalidation
            // arriving after this point sets the bit again and gets its own pass instead of being
            // lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Only the initial all-ones value or invalidateAll sets this bit, so the backgrounds are
        // rebuilt on full invalidations only.
        if ((dirtyFlags & 0x1L) != 0) {
            // The cancel button gets a solid dialogBackground fill combined with a stroke of width
            // 1f in the buttonStroke color, and corner radius 30f.
            com.netease.cloudmusic.utils.ViewUtils.setCommonCornerBackground(this.cancelButton, com.netease.cloudmusic.shape.ShapesKt.combine(com.netease.cloudmusic.shape.ShapesKt.solidColor(androidx.databinding.ViewDataBinding.getColorFromResource(this.cancelButton, ColorRes2.dialogBackground)), com.netease.cloudmusic.shape.ShapesKt.strokeWidth(androidx.databinding.ViewDataBinding.getColorFromResource(this.cancelButton, ColorRes2.buttonStroke), 1f)), com.netease.cloudmusic.shape.ShapesKt.cornerRadius(30f)
            );
            // The root gets a solid dialogBackground fill only, with the smaller corner radius
            // 20f.
            com.netease.cloudmusic.utils.ViewUtils.setCommonCornerBackground(this.rootLayout, com.netease.cloudmusic.shape.ShapesKt.solidColor(androidx.databinding.ViewDataBinding.getColorFromResource(this.rootLayout, ColorRes2.dialogBackground)), com.netease.cloudmusic.shape.ShapesKt.cornerRadius(20f)
            );
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
