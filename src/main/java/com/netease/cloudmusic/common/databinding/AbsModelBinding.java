/*
 * Abstract binding with four @Bindable variables for layout expressions: a click listener, two
 * AbsModel values and a LegacyViewModel. ModelBindingImpl fills them through setVariable and its
 * setters.
 */
package com.netease.cloudmusic.common.databinding;

import android.view.View;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.netease.cloudmusic.common.framework.AbsModel;
import com.netease.cloudmusic.common.framework.viewmodel.LegacyViewModel;

public abstract class AbsModelBinding extends ViewDataBinding {
    @Bindable
    protected View.OnClickListener clickListener;
    @Bindable
    protected AbsModel secondModel;
    @Bindable
    protected AbsModel model;
    @Bindable
    protected LegacyViewModel presenter;

    protected AbsModelBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

}
