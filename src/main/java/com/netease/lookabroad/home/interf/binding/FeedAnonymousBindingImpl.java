/*
 * Concrete binding for the anonymous-feed layout. setMeta stores a CommonAnonymousMeta and marks
 * it dirty. executeBindings later copies its button-text, title and image resource ids into the
 * views, and on a full invalidation also paints the button's rounded gradient background. The
 * dirty mask uses two bits: 0x1 for meta changes and 0x2 for full invalidation.
 */
package com.netease.lookabroad.home.interf.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.netease.cloudmusic.shape.ShapesKt;
import com.netease.cloudmusic.ui.button.CommonButton;
import com.netease.cloudmusic.utils.ViewUtils;
import com.netease.lookabroad.home.interf.ColorResIds;
import com.netease.lookabroad.home.interf.FeedConstants;
import com.netease.lookabroad.home.meta.CommonAnonymousMeta;

public class FeedAnonymousBindingImpl extends FeedAnonymousBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Null, so all four views are located through their layout tags rather than by view id.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    private final ConstraintLayout mboundView0;
    private long mDirtyFlags = -1L;

    public FeedAnonymousBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private FeedAnonymousBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are 0 root, 1 icon, 2 text and 3 button, and each of these views is untagged
        // below.
        super(bindingComponent, root, 0, (CommonButton) bindings[3], (AppCompatImageView) bindings[1], (AppCompatTextView) bindings[2]);
        this.button.setTag(null);
        this.icon.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.text.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets only bit 0x2, but the 0x3 checks in executeBindings include that bit, so a full
            // invalidation rebinds the meta fields as well as the background.
            mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // The meta variable's id equals FeedConstants.columnCount, which is 4. Any other id
        // returns false.
        if (FeedConstants.columnCount == variableId) {
            setMeta((CommonAnonymousMeta) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setMeta(@Nullable CommonAnonymousMeta meta) {
        this.meta = meta;
        synchronized (this) {
            // Uses OR so that a pending 0x2 stays set and a queued full invalidation is not lost.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(FeedConstants.columnCount);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Snapshot and clear happen under the lock, so a setMeta call during binding sets a
            // fresh bit and triggers another pass instead of being wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int btnTextRes = 0;
        int titleRes = 0;
        int imageRes = 0;
        CommonAnonymousMeta meta = this.meta;

        // With a null meta the three ids stay 0 and are still applied below.
        if ((dirtyFlags & 0x3L) != 0) {


                if (meta != null) {
                    // read meta.btnTextRes
                    btnTextRes = meta.getBtnTextRes();
                    // read meta.titleRes
                    titleRes = meta.getTitleRes();
                    // read meta.imageRes
                    imageRes = meta.getImageRes();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            this.button.setText(btnTextRes);
            com.netease.lookabroad.appcommon.ui.BindingAdapters.setImageSrc(this.icon, imageRes);
            this.text.setText(titleRes);
        }
        // Example: after setMeta alone the mask is 0x1, so the text and image update but this
        // block is skipped. After invalidateAll the mask is 0x2 and every block runs.
        if ((dirtyFlags & 0x2L) != 0) {

                // The gradient between two resource colours has a 24 corner radius. It depends on
                // no variable, so it is drawn only when bit 0x2 is set.
                ViewUtils.setCommonBackground(this.button, ShapesKt.gradient(getColorFromResource(this.button, ColorResIds.lab_anonymous_gradient_start), getColorFromResource(this.button, ColorResIds.lab_anonymous_gradient_end)).withCorner(ShapesKt.cornerRadius(24.0f)), 0f);
        }
    }

}
