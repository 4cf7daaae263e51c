/*
 * Implements the play bar binding. The constructor maps the layout's views into a four-slot array,
 * clears their binding tags and calls invalidateAll, so the first executeBindings pass paints the
 * background. Each setter records its change as a bit in dirtyFlags under the object lock.
 * executeBindings takes and clears those bits in one step, then updates only the views whose bits
 * are set. The click listener is never attached directly: it passes through one reused
 * TrackingClickListener that reports each click to ClickTracker around the real handler.
 */
package com.netease.cloudmusic.live.startlive.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.netease.cloudmusic.tracker.click.ClickTracker;
import com.netease.cloudmusic.live.ademo.music.localmusc.LocalMusicViewModel;
import com.netease.cloudmusic.live.startlive.BR;
import com.netease.cloudmusic.live.startlive.ColorIds;
import com.netease.cloudmusic.live.startlive.ViewIds;
import com.netease.cloudmusic.shape.ShapesKt;
import com.netease.cloudmusic.utils.ViewUtils;

public class PlayBarBindingImpl extends PlayBarBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Finds labelText and loadingBar by view id, in slots 2 and 3. The root and the icon fill
     * slots 0 and 1 through their binding tags.
     */
    @Nullable
    private static final SparseIntArray viewIdMap;
    @NonNull
    // 数据绑定生成的父容器名称
    private final ConstraintLayout rootLayout;
    // 使用装饰器代替原始的 click listener
    private TrackingClickListener clickWrapper;
    /**
     * Bit 0x2 marks a new click listener and bit 0x4 marks a full invalidation. The constructor's
     * invalidateAll call replaces the -1 start value.
     */
    private long dirtyFlags = -1L;

    public PlayBarBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, includes, viewIdMap));
    }

    private PlayBarBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (ImageView) bindings[1]
                , (ProgressBar) bindings[3]
                , (TextView) bindings[2]
        );

        // Clears the binding tag on the tagged views once they are mapped. labelText and
        // loadingBar are found by id and are not touched here.
        this.iconView.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    // 当指定绑定的内容改变时调用
    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        // Any variable id other than the two this layout declares returns false, telling the
        // caller the value was not taken.
        boolean isCompleted = true;
        if (BR.localMusicModel == variableId) {
            setLocalMusicHandler((LocalMusicViewModel) value);
        } else if (BR.clickListener == variableId) {
            setClickListener((android.view.View.OnClickListener) value);
        } else {
            isCompleted = false;
        }
        return isCompleted;
    }

    @Override
    public void setClickListener(@Nullable android.view.View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        // Only the flag update is locked. executeBindings reads and clears the same field under
        // the same lock, so a bit set from another thread is not lost.
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.clickListener);
        super.requestRebind();
    }

    @Override
    public void setLocalMusicHandler(@Nullable LocalMusicViewModel localMusicModel) {
        // Only stores the model. No dirty bit is set, no rebind is requested, and executeBindings
        // does not read this field.
        this.localMusicHandler = localMusicModel;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        // 初始化字段变量
        View.OnClickListener clickListener = this.clickListener;
        PlayBarBindingImpl.TrackingClickListener clickWrapper = null;
        // Nonzero when the listener changed (0x2) or all bindings were invalidated (0x4). For
        // example, after setClickListener alone, 0x2 & 6 = 2, so the listener is rewrapped while
        // the background block (bit 0x4) is skipped.
        long tracking = 6L & dirtyFlags;
        // 为点击监听套上跟踪装饰
        if (tracking != 0L && clickListener != null) {
            clickWrapper = this.clickWrapper;
            // The wrapper is created once and kept, so later rebinds only swap its delegate.
            if (clickWrapper == null) {
                clickWrapper = new PlayBarBindingImpl.TrackingClickListener();
                this.clickWrapper = clickWrapper;

            }
            // wrap would return null for a null listener, but the check above already excludes
            // that case. A null listener leaves clickWrapper null.
            clickWrapper = clickWrapper.wrap(clickListener);
        }
        // 针对特定界面元素的点击
        if (tracking != 0L) {
            // Runs even when clickListener is null, so clearing the listener also removes the
            // click handler from the icon.
            this.iconView.setOnClickListener(clickWrapper);
        }
        // 针对背景与形状
        if ((dirtyFlags & 4L) != 0L) {
            // Resolves the colour resource against the root view, then applies it as a
            // solid-colour shape through ViewUtils with the value 18.0f.
            @ColorInt int foregroundColor = getColorFromResource(this.rootLayout, ColorIds.playBarBackground);
            ViewUtils.setCommonBackground(
                    this.rootLayout,
                    ShapesKt.solidColor(foregroundColor),
                    18.0f
            );
        }
    }

    // 指示需要进行视图更新的界面字段。
    @Override
    protected boolean onFieldChange(int index, Object obj, int fieldId) {
        // The constructor passed a field count of 0 and no observable fields are registered, so no
        // field change ever calls for a rebind.
        return false;
    }

    // 检查是否有等待处理的绑定
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    // 将所有绑定标记为待更新，然后立即请求重新绑定。
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, so any pending 0x2 bit is dropped. That is covered: the 0x4
            // bit alone matches the 6L mask and rewraps the listener.
            dirtyFlags = 0x4L;
        }
        this.requestRebind();
    }

    static {
        viewIdMap = new SparseIntArray();
        viewIdMap.put(ViewIds.labelText, 2);
        viewIdMap.put(ViewIds.loadingBar, 3);
    }

    // 收集了装饰以支持跟踪点击
    public static class TrackingClickListener implements android.view.View.OnClickListener {
        // Wrapped Listener.
        private android.view.View.OnClickListener delegate;

        /**
         * Reuses this one instance. Each call replaces the delegate, so every view holding this
         * wrapper follows the latest listener.
         */
        public PlayBarBindingImpl.TrackingClickListener wrap(android.view.View.OnClickListener sourceListener) {
            // 传入 null 时返回 null
            delegate = sourceListener;
            return (sourceListener == null) ? null : this;
        }

        // 收集点击事件
        @Override
        public void onClick(@NonNull View view) {
            // Wraps the delegate call with tracker start and end notifications on the same view.
            ClickTracker.onClickStart(view);
            delegate.onClick(view);
            ClickTracker.onClickEnd(view);
        }
    }
}
