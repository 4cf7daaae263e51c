/*
 * Concrete binding for the live-feed layout. Its only binding work is to paint an extra view with
 * a two-colour gradient whose corner radii are 0, 0, 12 and 12. This happens when dirty bit 0x1 is
 * set, which construction and invalidateAll both do.
 */
package com.netease.lookabroad.home.interf.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.facebook.drawee.view.SimpleDraweeView;
import com.netease.cloudmusic.shape.ShapesKt;
import com.netease.cloudmusic.ui.RoundTextView;
import com.netease.cloudmusic.utils.ViewUtils;
import com.netease.lookabroad.appcommon.ui.avatar.AvatarImage;
import com.netease.lookabroad.home.interf.ColorResIds;
import com.netease.lookabroad.home.interf.ViewIds;

public class LiveFeedBindingImpl extends LiveFeedBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    @NonNull
    private final ConstraintLayout mboundView0;
    @NonNull
    private final View mboundView1;
    private long mDirtyFlags = -1L;

    static {
        sViewsWithIds.put(ViewIds.cover, 2);
        sViewsWithIds.put(ViewIds.tag, 3);
        sViewsWithIds.put(ViewIds.avatar, 4);
        sViewsWithIds.put(ViewIds.liveTitle, 5);
        sViewsWithIds.put(ViewIds.subtitle, 6);
    }

    public LiveFeedBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private LiveFeedBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot mapping: 4 avatar, 2 cover, 5 title, 3 tag, 6 subtitle.
        super(bindingComponent, root, 0, (AvatarImage) bindings[4], (SimpleDraweeView) bindings[2], (AppCompatTextView) bindings[5], (RoundTextView) bindings[3], (AppCompatTextView) bindings[6]);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Slot 1 is kept only here, as the target of the gradient background.
        this.mboundView1 = (View) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x1 is the only flag used, and it gates the background in executeBindings.
            mDirtyFlags = 0x1L;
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
            // No variables: stores nothing and returns true for any id.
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Runs on the first pass because the mask starts at -1, and again after each
        // invalidateAll.
        if ((dirtyFlags & 0x1L) != 0) {

                    // The colours are resolved from the view's resources each time this runs, and
                    // the orientation argument 1 is passed as it stands.
                    ViewUtils.setCommonBackground(this.mboundView1, ShapesKt.withCorner(ShapesKt.gradientWithOrientation(getColorFromResource(this.mboundView1, ColorResIds.lab_live_gradient_start), getColorFromResource(this.mboundView1, ColorResIds.lab_live_gradient_end), 1), ShapesKt.cornerRadii(0.0f, 0.0f, 12.0f, 12.0f)), 0f);
        }
    }

}
