/*
 * Binds title to the name view and subtitle to the description view, and tracks each with its own
 * dirty bit. The setters, called directly or through setVariable by BR id, store the string, OR in
 * a bit, notify observers and request a rebind. Subtitle uses 0x1, title uses 0x2, and
 * invalidateAll sets 0x4. executeBindings takes and clears the flags. It then calls
 * TextViewBindingAdapter.setText for each view whose own bit or the 0x4 bit is set.
 */
package com.netease.cloudmusic.live.demo.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import com.netease.cloudmusic.live.demo.R;

public class LiveUserInfoBindingImpl extends LiveUserInfoBinding {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The icon is found by id at index 3; the root is at 0, the description at 1 and the name
        // at 2.
        sViewsWithIds.put(R.id.icon, 3);
    }

    // views
    @NonNull
    private final ConstraintLayout root;

    public LiveUserInfoBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private LiveUserInfoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (ImageView) bindings[3]
                , (TextView) bindings[2]
                , (TextView) bindings[1]
        );
        // The root ConstraintLayout at index 0 is kept privately, and only the three child views
        // are public.
        this.root = (ConstraintLayout) bindings[0];
        this.root.setTag(null);
        this.name.setTag(null);
        this.description.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The 0x4 bit is part of both masks, 0x6 and 0x5, so the first pass writes both texts,
            // using null for any string not yet set.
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
        boolean variableSet = true;
        // The subtitle id is tested before the title id, and an unknown id makes the method return
        // false.
        if (com.netease.cloudmusic.live.demo.BR.subtitle == variableId) {
            setSubtitle((String) variable);
        }
        else if (com.netease.cloudmusic.live.demo.BR.title == variableId) {
            setTitle((String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void setTitle(@Nullable String title) {
        this.mTitle = title;
        synchronized (this) {
            // Bit 0x2 is the title bit; it falls within the 0x6 mask that guards the name view.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(com.netease.cloudmusic.live.demo.BR.title);
        super.requestRebind();
    }

    @Override
    public void setSubtitle(@Nullable String subtitle) {
        this.mSubtitle = subtitle;
        synchronized (this) {
            // Bit 0x1 is the subtitle bit; it falls within the 0x5 mask that guards the
            // description view.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(com.netease.cloudmusic.live.demo.BR.subtitle);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String subtitle = mSubtitle;
        java.lang.String title = mTitle;
        // 0x6 is the title bit 0x2 plus the full-invalidation bit 0x4. For example, after only
        // setTitle the flags are 0x2: 0x2 & 0x6 is nonzero, so the name updates, while 0x2 & 0x5
        // is zero, so the description is left alone.
        if ((dirtyFlags & 0x6L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.name, title);
        }
        // 0x5 is the subtitle bit 0x1 plus the full-invalidation bit 0x4, so only a subtitle
        // change or invalidateAll rewrites the description.
        if ((dirtyFlags & 0x5L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.description, subtitle);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): subtitle
        flag 1 (0x2L): title
        flag 2 (0x4L): null
    flag mapping end*/
}
