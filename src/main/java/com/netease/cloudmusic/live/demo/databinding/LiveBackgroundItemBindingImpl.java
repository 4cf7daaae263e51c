/*
 * Binds the item layout, which has no variables. The constructor maps the layout's views into an
 * array, hands them to the parent and schedules one full bind. On that first executeBindings pass,
 * flag bit 0x1 is set, so the background view gets a card-colored solid fill with 8.0 corners and
 * the icon gets a press drawable built from a drawable resource. After that pass the flags are
 * zero, so later passes touch nothing until invalidateAll sets the bit again.
 */
package com.netease.cloudmusic.live.demo.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import com.netease.cloudmusic.live.demo.R;
import com.netease.cloudmusic.live.demo.binding3.BindingAdapters;
import com.netease.cloudmusic.shape.ShapesKt;
import com.netease.cloudmusic.utils.ViewUtils;

public class LiveBackgroundItemBindingImpl extends LiveBackgroundItemBinding {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The badge is found by its id rather than by a binding tag, so mapBindings places it at
        // index 3 of the array.
        sViewsWithIds.put(R.id.badge, 3);
    }

    // views
    @NonNull
    private final ConstraintLayout root;

    public LiveBackgroundItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 4 is the size of the bindings array: root at 0, background at 1, icon at 2 and badge
        // at 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private LiveBackgroundItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (View) bindings[1]
                , (ImageView) bindings[2]
                , (TextView) bindings[3]
        );
        // These views carried binding tags that mapBindings used to locate them; resetting the
        // tags to null leaves them free for other uses.
        this.background.setTag(null);
        this.icon.setTag(null);
        this.root = (ConstraintLayout) bindings[0];
        this.root.setTag(null);
        setRootTag(root);
        // Marking everything dirty here means the styled background and icon appear on the first
        // pass even though no variable is ever set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x1 is the only flag in this binding and stands for the constant expressions,
            // which are rebound once per invalidation.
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
            // The flags are copied and cleared under the lock, so an invalidateAll that arrives
            // during this pass sets the bit again for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x1L) != 0) {

            // The card color is read through the background view at bind time, then wrapped in a
            // solid shape with an 8.0 corner radius before ViewUtils applies it.
            ViewUtils.setCommonCornerBackground(this.background, ShapesKt.solidColor(getColorFromResource(this.background, R.color.cardBackground)).withCorner(ShapesKt.cornerRadius(8.0F)), null);
            BindingAdapters.bindPressDrawable(this.icon, AppCompatResources.getDrawable(this.icon.getContext(), R.drawable.itemIcon));
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
