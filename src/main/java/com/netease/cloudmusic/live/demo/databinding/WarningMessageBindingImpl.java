/*
 * Binds a WarningMessage to the warning layout by writing its anchor tips into the tips text view.
 * setWarning stores the message, marks 0x2 and requests a rebind. executeBindings then snapshots
 * and clears the flags and writes the text when the warning bit or the rebind-all bit is set. The
 * title and action views are located but receive no bound values here.
 */
package com.netease.cloudmusic.live.demo.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.netease.cloudmusic.live.demo.BR;
import com.netease.cloudmusic.live.demo.IdRes2;
import com.netease.cloudmusic.live.demo.chat.message.WarningMessage;
import com.netease.cloudmusic.ui.button.CommonButton;

public class WarningMessageBindingImpl extends WarningMessageBinding {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // The title and action are found by id into slots 2 and 3. The tips container root (slot
        // 0) and the tips text (slot 1) come from their layout binding tags, and only those two
        // have their tags cleared in the constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(IdRes2.warning_title, 2);
        sViewsWithIds.put(IdRes2.warning_action, 3);
    }

    public WarningMessageBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private WarningMessageBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (CommonButton) bindings[3]
            , (TextView) bindings[2]
            , (LinearLayout) bindings[0]
            , (TextView) bindings[1]
            );
        this.tipsLayout.setTag(null);
        this.tips.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only the rebind-all bit, which the 0x6 mask in executeBindings includes, so
                // the first pass writes the tips.
                mDirtyFlags = 0x4L;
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
        // An unknown id returns false. A value of the wrong type throws ClassCastException at the
        // cast.
        if (BR.showWarning == variableId) {
            setShowWarning((Boolean) variable);
        }
        else if (BR.warning == variableId) {
            setWarning((WarningMessage) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setShowWarning(@Nullable Boolean ShowWarning) {
        this.mShowWarning = ShowWarning;
    }
    @Override
    public void setWarning(@Nullable WarningMessage Warning) {
        this.mWarning = Warning;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        // Notifies property listeners on this binding before the rebind is scheduled.
        notifyPropertyChanged(BR.warning);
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
            // Snapshots and clears under the lock, so a setWarning arriving mid-pass sets a fresh
            // bit for the next rebind.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String warningAnchorTips = null;
        WarningMessage warning = mWarning;

        if ((dirtyFlags & 0x6L) != 0) {
                // A null warning leaves the text null, so the tips view is cleared rather than
                // keeping the previous message.
                if (warning != null) {
                    // read warning.anchorTips
                    warningAnchorTips = warning.getAnchorTips();
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {
            TextViewBindingAdapter.setText(this.tips, warningAnchorTips);
        }
    }
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        0x1L: showWarning
        0x2L: warning
        0x4L: rebind all
    */
}
