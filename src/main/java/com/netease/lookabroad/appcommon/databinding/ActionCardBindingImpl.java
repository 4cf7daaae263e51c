/*
 * Binds strings and a click listener onto the action card's views through a dirty-bit mask. Each
 * tracked setter stores its value, ORs in one bit under the instance lock and asks for a rebind.
 * executeBindings later takes and clears the mask and touches only the views whose bits are set.
 * invalidateAll sets bit 0x20, which every view mask includes, so the first pass after
 * construction writes all of them. Click listeners reach the button through one reused wrapper
 * that brackets each click with ClickTracker calls.
 */
package com.netease.lookabroad.appcommon.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.netease.cloudmusic.tracker.click.ClickTracker;
import com.netease.cloudmusic.ui.button.CommonButton;
import com.netease.lookabroad.appcommon.BindingIds;

public class ActionCardBindingImpl extends ActionCardBinding {
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    private static final SparseIntArray viewIds = null;
    /**
     * Starts with every bit set, so hasPendingBindings reports true even before the constructor's
     * invalidateAll narrows the mask to 0x20.
     */
    private long dirtyFlags = -1;
    private ActionCardClickListener listenerWrapper;

    public ActionCardBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Collects the 3 tagged views of the layout into an array indexed container 0, body view
        // 1, button 2, matching the casts below.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, includedLayouts, viewIds));
    }

    private ActionCardBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (CommonButton) bindings[2], (TextView) bindings[1], (ConstraintLayout) bindings[0]);
        // Clears the binding tags now that the views are mapped, then links this binding to the
        // root before scheduling the first full pass.
        this.actionButton.setTag(null);
        this.bodyView.setTag(null);
        this.container.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 0x20;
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
        boolean variableSet = true;
        if (BindingIds.content == variableId) {
            setContent((String) variable);
        } else if (BindingIds.secondaryText == variableId) {
            setBodyText((String) variable);
        } else if (BindingIds.primaryText == variableId) {
            setButtonText((String) variable);
        } else if (BindingIds.subtitle == variableId) {
            setTitleText((String) variable);
        } else if (BindingIds.clickListener == variableId) {
            setClickListener((View.OnClickListener) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Only stores the value: no bit is set and no rebind is requested.
     */
    public void setContent(@Nullable String Content) {
        this.footerText = Content;
    }

    public void setButtonText(@Nullable String ButtonText) {
        this.buttonText = ButtonText;
    }

    /**
     * Sets bit 0x10, so the wrapper and the button's listener are refreshed on the next pass.
     */
    public void setClickListener(@Nullable View.OnClickListener ClickListener) {
        this.clickListener = ClickListener;
        synchronized (this) {
            dirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BindingIds.clickListener);
        super.requestRebind();
    }

    public void setBodyText(@Nullable String BodyText) {
        this.bodyText = BodyText;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BindingIds.secondaryText);
        super.requestRebind();
    }

    public void setTitleText(@Nullable String TitleText) {
        this.titleText = TitleText;
        synchronized (this) {
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BindingIds.subtitle);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        String bodyText = this.bodyText;
        ActionCardClickListener actionButtonClickListener = null;
        String titleText = this.titleText;
        View.OnClickListener clickListener = this.clickListener;
        // Each mask pairs one setter bit with the invalidate-all bit 0x20. For example, after
        // setTitleText alone the mask is 0x08: 0x28 & 0x08 is nonzero, while 0x22 and 0x30 give
        // zero, so only bodyView is rewritten.
        long bodyDirtyFlags = 0x22L & dirtyFlags;
        long titleDirtyFlags = 0x28L & dirtyFlags;
        long clickDirtyFlags = dirtyFlags & 0x30L;
        // A null listener skips wrapping and leaves actionButtonClickListener null, so the
        // button's listener is cleared below.
        if (clickDirtyFlags != 0 && clickListener != null) {
            ActionCardClickListener actionCardClickListener = this.listenerWrapper;
            if (actionCardClickListener == null) {
                actionCardClickListener = new ActionCardClickListener();
                this.listenerWrapper = actionCardClickListener;
            }
            actionButtonClickListener = actionCardClickListener.wrap(clickListener);
        }
        if (clickDirtyFlags != 0) {
            this.actionButton.setOnClickListener(actionButtonClickListener);
        }
        if (bodyDirtyFlags != 0) {
            TextViewBindingAdapter.setText(this.actionButton, bodyText);
        }
        if (titleDirtyFlags != 0) {
            TextViewBindingAdapter.setText(this.bodyView, titleText);
        }
    }
    // Listener Stub Implementations
    public static class ActionCardClickListener implements android.view.View.OnClickListener {
        private android.view.View.OnClickListener value;
        /**
         * Returns null for a null listener, so callers install no listener instead of a wrapper
         * that would forward to null. Because one instance is reused, a new listener replaces the
         * old one in place.
         */
        public ActionCardClickListener wrap(android.view.View.OnClickListener value) {
            this.value = value;
            return (value == null) ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            ClickTracker.beginClick(arg0);
            this.value.onClick(arg0);
            ClickTracker.endClick(arg0);
        }
    }
}
