/*
 * Binds a container layout that embeds a clickable-label sub-binding and forwards a click handler
 * into it. Bit 0x1 marks a change reported by the nested binding, 0x2 a new click handler, and 0x4
 * a full invalidation. Invalidation, pending-work checks and the lifecycle owner are all passed on
 * to the nested binding. executeBindings always ends by running the nested binding's own pending
 * bindings.
 */
package com.netease.lookabroad.user.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.netease.cloudmusic.utils.ViewUtils;
import com.netease.cloudmusic.shape.ShapesKt;
import com.netease.lookabroad.user.BR;
import com.netease.lookabroad.user.ColorRes2;
import com.netease.lookabroad.user.LayoutIds;
import com.netease.lookabroad.user.ViewResourceIds;

public class FaceBookLayoutBindingImpl extends FaceBookLayoutBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(3);
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The Facebook button layout is included into the root at binding index 1
        sIncludes.setIncludes(0, new String[]{"layout_face_book_btn"},
            new int[]{1}, new int[]{LayoutIds.FACE_BOOK_BTN});
        // The title view is located by id and placed at slot 2; slot 0 is the root container.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewResourceIds.titleView, 2);
    }

    private long mDirtyFlags = -1L;
    public FaceBookLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private FaceBookLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // There is one local field: the included binding is observed as field 0, which is how its
        // changes reach onFieldChange.
        super(bindingComponent, root, 1
            , (ClickableLabelBinding) bindings[1]
            , (ConstraintLayout) bindings[0]
            , (AppCompatTextView) bindings[2]
            );
        // Registers the included binding as a child, so its rebinding is tied to this parent.
        setContainedBinding(this.loginLayout);
        this.container.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        // Invalidates the nested binding as well, so a full rebind repaints both layouts.
        this.loginLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (this.loginLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.clickHandler == variableId) {
            setClickHandler((View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.loginLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only field 0, the included binding, is tracked; any other id reports no change.
        if (localFieldId != 0) {
            return false;
        }
        return onNestedFieldChange((ClickableLabelBinding) object, fieldId);
    }

    private boolean onNestedFieldChange(ClickableLabelBinding rhsBinding, int fieldId) {
        // Only a whole-object change (BR._all) counts as dirty, and returning true asks for a
        // rebind. Bit 0x1 alone matches neither mask in executeBindings, so in that case only the
        // nested binding's own pass does work.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
                    return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        View.OnClickListener v = this.clickHandler;
        // Mask 0x6 covers a new handler or a full invalidation. For example, after only
        // setClickHandler the flags are 0x2. Since 0x2 & 0x6 is nonzero, the listener is
        // forwarded; since 0x2 & 0x4 is zero, the background is left as it is.
        if ((dirtyFlags & 0x6L) != 0) {
            this.loginLayout.setClickListener(v);
        }
        if ((dirtyFlags & 0x4L) != 0) {
            ConstraintLayout layout = this.container;
            ViewUtils.setCommonCornerBackground(layout,
                    ShapesKt.solidColor(getColorFromResource(layout, ColorRes2.COLOR_BACKGROUND)),
                    ShapesKt.cornerRadii(12.0f, 12.0f, 0.0f, 0.0f));
        }
        // Runs the included binding's pending bindings last, after the listener has been handed to
        // it.
        executeBindingsOn(this.loginLayout);
    }

    @Override
    public void setClickHandler(@Nullable View.OnClickListener value) {
        this.clickHandler = value;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.clickHandler);
        super.requestRebind();
    }
}
