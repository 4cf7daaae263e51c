/*
 * Binds the label layout, whose root is the label TextView itself, and has no variables. No views
 * are mapped by id, so mapBindings fills a one-slot array and the root becomes label. The
 * constructor calls invalidateAll, and the pass that follows gives the label a solid
 * labelBackground fill with an 18.0 radius through ViewUtils.setCommonBackground. Later passes do
 * nothing until the flag is set again.
 */
package com.netease.cloudmusic.live.demo.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.netease.cloudmusic.live.demo.R;
import com.netease.cloudmusic.shape.ShapesKt;
import com.netease.cloudmusic.utils.ViewUtils;

public class LiveLabelBindingImpl extends LiveLabelBinding {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // No view needs an id lookup, so this map is null and only the tagged root is collected.
        sViewsWithIds = null;
    }

    public LiveLabelBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 1 is the array size, because the root label at index 0 is the only bound view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }

    private LiveLabelBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (TextView) bindings[0]
        );
        this.label.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Setting 0x1 rather than OR-ing is enough here, because 0x1 is the only flag this
            // binding has.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x1L) != 0) {

            // The color is resolved through the label view each time the flag is set, then wrapped
            // in a solid shape for ViewUtils.
            ViewUtils.setCommonBackground(this.label, ShapesKt.solidColor(getColorFromResource(this.label, R.color.labelBackground)), 18.0F);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
