/*
 * Binds a confirm dialog made of a title and a confirm/cancel button pair. The constructor locates
 * four views, clears their tags and marks a full rebind. setClickListener stores one listener and
 * marks it dirty, and executeBindings later applies whatever bits are set. Both buttons share one
 * tracking wrapper around that listener. The confirm button's stroked, rounded background is drawn
 * only on a full rebind. Dirty bits are read and written only under the lock on this binding.
 */
package com.netease.cloudmusic.live.demo.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.netease.cloudmusic.live.demo.BR;
import com.netease.cloudmusic.live.demo.R;
import com.netease.cloudmusic.ui.button.CommonButton;

public class DialogKickMicConfirmBinding extends CommonButtonPairBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;

    @Nullable
    private static final SparseIntArray VIEWS_WITH_IDS;

    static {
        VIEWS_WITH_IDS = new SparseIntArray();
        // Only the title is located by resource id, into slot 3 of the four slots mapBindings
        // fills; the other views reach their slots through the layout itself.
        VIEWS_WITH_IDS.put(R.id.dialog_title, 3);
    }

    public DialogKickMicConfirmBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, INCLUDES, VIEWS_WITH_IDS));
    }
    private DialogKickMicConfirmBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (CommonButton) bindings[1]
                , (CommonButton) bindings[2]
                , (TextView) bindings[3]
                , (ConstraintLayout) bindings[0]
                );
        this.confirmButton.setTag(null);
        this.cancelButton.setTag(null);
        this.dialogLayout.setTag(null);
        setRootTag(root);
        // Overwrites the all-ones start value with the full-rebind bit 0x2 and requests a first
        // pass, so the background is drawn even if no listener is ever set.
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
        if (BR.clickListener == variableId) {
            setClickListener((View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
            // Unknown ids return false so the caller knows the variable is not part of this
            // layout.
            return variableSet;
    }

    /**
     * Null is accepted: it still sets bit 0x1, and the next pass clears the listeners on both
     * buttons.
     */
    public void setClickListener(@Nullable View.OnClickListener ClickListener) {
        this.mClickListener = ClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.clickListener);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so field changes never cause a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and reset under the lock, so a setter that runs during the pass sets fresh bits
        // for another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        View.OnClickListener clickListener = this.mClickListener;
        OnClickListenerImpl androidViewViewOnClickListenerImpl = null;
        OnClickListenerImpl androidViewViewOnClickListenerImplProxy = null;

        // Example: the constructor leaves 0x2, setClickListener makes it 0x3, and one pass runs
        // both the listener and background blocks; a later setClickListener alone gives 0x1, so
        // only the listeners are rewritten.
        if ((dirtyFlags & 0x3L) != 0) {
                if (clickListener != null) {
                    androidViewViewOnClickListenerImpl = (mClickListenerImpl == null) ? (mClickListenerImpl = new OnClickListenerImpl()) : mClickListenerImpl;
                    androidViewViewOnClickListenerImplProxy = (androidViewViewOnClickListenerImpl).setValue(clickListener);
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            this.confirmButton.setOnClickListener(androidViewViewOnClickListenerImplProxy);
            this.cancelButton.setOnClickListener(androidViewViewOnClickListenerImplProxy);
        }
        if ((dirtyFlags & 0x2L) != 0) {
            com.netease.cloudmusic.utils.ViewUtils.setCommonCornerBackground(this.confirmButton, com.netease.cloudmusic.shape.ShapesKt.combine(com.netease.cloudmusic.shape.ShapesKt.solidColor(getColorFromResource(this.confirmButton, R.color.confirm_button_solid)), com.netease.cloudmusic.shape.ShapesKt.strokeColor(getColorFromResource(this.confirmButton, R.color.confirm_button_stroke))), com.netease.cloudmusic.shape.ShapesKt.cornerRadius(24f));
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements View.OnClickListener{
        private View.OnClickListener value;
        public OnClickListenerImpl setValue(View.OnClickListener value) {
            this.value = value;
            // A null delegate yields null, so a button gets the wrapper only when there is a
            // listener to call, and onClick needs no null check.
            return value == null ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            // the click is reported around the delegated call
            com.netease.cloudmusic.tracker.click.ClickTracker.beforeClick(arg0);
            this.value.onClick(arg0);
            com.netease.cloudmusic.tracker.click.ClickTracker.afterClick(arg0);
        }
    }
    private OnClickListenerImpl mClickListenerImpl;
    // bit 0: click listener changed, bit 1: full rebind
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
