/*
 * Drives the image-and-text layout from two inputs: a checked flag sets the press style of the
 * root LinearLayout, and an ObservableBoolean shows or hides the icon. Setters and the observable
 * callback set dirty bits (1 for visibility, 2 for checked, 4 for invalidateAll) and request a
 * rebind. executeBindings takes and clears the bits under the lock, then recomputes only what mask
 * 6 (checked or all) and mask 5 (visibility or all) select. The observable is registered at local
 * field slot 0, so its changes arrive through onFieldChange and onVisibleChanged.
 */
package com.netease.cloudmusic.commonui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;

import com.netease.cloudmusic.commonui.BR;
import com.netease.cloudmusic.commonui.BrowserViewIds;
import com.netease.cloudmusic.utils.ViewUtilsKt;

public class ImageTextBinding extends ImageTextBaseBinding {
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private long dirtyFlags = -1L;
    @NonNull
    private final LinearLayout container;

    static {
        // Only the label is listed by id. The container at slot 0 and the icon at slot 1 are
        // filled by mapBindings without an id entry, and the constructor later clears both their
        // tags.
        sViewsWithIds.put(BrowserViewIds.label, 2);
    }

    public ImageTextBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, includedLayouts, sViewsWithIds));
    }

    protected void executeBindings() {
        long dirtyFlags = 0L;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        boolean checked = false;
        float alpha = 0.0F;
        Boolean flag = this.checked;
        ObservableBoolean obVisible = this.visibility;
        long flags = dirtyFlags & 6L;

        if (flags != 0L) {
            // A null checked value becomes false through safeUnbox, giving alpha -0.0F; true gives
            // -1.0F.
            checked = ViewDataBinding.safeUnbox(flag);

            if (flags != 0L) {
                dirtyFlags |= checked ? 16L : 8L;
            }

            alpha = checked ? -1.0F : -0.0F;
        }

        int visibility = 0;
        if ((dirtyFlags & 5L) != 0L) {
            boolean visible = false;
            // A null observable leaves visible false, so removing the observable hides the icon.
            if (obVisible != null) {
                visible = obVisible.get();
            }
            long flagsx = dirtyFlags & 5L;
            if (flagsx != 0L) {
                dirtyFlags |= visible ? 64L : 32L;
            }

            // 0 and 8 are View.VISIBLE and View.GONE: obVisible.get() returning true gives 0,
            // while false or a null observable gives 8.
            visibility = visible ? 0 : 8;
        }

        if ((dirtyFlags & 6L) != 0L) {
            ViewUtilsKt.setPressStyle(this.container, 1, alpha);
        }

        // Example: setVisible with an observable holding false sets bit 1. dirtyFlags & 5 is then
        // 1 and dirtyFlags & 6 is 0, so only the icon becomes GONE and the press style is left as
        // it was.
        if ((dirtyFlags & 5L) != 0L) {
            this.icon.setVisibility(visibility);
        }
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 4L;
        }

        this.requestRebind();
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch(localFieldId) {
            case 0:
                // Slot 0 is the one setVisible registers, so the visibility observable is the only
                // one reported here.
                return onVisibleChanged((ObservableBoolean) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onVisibleChanged(ObservableBoolean observable, int fieldId) {
        // Only a notification carrying the _all field id marks bit 1. Any other field id is
        // ignored and reported as not handled.
        if (fieldId != BR._all) {
            return false;
        } else {
            synchronized (this) {
                dirtyFlags |= 1L;
            }
        }
        return true;
    }

    public void setChecked(@Nullable Boolean checked) {
        this.checked = checked;
        synchronized (this) {
            dirtyFlags |= 2L;
        }
        notifyPropertyChanged(BR.checked);
        super.requestRebind();
    }

    public void setVisible(@Nullable ObservableBoolean visible) {
        // updateRegistration on slot 0 drops the listener on any previous observable and listens
        // to the new one, or to nothing when visible is null.
        updateRegistration(0, visible);
        this.visibility = visible;

        synchronized (this) {
            dirtyFlags |= 1L;
        }
        notifyPropertyChanged(BR.visible);
        super.requestRebind();
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BR.checked == variableId) {
            setChecked((Boolean) variable);
        } else if (BR.visible == variableId) {
            setVisible((ObservableBoolean) variable);
        } else {
            variableSet = false;
        }

        return variableSet;
    }

    private ImageTextBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // localFieldCount 1 reserves the single listener slot used for the visibility observable.
        super(bindingComponent, root, 1, (ImageView)bindings[1], (TextView)bindings[2]);
        container = (LinearLayout)bindings[0];
        this.container.setTag(null);
        this.icon.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}
