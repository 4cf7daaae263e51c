/*
 * Exposes a cover image, an action button and the RecentGiftView root as final view fields. The
 * constructor passes the binding component, root and local field count to ViewDataBinding, then
 * stores each view. No bindable variables are declared, so content is set on the views directly.
 */
package com.netease.cloudmusic.live.demo.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.facebook.drawee.view.SimpleDraweeView;
import com.netease.cloudmusic.live.demo.gift.recent.widget.RecentGiftView;
import com.netease.cloudmusic.ui.button.CustomButton;

public abstract class LiveGiftItemBinding extends ViewDataBinding {

    @NonNull
    public final SimpleDraweeView cover;
    @NonNull
    public final CustomButton actionButton;
    @NonNull
    public final RecentGiftView giftView;

    protected LiveGiftItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
            SimpleDraweeView cover, CustomButton actionButton, RecentGiftView giftView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cover = cover;
        this.actionButton = actionButton;
        this.giftView = giftView;
    }
}
