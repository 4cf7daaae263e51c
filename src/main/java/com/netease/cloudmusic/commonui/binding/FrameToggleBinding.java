/*
 * Binds a checked flag to the press style of the toggle's root frame. setChecked stores the
 * Boolean in the inherited flag field, marks dirty bit 1 and requests a rebind; invalidateAll sets
 * bit 2 instead. executeBindings snapshots and clears the bits under the lock. When either bit is
 * set, it unboxes the flag, picks an alpha and passes it to ViewUtilsKt.setPressStyle on the
 * frame. setVariable routes the checked id to setChecked and rejects all others.
 */
package com.netease.cloudmusic.commonui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.netease.cloudmusic.commonui.BrowserViewIds;
import com.netease.cloudmusic.utils.ViewUtilsKt;

public class FrameToggleBinding extends BooleanLabelBinding {
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Bit 1 marks a changed checked value and bit 2 a full invalidation. The initial -1 keeps the
     * binding pending until the constructor resets it.
     */
    private long dirtyFlags = -1L;
    @NonNull
    private final FrameLayout frameLayout;

    static {
        sViewsWithIds.put(BrowserViewIds.label, 1);
    }

    public FrameToggleBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, includedLayouts, sViewsWithIds));
    }

    public void setChecked(@Nullable Boolean checked) {
        // Writes the inherited field before marking dirty so the next executeBindings reads the
        // new value.
        flag = checked;
        synchronized (this) {
            dirtyFlags |= 1L;
        }

        notifyPropertyChanged(com.netease.cloudmusic.commonui.BR.checked);
        super.requestRebind();
    }

    protected void executeBindings() {
        // Copying and zeroing under the same lock means a setter running during this pass sets
        // bits that the next pass will see, rather than having them wiped.
        long dirtyFlags = 0L;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        boolean checked = false;
        float alpha = 0.0F;
        Boolean flag = this.flag;
        long flags = dirtyFlags & 3L;

        if (flags != 0L) {
            // safeUnbox turns a null flag into false, so a cleared value renders as unchecked.
            checked = ViewDataBinding.safeUnbox(flag);
            if (flags != 0L) {
                dirtyFlags |= checked ? 8L : 4L;
            }

            // Example: setChecked(true) sets bit 1, so dirtyFlags & 3 is 1, checked is true and
            // alpha is -1.0F. With null or false the alpha is -0.0F.
            alpha = checked ? -1.0F : -0.0F;
        }

        if ((dirtyFlags & 3L) != 0L) {
            ViewUtilsKt.setPressStyle(this.frameLayout, 1, alpha);
        }
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    public void invalidateAll() {
        synchronized (this) {
            // Assigning 2 rather than OR-ing is enough, because bit 2 alone passes the mask of 3
            // and forces the press-style update.
            this.dirtyFlags = 2L;
        }

        this.requestRebind();
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (com.netease.cloudmusic.commonui.BR.checked == variableId) {
            // The cast throws ClassCastException if a non-Boolean value arrives under this id.
            setChecked((Boolean) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    private FrameToggleBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (TextView) bindings[1]);
        this.frameLayout = (FrameLayout) bindings[0];
        // Clears the tag mapBindings read from the root frame before setRootTag records this
        // binding on the root view.
        this.frameLayout.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }
}
