/*
 * Binding that colors actionView's text from a nullable Boolean selection flag, using the
 * highlight primary color when selected and the plain primary color otherwise. setSelected sets
 * bit 0x1 and invalidateAll sets 0x2; executeBindings snapshots and clears them under the lock,
 * then recolors only when one of them is set. Bits 4 and 8 are recorded only on the local copy.
 */
package com.netease.lookabroad.user.binding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.netease.cloudmusic.ui.CommonSimpleDraweeView;
import com.netease.lookabroad.user.BR;
import com.netease.lookabroad.user.ColorRes2;
import com.netease.lookabroad.user.LayoutIds;
import com.netease.lookabroad.user.ViewResourceIds;

public class ViewChatLiveStatusBinding extends AvatarItemBinding {

    @Nullable
    private static final IncludedLayouts includedLayouts;
    @Nullable
    private static final SparseIntArray viewIdIndex;
    private long dirtyFlags;
    @NonNull
    private final ConstraintLayout rootLayout;

    static {
        includedLayouts = null;
        viewIdIndex = new SparseIntArray();
        // statusIcon and statusLabel are located by view id into slots 2 and 3, which the private
        // constructor passes to the super constructor.
        viewIdIndex.put(ViewResourceIds.statusIcon, 2);
        viewIdIndex.put(ViewResourceIds.statusLabel, 3);
    }

    public ViewChatLiveStatusBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View view) {
        // 4 slots: root layout at 0, actionView at 1, and the two id-mapped views at 2 and 3.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 4, includedLayouts, viewIdIndex));
    }

    private ViewChatLiveStatusBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view, 0, (CommonSimpleDraweeView) bindings[2], (TextView) bindings[3], (TextView) bindings[1]);
        // Replaced at once by invalidateAll, which leaves only bit 0x2.
        this.dirtyFlags = -1L;
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.actionView.setTag(null);
        this.setRootTag(view);
        this.invalidateAll();
    }

    @Override
    public void setSelected(@Nullable Boolean selected) {
        this.selected = selected;
        synchronized (this) {
            // Bit 0x1 falls in the 0x3 mask that recolors actionView.
            this.dirtyFlags |= 1L;
        }

        this.notifyPropertyChanged(BR.j);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        int textColor = 0;
        Boolean selected = this.selected;
        long selectedFlags = dirtyFlags & 3L;
        if (selectedFlags != 0L) {
            // A null selection unboxes to false, so it gets the plain primary color.
            boolean boolSelected = ViewDataBinding.safeUnbox(selected);
            if (selectedFlags != 0L) {
                if (boolSelected) {
                    dirtyFlags |= 8L;
                } else {
                    dirtyFlags |= 4L;
                }
            }

            TextView colorView;
            int colorId;
            if (boolSelected) {
                colorView = this.actionView;
                colorId = ColorRes2.highlightPrimaryText;
            } else {
                colorView = this.actionView;
                colorId = ColorRes2.primaryText;
            }

            // Both branches resolve the color against actionView; only the color id differs.
            textColor = ViewDataBinding.getColorFromResource(colorView, colorId);
        }

        if ((dirtyFlags & 3L) != 0L) {
            this.actionView.setTextColor(textColor);
        }

    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x2 makes the next executeBindings recolor actionView even when the selection is
            // unchanged.
            this.dirtyFlags = 2L;
        }

        this.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no field change ever triggers a rebind.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        boolean variableSet;
        if (BR.j == variableId) {
            this.setSelected((Boolean) value);
            variableSet = true;
        } else {
            variableSet = false;
        }

        return variableSet;
    }

    @NonNull
    public static ViewChatLiveStatusBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Inflates LayoutIds.VIEW_CHAT_LIVE_STATUS with the default binding component.
        return ViewDataBinding.<ViewChatLiveStatusBinding>inflateInternal(inflater, LayoutIds.VIEW_CHAT_LIVE_STATUS, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
