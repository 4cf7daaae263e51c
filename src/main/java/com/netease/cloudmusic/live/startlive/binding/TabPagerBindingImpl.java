/*
 * Implements the tab pager binding, which maps its views but has nothing to bind. The constructor
 * fills a four-slot array: the root through its binding tag, and the tab layout, divider and pager
 * through the ids in viewIdMap. It then passes the three views up and calls invalidateAll.
 * executeBindings only clears the single dirty bit, so hasPendingBindings turns false after the
 * first pass.
 */
package com.netease.cloudmusic.live.startlive.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.netease.cloudmusic.live.startlive.ViewIds;
import com.netease.cloudmusic.ui.tab.ColorTabLayout;
import com.netease.lookabroad.appcommon.ui.CommonViewPager;

public class TabPagerBindingImpl extends TabPagerBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewIdMap;
    @NonNull
    // 数据绑定生成的父容器名称
    private final ConstraintLayout rootLayout;

    /**
     * Only bit 0x1 is used. invalidateAll sets it and executeBindings clears it.
     */
    private long dirtyFlags = -1L;
    // 当指定绑定的内容改变时调用；此布局没有变量，始终返回 true
    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        return true;
    }

    public TabPagerBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: index 0 for the root and 1 to 3 for the ids in viewIdMap.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, includes, viewIdMap));
    }

    private TabPagerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (ColorTabLayout) bindings[1]
                , (View) bindings[2]
                , (CommonViewPager) bindings[3]
        );
        this.rootLayout = (ConstraintLayout) bindings[0];
        // Only the root carries a binding tag to clear, because the other three views are found by
        // id.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    // 指示需要进行视图更新的界面字段。
    @Override
    protected boolean onFieldChange(int index, Object obj, int fieldId) {
        // The constructor registers no observable fields (count 0), so there is never a field
        // change to act on.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // No view depends on a variable, so the pass only resets the flag that
            // hasPendingBindings reads.
            this.dirtyFlags = 0L;
        }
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
            dirtyFlags = 0x1L;
        }
        this.requestRebind();
    }

    static {
        viewIdMap = new SparseIntArray();
        viewIdMap.put(ViewIds.tabLayout, 1);
        viewIdMap.put(ViewIds.divider, 2);
        viewIdMap.put(ViewIds.pager, 3);
    }
}
