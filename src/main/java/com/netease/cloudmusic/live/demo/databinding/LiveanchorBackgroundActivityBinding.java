/*
 * Binds the anchor's background-picker screen: the two lists, labels and preview area come from
 * the base class, and the only thing bound is the click handler on the action text. There are two
 * variables, a click handler with dirty bit 0x1 and a background view model stored as user with
 * bit 0x2, plus the full-refresh bit 0x4. executeBindings acts only when the handler bit or the
 * full-refresh bit is set.
 */
package com.netease.cloudmusic.live.demo.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;


/**
 * Binding for liveanchor_background_activity: the background and foreground lists over the preview; the close action takes the click handler.
 */
public class LiveanchorBackgroundActivityBinding extends ListPanelBinding {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // The close view has no binding tag, so it is located by its resource id and placed at
        // slot 6 of the bindings array.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.netease.cloudmusic.live.demo.R.id.close, 6);
    }

    private long mDirtyFlags = -1L;

    public LiveanchorBackgroundActivityBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Ten slots with the root at 0; slot 6 is filled through the id map above rather than by
        // tag.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    private LiveanchorBackgroundActivityBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.view.View) bindings[0]
            , (com.netease.cloudmusic.common.framework2.base.CommonRecyclerView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (com.netease.cloudmusic.common.framework2.base.CommonRecyclerView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.view.View) bindings[7]
            , (android.view.View) bindings[8]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[9]);
        ((View) bindings[0]).setTag(null);
        ((View) bindings[1]).setTag(null);
        ((View) bindings[2]).setTag(null);
        ((View) bindings[3]).setTag(null);
        ((View) bindings[4]).setTag(null);
        ((View) bindings[5]).setTag(null);
        ((View) bindings[7]).setTag(null);
        ((View) bindings[8]).setTag(null);
        ((View) bindings[9]).setTag(null);
        // Slot 6 is left out of the tag clearing above because it was matched by id and carries no
        // binding tag; the root is then tagged with this binding.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x4L;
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
        if (com.netease.cloudmusic.live.demo.BR.clickHandler == variableId) {
            setClickHandler((android.view.View.OnClickListener) variable);
            return true;
        }
        if (com.netease.cloudmusic.live.demo.BR.user == variableId) {
            // The user variable takes a BackgroundViewModel; a value of another type fails the
            // cast with ClassCastException.
            setUser((com.netease.cloudmusic.live.demo.background.source.BackgroundViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setClickHandler(@Nullable android.view.View.OnClickListener value) {
        this.clickHandler = value;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(com.netease.cloudmusic.live.demo.BR.clickHandler);
        super.requestRebind();
    }

    @Override
    public void setUser(@Nullable com.netease.cloudmusic.live.demo.background.source.BackgroundViewModel value) {
        this.user = value;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(com.netease.cloudmusic.live.demo.BR.user);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Mask 0x5 is the handler bit plus the full-refresh bit: setUser alone leaves 0x2, and 0x2
        // & 0x5 is 0, so the handler is not touched.
        if ((dirtyFlags & 0x5L) != 0) {
            this.actionText.setOnClickListener(clickHandler);
        }
    }
}
