/*
 * Binds one selectable background tile: it reads an item and an ObservableBoolean selection flag
 * from the wrapper variable, then sets the cover image URL and the visibility of the icon,
 * overlay, shadow and caption. State lives in mDirtyFlags, whose low bits record what changed: 0x1
 * for the selection flag, 0x2 for the wrapper and 0x4 for full invalidation. setWrapper and
 * onFieldChange set bits, and executeBindings snapshots and clears them, then updates only the
 * views those bits affect. The selection flag is registered as local field 0 on every pass, so
 * toggling it triggers a rebind without setting the wrapper again.
 */
package com.netease.cloudmusic.live.demo.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;

import com.netease.cloudmusic.live.demo.BindingVariables;
import com.netease.cloudmusic.live.demo.R;
import com.netease.cloudmusic.live.demo.background.meta.BackgroundWrapper;
import com.netease.cloudmusic.live.istartlive.meta.BackgroundItem;

public class BackgroundItemBindingImpl extends LiveBackgroundBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout layoutRoot;
    /**
     * Starts as all ones so no bit is missed before the constructor calls invalidateAll, which
     * narrows it to 0x4.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public BackgroundItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: index 0 is the root ConstraintLayout and 1 to 5 are the child views; with no
        // id map, every view is located by its binding tag.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private BackgroundItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 1 reserves the slot that updateRegistration(0, ...) uses for the
        // selection flag.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[2]
            , (com.netease.cloudmusic.ui.CommonSimpleDraweeView) bindings[1]
            , (android.view.View) bindings[4]
            , (android.view.View) bindings[5]
            , (android.widget.TextView) bindings[3]
            );
        this.icon.setTag(null);
        this.cover.setTag(null);
        this.layoutRoot = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.layoutRoot.setTag(null);
        this.overlay.setTag(null);
        this.shadow.setTag(null);
        this.caption.setTag(null);
        setRootTag(root);
        // Queues the first full binding; nothing from the wrapper reaches the views until
        // executeBindings runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: 0x4 alone reaches every top-level branch in
                // executeBindings, since each tested mask (0x7, 0x6, 0x4) includes it.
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
        // Only the wrapper id is recognised; any other id returns false and leaves state
        // untouched.
        if (BindingVariables.wrapper == variableId) {
            setWrapper((com.netease.cloudmusic.live.demo.background.meta.BackgroundWrapper) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setWrapper(@Nullable com.netease.cloudmusic.live.demo.background.meta.BackgroundWrapper Wrapper) {
        this.wrapper = Wrapper;
        synchronized(this) {
            // Bit 0x2 makes the next pass recompute everything derived from the wrapper, including
            // cover URL and caption, but not the fixed styling guarded by 0x4.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BindingVariables.wrapper);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local field 0 is the selection ObservableBoolean registered in executeBindings;
                // other ids fall through to false.
                return onChangeWrapperSelected((androidx.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeWrapperSelected(androidx.databinding.ObservableBoolean WrapperSelected, int fieldId) {
        // Only a whole-object notification (_all) marks bit 0x1; any other field id returns false
        // and schedules nothing.
        if (fieldId == BindingVariables._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and reset under the lock, so a change arriving mid-pass sets bits for the
            // next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        BackgroundWrapper wrapper = this.wrapper;
        BackgroundItem wrapperItem = null;
        java.lang.String wrapperItemIconUrl = null;
        boolean wrapperSelectedGet = false;
        boolean wrapperItemLocal = false;
        boolean notWrapperItemLocal = false;
        int selectedVisibility = 0;

        // Mask 0x7 means a selection change, a wrapper change or full invalidation; a null wrapper
        // leaves item and selection null, so every view takes its false branch.
        if ((dirtyFlags & 0x7L) != 0) {
            ObservableBoolean wrapperSelected = null;
            if (wrapper != null) {
                wrapperItem = wrapper.getItem();
                wrapperSelected = wrapper.getSelected();
            }
            // Re-registered on each pass, so replacing the wrapper switches the observed flag;
            // passing null unregisters the previous one.
            updateRegistration(0, wrapperSelected);
            if (wrapperItem != null) {
                wrapperItemLocal = wrapperItem.getLocal();
            }
            // The derived bits from here on (0x8 up to 0x4000) record branch outcomes within this
            // pass only and are never written back to mDirtyFlags.
            dirtyFlags |= wrapperItemLocal ? 0x10L : 0x8L;
            if (wrapperSelected != null) {
                wrapperSelectedGet = wrapperSelected.get();
            }
            dirtyFlags |= wrapperSelectedGet ? 0x40L : 0x20L;
            // Remoteness and the icon URL are recomputed only on a wrapper change or full
            // invalidation; a selection-only pass (0x1) leaves notWrapperItemLocal false.
            if ((dirtyFlags & 0x6L) != 0) {
                notWrapperItemLocal = !wrapperItemLocal;
                dirtyFlags |= notWrapperItemLocal ? 0x100L : 0x80L;
            }
            // Overlay and shadow share this value: VISIBLE only while selected.
            selectedVisibility = wrapperSelectedGet ? View.VISIBLE : View.GONE;
            if ((dirtyFlags & 0x6L) != 0 && wrapperItem != null) {
                wrapperItemIconUrl = wrapperItem.getIconUrl();
            }
        }
        // flag 0x10 marks a local item, flag 0x100 a remote one
        boolean notWrapperItemIsDefault = false;
        if ((dirtyFlags & 0x110L) != 0) {
            notWrapperItemIsDefault = !(wrapperItem != null ? wrapperItem.isDefault() : false);
        }
        boolean localAndNotDefault = false;
        if ((dirtyFlags & 0x7L) != 0) {
            // Example: a local, non-default, unselected item sets 0x10, so notWrapperItemIsDefault
            // is true, localAndNotDefault is true and bit 0x4000 is set.
            localAndNotDefault = wrapperItemLocal ? notWrapperItemIsDefault : false;
            dirtyFlags |= localAndNotDefault ? 0x4000L : 0x2000L;
        }
        int captionVisibility = 0;
        if ((dirtyFlags & 0x6L) != 0) {
            // The caption shows only for a remote, non-default item; for a local item the value is
            // forced to false here.
            if (!notWrapperItemLocal) {
                notWrapperItemIsDefault = false;
            }
            dirtyFlags |= notWrapperItemIsDefault ? 0x1000L : 0x800L;
            captionVisibility = notWrapperItemIsDefault ? View.VISIBLE : View.GONE;
        }
        boolean notWrapperSelectedGet = false;
        if ((dirtyFlags & 0x4000L) != 0) {
            notWrapperSelectedGet = !wrapperSelectedGet;
        }
        int iconVisibility = 0;
        if ((dirtyFlags & 0x7L) != 0) {
            // The lock icon shows only for a local, non-default, unselected item; continuing the
            // example, iconVisibility becomes VISIBLE while the caption stays GONE.
            if (!localAndNotDefault) {
                notWrapperSelectedGet = false;
            }
            dirtyFlags |= notWrapperSelectedGet ? 0x400L : 0x200L;
            iconVisibility = notWrapperSelectedGet ? View.VISIBLE : View.GONE;
        }
        if ((dirtyFlags & 0x7L) != 0) {
            this.icon.setVisibility(iconVisibility);
            this.overlay.setVisibility(selectedVisibility);
            this.shadow.setVisibility(selectedVisibility);
        }
        // Fixed styling (press drawable, stroked overlay with radius 8, solid caption with radius
        // 3) is applied only on full invalidation, not on each wrapper change.
        if ((dirtyFlags & 0x4L) != 0) {
                com.netease.cloudmusic.live.demo.binding3.BindingAdapters.bindPressDrawable(this.icon, AppCompatResources.getDrawable(this.icon.getContext(), R.drawable.ico_square_live_coverlock));
            com.netease.cloudmusic.utils.ViewUtils.setCommonCornerBackground(this.overlay, com.netease.cloudmusic.shape.ShapesKt.stroke(getColorFromResource(this.overlay, R.color.color_otherselectedStroke), 2.0F).withCorner(com.netease.cloudmusic.shape.ShapesKt.cornerRadius(8.0F)), null);
            com.netease.cloudmusic.utils.ViewUtils.setCommonCornerBackground(this.caption, com.netease.cloudmusic.shape.ShapesKt.solid(getColorFromResource(this.caption, R.color.rgb_ef6200)).withCorner(com.netease.cloudmusic.shape.ShapesKt.cornerRadius(3.0F)), null);
        }
        // Cover URL and caption follow wrapper changes only; a selection toggle alone does not
        // reload the image.
        if ((dirtyFlags & 0x6L) != 0) {
                com.netease.cloudmusic.live.demo.binding3.BindingAdapters.bindDraweeSrc(this.cover, wrapperItemIconUrl);
            this.caption.setVisibility(captionVisibility);
        }
    }
}
