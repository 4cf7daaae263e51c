/*
 * Concrete binding for a layout with a LinearLayout root, an ImageView and a TextView. It maps the
 * three views, hands the two children to ImageTextItemBinding and tracks only whether a rebind is
 * pending, with no expressions to evaluate.
 */
package com.netease.cloudmusic.common.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.netease.cloudmusic.common.ViewIds;

public class ImageTextItemBindingImpl extends ImageTextItemBinding {

    @Nullable
    private static final IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewIdMap = new SparseIntArray();
    // views
    @NonNull
    private final LinearLayout root;

    static {
        // Slots index the array from mapBindings, where 0 is the root, so ViewIds.image lands at 1
        // and ViewIds.text at 2, matching the casts in the private constructor.
        viewIdMap.put(ViewIds.image, 1);
        viewIdMap.put(ViewIds.text, 2);
    }

    /**
     * Starts at -1, so a binding is pending from construction until executeBindings sets it to 0.
     */
    private long dirtyFlags = -1L;

    public ImageTextItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 3 sizes that array for the root plus the two mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, includes, viewIdMap));
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1;
        }
        this.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    private ImageTextItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (ImageView) bindings[1]
                , (TextView) bindings[2]
        );
        this.root = (LinearLayout) bindings[0];
        // Clears the root's tag, then setRootTag records this binding on it, and invalidateAll
        // queues the first rebind.
        this.root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
