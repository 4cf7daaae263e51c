/*
 * Binds one room item to the image of a list cell. setRoomItem stores the item, sets dirty bit 0x1
 * and requests a rebind. executeBindings hands the item to the room-background adapter whenever
 * bit 0x1 or the full-rebind bit 0x2 is set. The dirty bits are guarded by the lock on this
 * binding.
 */
package com.netease.cloudmusic.live.demo.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.netease.cloudmusic.live.demo.BR;
import com.netease.cloudmusic.live.demo.room.container.meta.RoomItem;
import com.netease.cloudmusic.ui.CommonSimpleDraweeView;

public class ItemLiveContainerBinding extends LiveContainerItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;

    @Nullable
    private static final SparseIntArray VIEWS_WITH_IDS = null;

    public ItemLiveContainerBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // A single slot: the root itself, which is the image view at index 0.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, INCLUDES, VIEWS_WITH_IDS));
    }
    private ItemLiveContainerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (CommonSimpleDraweeView) bindings[0]
                );
        this.image.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the all-ones start value with 0x2, so the first pass runs the
                // background adapter even before any item is set, passing a null item.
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
        if (BR.roomItem == variableId) {
            setRoomItem((RoomItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setRoomItem(@Nullable RoomItem RoomItem) {
        this.mRoomItem = RoomItem;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.roomItem);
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The item is read once after the flags are taken; an item set during the pass re-marks
        // bit 0x1 and gets another pass.
        RoomItem roomItem = mRoomItem;

        if ((dirtyFlags & 0x3L) != 0) {
            // Example: a fresh binding holds 0x2, setRoomItem makes it 0x3, and a single pass
            // calls the adapter once with the latest item.
            com.netease.cloudmusic.live.demo.binding3.BindingAdapters.bindRoomBackground(this.image, roomItem);
        }
    }
    // bit 0: room item changed, bit 1: full rebind
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
