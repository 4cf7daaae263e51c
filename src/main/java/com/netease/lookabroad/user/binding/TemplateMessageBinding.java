/*
 * Binds a template message card. The message supplies the content text, the jump text and the
 * visibility of a Group; a Boolean LiveData on the view model chooses colors and tints; clicks on
 * the content view go through a tracking wrapper. Each setter ORs its own bit into dirtyFlags and
 * requests a rebind, and executeBindings takes and clears the flags, then refreshes only the views
 * whose mask matches. The LiveData is observed through local field slot 0, so its changes come
 * back through onFieldChange and set bit 0x1 as a setter would.
 */
package com.netease.lookabroad.user.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.Converters;
import androidx.databinding.adapters.ViewBindingAdapter;
import androidx.lifecycle.LiveData;

import com.netease.cloudmusic.tracker.click.ClickTracker;
import com.netease.lookabroad.user.BR;
import com.netease.lookabroad.user.ColorRes2;

public class TemplateMessageBinding extends BaseTemplateMessageBinding {

    @Nullable
    private static final IncludedLayouts includedLayouts = null;
    @Nullable
    private static final SparseIntArray viewIdMap = null;

    /**
     * Created lazily in executeBindings and kept for the binding's life, so the content view keeps
     * one listener object while only its delegate changes.
     */
    private ClickListenerWrapper clickListenerWrapper;
    /**
     * Bits: 0x1 is the LiveData value, 0x2 the message, 0x4 the view model, 0x8 the click listener
     * and 0x10 full invalidation. Each mask in executeBindings combines 0x10 with the bits for one
     * group of views.
     */
    private long dirtyFlags = -1;
    @NonNull
    private final Group groupView;

