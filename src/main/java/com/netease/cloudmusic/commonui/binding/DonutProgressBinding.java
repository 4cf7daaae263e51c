/*
 * Binds the donut progress layout without any variables. The public constructor walks the inflated
 * view tree once to collect the root frame, the image and the progress view, and the private
 * constructor hands them to the base class. The single dirty bit only records that a pass is
 * pending. executeBindings clears it without touching any view, so a rebind request only resets
 * what hasPendingBindings reports.
 */
package com.netease.cloudmusic.commonui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.netease.cloudmusic.commonui.BrowserViewIds;
import com.netease.cloudmusic.image.attacher.NeteaseMusicScaledDraweeView;
import com.netease.cloudmusic.image.browser.ui.DonutProgress;

public class DonutProgressBinding extends DonutProgressBaseBinding {
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    /**
     * Maps view ids to their slots in the bindings array; slot 0 is not listed and holds the root
     * frame.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Starts with every bit set so the binding counts as pending until the constructor's
     * invalidateAll narrows it to bit 1.
     */
    private long dirtyFlags = -1L;
    @NonNull
    private final FrameLayout frameLayout;

    static {
        sViewsWithIds.put(BrowserViewIds.image, 1);
        sViewsWithIds.put(BrowserViewIds.progress, 2);
    }

    public DonutProgressBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The count of 3 sizes the array for the root frame at slot 0, the image at slot 1 and the
        // progress at slot 2, matching the casts in the private constructor.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, includedLayouts, sViewsWithIds));
    }

    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0L;
        }
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1L;
        }

        this.requestRebind();
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variable is stored here, yet every id is reported as accepted.
        return true;
    }

    private DonutProgressBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (NeteaseMusicScaledDraweeView)bindings[1], (DonutProgress)bindings[2]);
        this.frameLayout = (FrameLayout)bindings[0];
        // Clears the tag mapBindings read from the root frame; setRootTag then records this
        // binding on the root view so it can be found from that view.
        this.frameLayout.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }
}
