/*
 * Exposes a title TextView, an avatar image and a container ConstraintLayout, and declares a
 * bindable text string in mText. The constructor forwards the binding component, root and local
 * field count to ViewDataBinding and stores each view.
 */
package com.netease.cloudmusic.live.demo.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.netease.cloudmusic.ui.CommonSimpleDraweeView;

public abstract class LiveTextBinding extends ViewDataBinding {

    @NonNull
    public final TextView title;
    @NonNull
    public final CommonSimpleDraweeView avatar;
    @NonNull
    public final ConstraintLayout container;

    protected LiveTextBinding(Object _bindingComponent, View _root, int _localFieldCount,
            TextView title, CommonSimpleDraweeView avatar, ConstraintLayout container) {
        super(_bindingComponent, _root, _localFieldCount);
        this.title = title;
        this.avatar = avatar;
        this.container = container;
    }

    /**
     * LiveTextBindingImpl reads this string during executeBindings and passes it to the avatar.
     */
    @Bindable
    protected String mText;

}
