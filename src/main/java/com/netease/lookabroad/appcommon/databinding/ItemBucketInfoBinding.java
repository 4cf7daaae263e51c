/*
 * Shows one bucket's thumbnail, name and count and the selected state. setBucket and setSelected
 * store their value, set a dirty bit and request a rebind. executeBindings reads and clears the
 * bits under a lock, then pushes only the parts whose bits are set: 0x1 is a full invalidate, 0x2
 * the bucket and 0x4 the selection.
 */
package com.netease.lookabroad.appcommon.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import android.widget.TextView;
import com.netease.cloudmusic.ui.CommonSimpleDraweeView;

/** Binding of layout item_bucket_info: its views carry the tags binding_1..binding_3. */
public class ItemBucketInfoBinding extends PickerBucketBinding {
    private long mDirtyFlags = -1;

    public ItemBucketInfoBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: the root at 0, then the thumbnail, name and count views at 1 to 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, null));
    }

    private ItemBucketInfoBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (CommonSimpleDraweeView) bindings[1]
            , (TextView) bindings[2]
            , (TextView) bindings[3]);
        ((View) bindings[0]).setTag(null);
        this.thumbnail.setTag(null);
        this.nameView.setTag(null);
        this.countView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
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
        return false;
    }

    @Override
    public void setBucket(@Nullable com.netease.lookabroad.appcommon.picker.meta.Bucket bucket) {
        // The field is stored before the flag so the pass that follows sees the new bucket.
        this.bucket = bucket;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        requestRebind();
    }

    @Override
    public void setSelected(@Nullable Boolean selected) {
        this.selected = selected;
        // OR keeps bits already pending, so bucket and selection changes made before one pass
        // merge into it.
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Copy then zero under the lock, so a setter running during the pass sets its bit
            // again and asks for another rebind, and no change is lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.netease.lookabroad.appcommon.picker.meta.Bucket bucket = this.bucket;
        // Mask 0x3 covers a full invalidate or a bucket change. For example, after only
        // setSelected the flags are 0x4, and 0x4 & 0x3 is 0, so the three views are skipped.
        if ((dirtyFlags & 0x3L) != 0) {
            // A null bucket passes null to all three views.
            com.netease.lookabroad.appcommon.ui.BindingAdapters.setDraweeSrc(this.thumbnail, bucket != null ? bucket.getUri() : null);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameView, bucket != null ? bucket.getName() : null);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.countView, bucket != null ? String.valueOf(bucket.getCount()) : null);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            // safeUnbox turns a null selected into false.
            getRoot().setSelected(androidx.databinding.ViewDataBinding.safeUnbox(this.selected));
        }
    }
}
