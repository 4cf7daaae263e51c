/*
 * Keeps a language item's name text and click handling in step with its two bindable values. Each
 * setter stores its value, sets a dirty bit (0x1 for the listener, 0x2 for the language, with 0x4
 * marking a full invalidation) and requests a rebind. executeBindings then updates only the views
 * whose masks match. The click listener is wrapped in a reused OnClickListenerImpl before it
 * reaches the container.
 */
package com.netease.lookabroad.user.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.netease.cloudmusic.tracker.click.ClickTracker;
import com.netease.lookabroad.user.BR;
import com.netease.lookabroad.user.meta.ProfileLanguage;

public class LanguageItemBindingImpl extends LanguageItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * Created lazily for the first non-null listener and reused afterwards; each wrap replaces its
     * target.
     */
    private OnClickListenerImpl mListenerImpl;

    private long mDirtyFlags = -1L;
    public LanguageItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    /**
     * Slot 0 is the root container and slot 1 the name view; no local fields are observed.
     */
    private LanguageItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (AppCompatTextView) bindings[1]
            , (LinearLayout) bindings[0]
            );
        this.nameView.setTag(null);
        this.container.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        if (BR.LISTENER == variableId) {
            setClickListener((View.OnClickListener) variable);
        }
        else if (BR.LANGUAGE == variableId) {
            setLanguage((ProfileLanguage) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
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
        View.OnClickListener v = this.clickListener;
        ProfileLanguage l = this.language;

        String name = null;
        OnClickListenerImpl clickHandler = null;

        // Mask 0x5 means the listener changed or a full invalidation happened. A null listener
        // leaves clickHandler null, which then clears the container's click listener.
        long listenerFlags = dirtyFlags & 0x5L;
        if (listenerFlags != 0 && v != null) {
            if (mListenerImpl == null) {
                mListenerImpl = new OnClickListenerImpl();
            }
            clickHandler = mListenerImpl.wrap(v);
        }
        // Mask 0x6 means the language changed or a full invalidation happened. For example, after
        // only setLanguage the flags are 0x2: the text is set because 0x2 & 0x6 is nonzero, and
        // the click listener is untouched because 0x2 & 0x5 is zero.
        long languageFlags = dirtyFlags & 0x6L;
        if (languageFlags != 0 && l != null) {
            // A null language gives a null name, which is still passed to setText whenever the
            // language bit is set.
            name = l.getName();
        }
        if (languageFlags != 0) {
            TextViewBindingAdapter.setText(this.nameView, name);
        }
        if (listenerFlags != 0) {
            this.container.setOnClickListener(clickHandler);
        }
    }

    // Wraps the bound listener so that each click is reported to the click tracker
    public static class OnClickListenerImpl implements View.OnClickListener{
        private View.OnClickListener value;
        /**
         * Returns null for a null target, so the result can go straight to setOnClickListener.
         */
        public OnClickListenerImpl wrap(View.OnClickListener value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            // begin runs before the wrapped listener, and end runs after it returns.
            ClickTracker.begin(arg0);
            this.value.onClick(arg0);
            ClickTracker.end(arg0);
        }
    }

    /**
     * The property notification goes out before the rebind is requested; the container changes
     * only when executeBindings runs.
     */
    @Override
    public void setClickListener(@Nullable View.OnClickListener value) {
        this.clickListener = value;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.LISTENER);
        super.requestRebind();
    }
    @Override
    public void setLanguage(@Nullable ProfileLanguage value) {
        this.language = value;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.LANGUAGE);
        super.requestRebind();
    }
}
