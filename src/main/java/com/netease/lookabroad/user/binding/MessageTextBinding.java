/*
 * Binds one TextView to a text message's content. Setting the message marks a dirty bit and
 * requests a rebind, and executeBindings later reads the content and hands it to bindMsgText. The
 * view model and click listener are only stored and mark nothing dirty. Dirty bits are read and
 * written under synchronized(this), because both the setters and executeBindings touch them.
 */
package com.netease.lookabroad.user.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.lookabroad.user.BR;

public class MessageTextBinding extends TextMessageBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    /**
     * Bit 0x2 means the text message changed and 0x8 means everything is stale; the -1 start value
     * is replaced when the constructor calls invalidateAll.
     */
    private long mDirtyFlags = -1L;
    public MessageTextBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Maps a single view, slot 0, from the root; there are no included layouts and no views
        // located by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private MessageTextBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[0]
            );
        // Clears the binding tag that mapBindings used to find contentText.
        this.contentText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning instead of OR-ing drops any pending bits, which loses nothing because
                // 0x8 alone satisfies the 0xa mask tested in executeBindings.
                mDirtyFlags = 0x8L;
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
        if (BR.viewModel == variableId) {
            setViewModel((com.netease.lookabroad.privateMsg.vm.ExtendViewModel) variable);
        }
        else if (BR.textMessage == variableId) {
            setTextMessage((com.netease.lookabroad.privateMsg.meta.msg.TextMessage) variable);
        }
        else if (BR.clickListener == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
        }
        else {
            // Unknown ids return false, reporting that this layout has no such variable.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setTextMessage(@Nullable com.netease.lookabroad.privateMsg.meta.msg.TextMessage TextMessage) {
        this.textMessage = TextMessage;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.textMessage);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable com.netease.lookabroad.privateMsg.vm.ExtendViewModel ViewModel) {
        // Only stored: no dirty bit is set and no rebind is requested, so this call alone does not
        // change the view.
        this.viewModel = ViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (the superclass was given 0), so no field change is
        // handled here.
        switch (localFieldId) {
            default :
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing the flags under the lock means a setter that runs during this
            // pass marks a fresh bit for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String textMessageContent = null;
        com.netease.lookabroad.privateMsg.meta.msg.TextMessage textMessage = this.textMessage;

        // Example: after setTextMessage alone, dirtyFlags is 0x2 and 0x2 & 0xa is nonzero, so the
        // content is read; a null message leaves textMessageContent null, and bindMsgText receives
        // null.
        if ((dirtyFlags & 0xaL) != 0) {
                if (textMessage != null) {
                    // read textMessage.content
                    textMessageContent = textMessage.getContent();
                }
        }
        if ((dirtyFlags & 0xaL) != 0) {

                com.netease.lookabroad.message.TextBindingAdapters.bindMsgText(this.contentText, textMessageContent);
        }
    }
    public void setClickListener(@Nullable View.OnClickListener ClickListener) {
        this.clickListener = ClickListener;
    }
}
