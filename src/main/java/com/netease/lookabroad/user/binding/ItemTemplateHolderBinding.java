/*
 * Shows a template message's card template string in a single TextView that is the layout root, on
 * a solid rounded background. setMessage stores the message, sets dirty bit 0 and requests a
 * rebind. executeBindings reads message.templateCard.template with null checks and sets it as the
 * text. A full rebind (bit 1), started by the constructor, also paints the background.
 */
package com.netease.lookabroad.user.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.lookabroad.user.BR;
import com.netease.lookabroad.user.ColorRes2;

public class ItemTemplateHolderBinding extends TemplateBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // With no id map, the single binding slot holds only the root TextView.
        sViewsWithIds = null;
    }

    public ItemTemplateHolderBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private ItemTemplateHolderBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[0]
            );
        this.contentText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 1 is in both the 0x3 and 0x2 masks, so a full invalidate sets the text and
                // also draws the background.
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
        if (BR.message == variableId) {
            // Any value under BR.message that is not a TemplateMessage fails this cast with a
            // ClassCastException.
            setMessage((com.netease.lookabroad.privateMsg.meta.msg.TemplateMessage) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setMessage(@Nullable com.netease.lookabroad.privateMsg.meta.msg.TemplateMessage Message) {
        this.mTemplateMessage = Message;
        synchronized(this) {
            // Bit 0 reruns only the text step; the background is drawn only on a full rebind.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.message);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so field changes never mark anything dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.netease.lookabroad.privateMsg.meta.msg.TemplateBaseMessage Message = mTemplateMessage;
        java.lang.String message2TemplateMessageTemplateCardTemplate = null;
        com.netease.lookabroad.privateMsg.meta.TemplateCard message2TemplateMessageTemplateKey = null;

        if ((dirtyFlags & 0x3L) != 0) {
                // A null message, or a message without a card, leaves the text null, which empties
                // the TextView.
                if (Message != null) {
                    // read message.templateCard
                    message2TemplateMessageTemplateKey = Message.getTemplateCard();
                }

                if (message2TemplateMessageTemplateKey != null) {
                    // read message.templateCard.template
                    message2TemplateMessageTemplateCardTemplate = message2TemplateMessageTemplateKey.getTemplate();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.contentText, message2TemplateMessageTemplateCardTemplate);
        }
        if ((dirtyFlags & 0x2L) != 0) {
            // Uses a solid fill of the templateBackground color with a single corner radius of 6.
            com.netease.cloudmusic.utils.ViewUtils.setCommonCornerBackground(this.contentText, com.netease.cloudmusic.shape.ShapesKt.solidColor(getColorFromResource(this.contentText, ColorRes2.templateBackground)), com.netease.cloudmusic.shape.ShapesKt.cornerRadius(6.0F));
        }
    }
    // bit 0: message, bit 1: full rebind
    private  long mDirtyFlags = -1L;
}
