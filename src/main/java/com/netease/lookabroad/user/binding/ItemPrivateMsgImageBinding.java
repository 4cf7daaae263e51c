/*
 * Binds an ImageMessage and a click handler onto one image view for a private-message item. Each
 * setter records which input changed as a bit in mDirtyFlags and requests a rebind.
 * executeBindings later takes and clears those bits under the lock and updates only the view
 * properties tied to them. Clicks pass through one reused ImageClickWrapper that brackets the
 * handler with ClickTracker calls.
 */
package com.netease.lookabroad.user.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.netease.cloudmusic.tracker.click.ClickTracker;
import com.netease.cloudmusic.ui.CommonSimpleDraweeView;
import com.netease.lookabroad.message.MessageBindingAdapters;
import com.netease.lookabroad.privateMsg.meta.msg.ImageMessage;
import com.netease.lookabroad.user.BR;

public class ItemPrivateMsgImageBinding extends ImageMessageBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    private ImageClickWrapper clickWrapper;
    /**
     * Bits: 0x1 means the message changed, 0x2 the click handler changed, 0x4 a full invalidation.
     * It starts with every bit set until the constructor's invalidateAll replaces it with 0x4.
     */
    private long mDirtyFlags = -1L;

    public ItemPrivateMsgImageBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Maps one view from the layout; with no includes and no id lookups, the image view lands
        // in slot 0.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }

    private ItemPrivateMsgImageBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (CommonSimpleDraweeView) bindings[0]);
        this.imageView.setTag(null);
        setRootTag(root);
        // Makes the first executeBindings apply both the message and the handler.
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void setClickHandler(@Nullable View.OnClickListener clickHandler) {
        this.mClickHandler = clickHandler;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.clickListener);
        super.requestRebind();
    }

    @Override
    public void setImageMessage(@Nullable ImageMessage imageMessage) {
        this.mImageMessage = imageMessage;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.message);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and reset under the lock, so a setter running concurrently sets its bit for the
        // next pass instead of losing it.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ImageMessage imageMessage = this.mImageMessage;
        View.OnClickListener ic = null;
        android.view.View.OnClickListener clickHandler = this.mClickHandler;

        // 0x6 is the handler bit or invalidation. For example, after only setClickHandler the
        // flags are 0x2, and 0x2 & 0x6 is nonzero, so only the listener is rebound and the image
        // is left alone.
        if ((dirtyFlags & 0x6L) != 0) {
            if (clickHandler != null) {
                // A null handler leaves ic null, which clears the view's listener; otherwise the
                // single wrapper is reused and repointed at the new handler.
                ic = (this.clickWrapper == null ? (this.clickWrapper = new ImageClickWrapper()) : this.clickWrapper).wrap(clickHandler);
            }

        this.imageView.setOnClickListener(ic);
        }
        // 0x5 is the message bit or invalidation, so the image reloads only when the message
        // changed or everything was invalidated.
        if ((dirtyFlags & 0x5L) != 0) {
            MessageBindingAdapters.bindMsgImage(this.imageView, imageMessage);
        }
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
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites rather than ORs, because the invalidation bit alone makes both
                // branches of executeBindings run.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.message == variableId) {
            setImageMessage((ImageMessage) variable);
        }
        else if (BR.clickListener == variableId) {
            setClickHandler((android.view.View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Delegating listener that reports a click to ClickTracker before and after forwarding it to
     * the wrapped listener.
     */
    public static class ImageClickWrapper implements android.view.View.OnClickListener {
        private android.view.View.OnClickListener value;
        @Override
        public void onClick(android.view.View p0) {
            // track onBeforeClick
            ClickTracker.trackBefore(p0);
            this.value.onClick(p0);
            // track onAfterClick
            ClickTracker.trackAfter(p0);
        }
        public ImageClickWrapper wrap(android.view.View.OnClickListener value) {
            this.value = value;
            // Returns null for a null listener so the caller clears the view's listener instead of
            // installing a wrapper with nothing to forward to.
            return value == null ? null : this;
        }
    }
}
