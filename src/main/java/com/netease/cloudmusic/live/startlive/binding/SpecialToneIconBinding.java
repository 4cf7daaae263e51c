/*
 * Binds a SpecialToneMeta to its icon: the setter records a dirty bit and requests a rebind, and
 * executeBindings loads the meta's icon URL into iconView through BindingAdapters.setDraweeSrc.
 * nameView is only located here and is never given data.
 */
package com.netease.cloudmusic.live.startlive.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.facebook.drawee.view.SimpleDraweeView;
import com.netease.cloudmusic.live.ademo.music.specialtone.SpecialToneMeta;
import com.netease.cloudmusic.live.startlive.BR;
import com.netease.cloudmusic.live.startlive.ViewIds;
import com.netease.lookabroad.appcommon.ui.BindingAdapters;

public class SpecialToneIconBinding extends SpecialToneBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * nameView is found by its view id and placed in slot 2, while the root and the icon are found
     * by their binding tags in slots 0 and 1.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(ViewIds.specialToneName, 2);
    }
    @NonNull
    private final LinearLayout rootLayout;

    /**
     * Bit 0x1 marks a new SpecialToneMeta and 0x2 a full rebind; the -1 start value is replaced by
     * invalidateAll in the constructor.
     */
    private long mDirtyFlags = -1L;

    public SpecialToneIconBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private SpecialToneIconBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 means no observable fields, which is why onFieldChange never reports a change.
        super(bindingComponent, root, 0
            , (SimpleDraweeView) bindings[1]
            , (TextView) bindings[2]
            );
        this.iconView.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        // Any other id returns false and leaves the stored meta unchanged.
        if (BR.specialToneMeta == variableId) {
            setSpecialToneMeta((SpecialToneMeta) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setSpecialToneMeta(@Nullable SpecialToneMeta specialToneMeta) {
        this.mSpecialToneMeta = specialToneMeta;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.specialToneMeta);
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
        SpecialToneMeta specialToneMeta = mSpecialToneMeta;
        String specialToneMetaIconUrl = null;

        // 0x3 covers both bits, so either a new meta or invalidateAll reloads the icon. With a
        // null meta the URL stays null, and null is passed to setDraweeSrc.
        if ((dirtyFlags & 0x3L) != 0) {

                if (specialToneMeta != null) {
                    specialToneMetaIconUrl = specialToneMeta.getIconUrl();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            BindingAdapters.setDraweeSrc(this.iconView, specialToneMetaIconUrl);
        }
    }
}
