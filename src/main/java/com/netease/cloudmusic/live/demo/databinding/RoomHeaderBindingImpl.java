/*
 * Binds the room header, a merge layout whose top-level views have no single parent, so the
 * binding is built from an array of roots. Three variables are accepted under the ids F, B and h:
 * a room detail view model (bit 0x1), a room info view model (bit 0x2) and a click listener (bit
 * 0x4), with 0x8 as the full-refresh bit. executeBindings only wires the click listener onto the
 * icon view. The view models are stored and announced when set.
 */
package com.netease.cloudmusic.live.demo.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;


/**
 * Binding for merge_normal_header: the room header's views as merge roots; the click listener goes to the icon.
 */
public class RoomHeaderBindingImpl extends RoomInfoBinding {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = null;
    }

    private long mDirtyFlags = -1L;

    public RoomHeaderBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View[] root) {
        // mapBindings walks every root of the merge layout to fill the six slots.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private RoomHeaderBindingImpl(DataBindingComponent bindingComponent, View[] root, Object[] bindings) {
        // The base class takes a single root view, so the first merge root is passed.
        super(bindingComponent, root[0], 0
            , (android.widget.TextView) bindings[3]
            , (android.widget.ImageView) bindings[0]
            , (android.widget.Space) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]);
        ((View) bindings[0]).setTag(null);
        ((View) bindings[1]).setTag(null);
        ((View) bindings[2]).setTag(null);
        ((View) bindings[3]).setTag(null);
        ((View) bindings[4]).setTag(null);
        ((View) bindings[5]).setTag(null);
        // Every merge root is tagged, so the binding can be found from any of them.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x8L;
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
        // The ids are checked in order; a value of the wrong type under a matching id fails the
        // cast with ClassCastException.
        if (com.netease.cloudmusic.live.demo.BR.F == variableId) {
            setRoomDetailViewModel((com.netease.cloudmusic.live.demo.room.detail.RoomDetailViewModel) variable);
            return true;
        }
        if (com.netease.cloudmusic.live.demo.BR.B == variableId) {
            setRoomInfoViewModel((com.netease.cloudmusic.live.demo.sync.data.LiveRoomViewModel) variable);
            return true;
        }
        if (com.netease.cloudmusic.live.demo.BR.h == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setRoomDetailViewModel(@Nullable com.netease.cloudmusic.live.demo.room.detail.RoomDetailViewModel value) {
        this.roomDetailViewModel = value;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(com.netease.cloudmusic.live.demo.BR.F);
        super.requestRebind();
    }

    @Override
    public void setRoomInfoViewModel(@Nullable com.netease.cloudmusic.live.demo.sync.data.LiveRoomViewModel value) {
        this.roomInfoViewModel = value;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(com.netease.cloudmusic.live.demo.BR.B);
        super.requestRebind();
    }

    @Override
    public void setClickListener(@Nullable android.view.View.OnClickListener value) {
        this.clickListener = value;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(com.netease.cloudmusic.live.demo.BR.h);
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
        // Mask 0xc is the listener bit 0x4 plus the full-refresh bit 0x8: setRoomInfoViewModel
        // leaves 0x2, and 0x2 & 0xc is 0, so the listener is not reset.
        if ((dirtyFlags & 0xcL) != 0) {
            this.iconView.setOnClickListener(clickListener);
        }
    }
}
