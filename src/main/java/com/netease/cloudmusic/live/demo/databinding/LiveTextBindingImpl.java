/*
 * Binds one string variable, text, to the avatar image and paints the container once. setText,
 * called directly or through setVariable with BR.text, stores the string, sets flag 0x1, notifies
 * observers and requests a rebind. executeBindings takes and clears the flags. It then passes the
 * text to BindingAdapters.bindDraweeSrc when 0x1 or the constant flag 0x2 is set. The container
 * background is drawn only when 0x2 is set, which happens through invalidateAll.
 */
package com.netease.cloudmusic.live.demo.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import com.netease.cloudmusic.live.demo.R;
import com.netease.cloudmusic.shape.ShapesKt;
import com.netease.cloudmusic.ui.CommonSimpleDraweeView;
import com.netease.cloudmusic.utils.ViewUtils;

public class LiveTextBindingImpl extends LiveTextBinding {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The title is found by id at index 2; the root container sits at 0 and the avatar at 1.
        sViewsWithIds.put(R.id.title, 2);
    }

    public LiveTextBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private LiveTextBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (TextView) bindings[2]
                , (CommonSimpleDraweeView) bindings[1]
                , (ConstraintLayout) bindings[0]
        );
        this.avatar.setTag(null);
        this.container.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Only 0x2 is set, yet the avatar branch still runs because it tests 0x3; the first
            // pass therefore binds the avatar with mText, which is null if setText was never
            // called.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Any other id leaves variableSet false, telling the caller that the variable does not
        // belong to this layout.
        if (com.netease.cloudmusic.live.demo.BR.text == variableId) {
            setText((String) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    public void setText(@Nullable String text) {
        this.mText = text;
        synchronized (this) {
            // OR-ing keeps bits already pending: 0x2 from invalidateAll plus 0x1 here gives 0x3,
            // so the next pass runs both branches.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(com.netease.cloudmusic.live.demo.BR.text);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String text = mText;
        // 0x3 covers both a text change and a full invalidation: setText alone gives 0x1 and only
        // the avatar rebinds, while invalidateAll gives 0x2 and both branches run.
        if ((dirtyFlags & 0x3L) != 0) {

            com.netease.cloudmusic.live.demo.binding3.BindingAdapters.bindDraweeSrc(this.avatar, text);
        }
        if ((dirtyFlags & 0x2L) != 0) {

            // Only the constant flag 0x2 reaches this branch, so the panel color and the four
            // radius values 12, 12, 0, 0 are reapplied only after invalidateAll.
            ViewUtils.setCommonCornerBackground(this.container, ShapesKt.solidColor(getColorFromResource(this.container, R.color.panelBackground)), ShapesKt.cornerRadii(12.0F, 12.0F, 0.0F, 0.0F));
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): text
        flag 1 (0x2L): null
    flag mapping end*/
}
