/*
 * Pushes a click listener and a text string into a clickable text row. Each setter stores its
 * value, ORs its dirty bit (0x1 for the listener, 0x2 for the text) and requests a rebind.
 * invalidateAll sets 0x4, which both update checks include. executeBindings takes and clears the
 * bits, wraps a non-null listener in a reused OnClickWrapper that reports clicks to ClickTracker,
 * and sets the title text, hiding the title when the text is null.
 */
package com.netease.lookabroad.appcommon.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.netease.cloudmusic.tracker.click.ClickTracker;
import com.netease.lookabroad.appcommon.BR;

public class ClickableTextBindingImpl extends ClickableTextBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * Created on the first non-null listener and reused afterwards; each rebind swaps the listener
     * inside it instead of allocating a new wrapper.
     */
    private OnClickWrapper mClickListenerClickableViewNoneAndroidViewViewOnClickListener;

    /**
     * Starts with all bits set, so the first pass applies both the listener and the text.
     */
    private long mDirtyFlags = -1L;

    public ClickableTextBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots, all found by binding tag since no id map is used: root at 0, image button
        // at 1, title text at 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private ClickableTextBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (ImageButton) bindings[1]
                , (AppCompatTextView) bindings[2]
                , (ConstraintLayout) bindings[0]);
        this.imageButton.setTag(null);
        this.titleText.setTag(null);
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Known ids cast the value to the variable's type, so a value of the wrong type throws
        // ClassCastException; unknown ids return false.
        if (BR.clickListener == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
        }
        else if (BR.text == variableId) {
            setText((java.lang.String) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setClickListener(@Nullable android.view.View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // notifyPropertyChanged tells observers of this binding that the property changed;
        // requestRebind then schedules executeBindings.
        notifyPropertyChanged(BR.clickListener);
        super.requestRebind();
    }
    public void setText(@Nullable java.lang.String text) {
        this.text = text;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.text);
        super.requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only 0x4, which matches both the 0x5 and 0x6 masks below, so a full refresh
                // rebinds the listener and the text together.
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
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        OnClickWrapper clickListenerWrapper = null;
        // Fields are read once into locals, so the checks and the view updates below use the same
        // values.
        android.view.View.OnClickListener clickListener = this.clickListener;
        java.lang.String text = this.text;
        // 0 is View.VISIBLE; the title stays visible unless the text is null.
        int textVisibility = 0;

        // Mask 0x5 is the listener bit 0x1 or the refresh bit 0x4. With a null listener
        // clickListenerWrapper stays null, and the button's listener is cleared below.
        if (((dirtyFlags & 0x5L) != 0) && (clickListener != null)) {
            OnClickWrapper wrapper = mClickListenerClickableViewNoneAndroidViewViewOnClickListener;
            if (wrapper == null) {
                wrapper = new OnClickWrapper();
                mClickListenerClickableViewNoneAndroidViewViewOnClickListener = wrapper;
            }
            // wrap returns the wrapper itself here, because the listener was checked to be
            // non-null.
            clickListenerWrapper = wrapper.wrap(clickListener);
        }
        // Mask 0x6 is the text bit 0x2 or the refresh bit 0x4. For example, after setText(null)
        // the flags hold 0x2, textIsNull is true and the title is set to GONE.
        if ((dirtyFlags & 0x6L) != 0) {
            boolean textIsNull = text == null;
            if ((dirtyFlags & 0x6L) != 0) {
                if (textIsNull) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
            if (textIsNull) {
                textVisibility = View.GONE;
            }
        }
        if ((dirtyFlags & 0x5L) != 0) {
            this.imageButton.setOnClickListener(clickListenerWrapper);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // An empty string keeps the title visible; only null hides it.
            TextViewBindingAdapter.setText(this.titleText, text);
            this.titleText.setVisibility(textVisibility);
        }
    }

    // Wraps the bound listener so each click is reported to the click tracker before and after it runs.
    public static class OnClickWrapper implements android.view.View.OnClickListener{
        /**
         * Replaced on every wrap call; wrap returns null for a null listener, so the wrapper is
         * handed out only while this field is non-null.
         */
        private android.view.View.OnClickListener listener;

        public OnClickWrapper wrap(android.view.View.OnClickListener listener) {
            this.listener = listener;
            return listener == null ? null : this;
        }

        @Override
        public void onClick(android.view.View view) {
            ClickTracker.onClickStart(view);
            this.listener.onClick(view);
            ClickTracker.onClickEnd(view);
        }
    }
    /* flag mapping
        flag 0 (0x1L): clickListener
        flag 1 (0x2L): text
        flag 2 (0x4L): null
        flag 3 (0x8L): text != null
        flag 4 (0x10L): text == null
    flag mapping end*/
}