    public TemplateMessageBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots, with 0 being the root ConstraintLayout; the Group in slot 5 is kept in this
        // class rather than passed to the base class.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, includedLayouts, viewIdMap));
    }
    private TemplateMessageBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 reserves one observable slot, used for the view model's LiveData.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[1]
            , (android.view.View) bindings[2]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            );
        this.contentView.setTag(null);
        this.backgroundView.setTag(null);
        this.iconImage.setTag(null);
        this.templateView.setTag(null);
        this.groupView = (Group) bindings[5];
        this.groupView.setTag(null);
        this.jumpTextView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs. Because 0x10 is part of every mask in executeBindings,
                // the next pass rewrites all views and drops any partial bits.
                dirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // A value of the wrong type for a matched id fails with ClassCastException; ids not listed
        // here return false.
        if (BR.message == variableId) {
            setMessage((com.netease.lookabroad.privateMsg.meta.msg.TemplateV3Message) variable);
        }
        else if (BR.viewModel == variableId) {
            setMessageViewModel((com.netease.lookabroad.privateMsg.vm.ExtendViewModel) variable);
        }
        else if (BR.clickListener == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setMessage(@Nullable com.netease.lookabroad.privateMsg.meta.msg.TemplateV3Message Message) {
        this.message = Message;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.message);
        super.requestRebind();
    }
    @Override
    public void setMessageViewModel(@Nullable com.netease.lookabroad.privateMsg.vm.ExtendViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }
    public void setClickListener(@Nullable android.view.View.OnClickListener ClickListener) {
        this.clickListener = ClickListener;
        synchronized(this) {
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.clickListener);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only registered slot; any other id leaves the flags untouched and returns
        // false.
        switch (localFieldId) {
            case 0 :
                return onLiveDataChanged((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onLiveDataChanged(androidx.lifecycle.MutableLiveData<java.lang.Boolean> LiveDataTopVisibleLive, int fieldId) {
        // Only the whole-object change id marks bit 0x1; returning true tells ViewDataBinding to
        // schedule a rebind.
        if (fieldId == BR._all) {
            synchronized(this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Reads each variable once, so the whole pass works from one snapshot even if a setter
        // runs meanwhile.
        com.netease.lookabroad.privateMsg.meta.msg.TemplateV3Message message = this.message;
        android.view.View.OnClickListener ClickListener = this.clickListener;
        java.lang.String messageGetContent15 = null;
        java.lang.String messageGetJumpText16 = null;
        android.view.View.OnClickListener androidViewViewOnClickListenerClickListener26 = null;
        com.netease.lookabroad.privateMsg.vm.ExtendViewModel viewModel = this.viewModel;
        int messageCanJumpViewVISIBLEViewGONE22 = 0;
        LiveData<java.lang.Boolean> viewModelTopVisibleLive = null;
        java.lang.Boolean viewModelTopVisibleLiveGetValue = null;
        int viewModelTopVisibleLiveGetValueBackgroundColor25 = 0;
        int viewModelTopVisibleLiveGetValueBackgroundFillColor23 = 0;
        boolean viewModelTopVisibleLiveGetValueSafeUnbox = false;
        int viewModelTopVisibleLiveGetValueTopDarkModeColor23 = 0;
        int viewModelTopVisibleLiveGetValueJumpColor23 = 0;
        int viewModelTopVisibleLiveGetValueIconColorContentTextColor23 = 0;
        boolean messageCanJump = false;

        // Example: after only setMessage the flags are 0x2, which matches 0x12 but neither 0x15
        // nor 0x18. The texts and the jump visibility refresh, while the colors and the listener
        // stay as they were.
        if ((dirtyFlags & 0x12L) != 0L) {
            // With no message, canJump stays false and both strings stay null, so the Group is set
            // to GONE and both texts are set to null.
            if (message != null) {
                // read message.canJump
                messageCanJump = message.canJump();
                // read message.jumpText
                messageGetJumpText16 = message.getJumpText();
                // read message.content
                messageGetContent15 = message.getContent();
            }
            // These branch bits go into the local copy only; the field was already cleared, so
            // they do not affect hasPendingBindings.
            if((dirtyFlags & 0x12L) != 0) {
                if(messageCanJump) {
                        dirtyFlags |= 0x4000L;
                }
                else {
                        dirtyFlags |= 0x2000L;
                }
            }
            // read message.canJump ? View.VISIBLE : View.GONE
            messageCanJumpViewVISIBLEViewGONE22 = ((messageCanJump) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        if ((dirtyFlags & 0x15L) != 0L) {


                if (viewModel != null) {
                    // read viewModel.topVisibleLive
                    viewModelTopVisibleLive = viewModel.getTopVisibleLive();
                }
                // Re-registers slot 0 on each pass. This moves the observer to whatever LiveData
                // the current view model returns, or drops it when that is null.
                updateLiveDataRegistration(0, viewModelTopVisibleLive);


                // A null view model, a null LiveData or a null value all unbox to false, so the
                // card falls back to the non-top colors.
                if (viewModelTopVisibleLive != null) {
                    // read viewModel.topVisibleLive.getValue()
                    viewModelTopVisibleLiveGetValue = viewModelTopVisibleLive.getValue();
                }

                // read ViewModelTopVisibleLiveGetValueSafeUnbox
                viewModelTopVisibleLiveGetValueSafeUnbox = androidx.databinding.ViewDataBinding.safeUnbox(viewModelTopVisibleLiveGetValue);
            if((dirtyFlags & 0x15L) != 0) {
                if(viewModelTopVisibleLiveGetValueSafeUnbox) {
                        dirtyFlags |= 0x40L|0x100L|0x400L|0x1000L;
                }
                else {
                        dirtyFlags |= 0x20L|0x80L|0x200L|0x800L;
                }
                if(viewModelTopVisibleLiveGetValueSafeUnbox) {
                        dirtyFlags |= 0x10000L;
                }
                else {
                        dirtyFlags |= 0x8000L;
                }
            }

            // Each pair picks the top_ resource when the flag is true and resolves the color
            // through the view it will be applied to.
            viewModelTopVisibleLiveGetValueJumpColor23 = (viewModelTopVisibleLiveGetValueSafeUnbox) ?
                    ViewDataBinding.getColorFromResource(jumpTextView, ColorRes2.top_accent) :
                    ViewDataBinding.getColorFromResource(jumpTextView, ColorRes2.jump_text);
            viewModelTopVisibleLiveGetValueTopDarkModeColor23 = (viewModelTopVisibleLiveGetValueSafeUnbox) ?
                    ViewDataBinding.getColorFromResource(contentView, ColorRes2.top_content_text) :
                    ViewDataBinding.getColorFromResource(contentView, ColorRes2.content_text);
            viewModelTopVisibleLiveGetValueIconColorContentTextColor23 = (viewModelTopVisibleLiveGetValueSafeUnbox) ?
                    ViewDataBinding.getColorFromResource(iconImage, ColorRes2.top_accent) :
                    ViewDataBinding.getColorFromResource(iconImage, ColorRes2.icon_tint);
            viewModelTopVisibleLiveGetValueBackgroundColor25 = (viewModelTopVisibleLiveGetValueSafeUnbox) ?
                    ViewDataBinding.getColorFromResource(templateView, ColorRes2.top_card_background) :
                    ViewDataBinding.getColorFromResource(templateView, ColorRes2.card_background);
            viewModelTopVisibleLiveGetValueBackgroundFillColor23 = (viewModelTopVisibleLiveGetValueSafeUnbox) ?
                    ViewDataBinding.getColorFromResource(backgroundView, ColorRes2.top_button_fill) :
                    ViewDataBinding.getColorFromResource(backgroundView, ColorRes2.button_fill);
        }
        // A null listener skips the wrapper and leaves the local at null, so the step below
        // removes any listener from the content view while the wrapper keeps its old delegate.
        if ((dirtyFlags & 0x18L) != 0L && ClickListener != null) {
            // the wrapper is created once and reused for every later listener
            if (clickListenerWrapper == null) {
                clickListenerWrapper = new ClickListenerWrapper();
            }
            androidViewViewOnClickListenerClickListener26 = clickListenerWrapper.setValue(ClickListener);
        }
        if ((dirtyFlags & 0x15L) != 0) {
                this.contentView.setTextColor(viewModelTopVisibleLiveGetValueTopDarkModeColor23);
                ViewBindingAdapter.setBackground(this.backgroundView, Converters.convertColorToDrawable(viewModelTopVisibleLiveGetValueBackgroundFillColor23));
                this.jumpTextView.setTextColor(viewModelTopVisibleLiveGetValueJumpColor23);
            // The tint-list setters exist from API 21. Below that, the icon and card keep their
            // existing tints, while the text colors and the background fill still change.
            if(getBuildSdkInt() >= 21) {
                this.iconImage.setImageTintList(Converters.convertColorToColorStateList(viewModelTopVisibleLiveGetValueIconColorContentTextColor23));
                this.templateView.setBackgroundTintList(Converters.convertColorToColorStateList(viewModelTopVisibleLiveGetValueBackgroundColor25));
            }
            }
            if ((dirtyFlags & 0x18L) != 0) {
                this.contentView.setOnClickListener(androidViewViewOnClickListenerClickListener26);
            }
            // Visibility applies to the whole Group, so every view it references shows or hides
            // together with canJump.
            if ((dirtyFlags & 0x12L) != 0) {
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.contentView, messageGetContent15);
                this.groupView.setVisibility(messageCanJumpViewVISIBLEViewGONE22);
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.jumpTextView, messageGetJumpText16);
            }
    }


    // Forwards clicks to the bound listener and reports them to ClickTracker before and after.
    public static class ClickListenerWrapper implements android.view.View.OnClickListener {

        /**
         * The tracking calls bracket the delegate call; within executeBindings the wrapper is
         * installed only after a non-null listener was set.
         */
        @Override
        public void onClick(View p0) {
            ClickTracker.beforeClick(p0);
            delegate.onClick(p0);
            ClickTracker.afterClick(p0);
        }

        private android.view.View.OnClickListener delegate;

        /**
         * Returns null for a null value, so the caller can pass the result straight to
         * setOnClickListener.
         */
        public ClickListenerWrapper setValue(android.view.View.OnClickListener value) {
            this.delegate = value;
            return value == null ? null : this;
        }
    }
}
