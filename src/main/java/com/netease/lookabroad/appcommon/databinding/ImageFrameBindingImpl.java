/*
 * Binds an image into the frame's image view once per full pass, with no variables to track.
 * invalidateAll sets the single bit 0x1. executeBindings takes and clears that bit, asks
 * ResourceUris.getUri() for the image address and hands it to BindingAdapters.setDraweeSrc on the
 * image view. Until invalidateAll runs again, later passes find no bit set and change nothing.
 */
package com.netease.lookabroad.appcommon.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.netease.cloudmusic.ui.CommonSimpleDraweeView;
import com.netease.lookabroad.appcommon.ui.BindingAdapters;
import com.netease.lookabroad.appcommon.ui.resource.ResourceUris;

public class ImageFrameBindingImpl extends ImageFrameBinding {
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    private static final SparseIntArray viewIds = null;
    /**
     * All bits are set at first, so a pass stays pending until the first executeBindings clears
     * them.
     */
    private long dirtyFlags = -1;

    public ImageFrameBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Maps two tagged views: the frame at index 0 and the image view at index 1.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, includedLayouts, viewIds));
    }

    private ImageFrameBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (FrameLayout) bindings[0], (CommonSimpleDraweeView) bindings[1]);
        this.frame.setTag(null);
        this.imageView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 0x1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String imageUri = null;
        // The address is fetched anew on each full pass rather than cached.
        if ((dirtyFlags & 0x1) != 0) {
            imageUri = ResourceUris.getUri();
        }
        if ((dirtyFlags & 0x1) != 0) {
            BindingAdapters.setDraweeSrc(this.imageView, imageUri);
        }
    }
}
