package com.netease.cloudmusic.core.jsbridge;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.netease.cloudmusic.INoProguard;

public interface IJSBridgeService extends INoProguard {

    /**
     * 显示Loading动画。
     *
     * @param provider 容器Fragment
     * @param ct       context
     * @return 是否显示成功
     */
    boolean toastShowLoading(Fragment provider, Context ct);

    /**
     * This overload takes no Context. JSBridgeLoadingKt calls this form.
     */
    boolean toastShowLoading(Fragment provider);

    /**
     * 隐藏Loading动画。
     *
     * @param provider 容器Fragment
     * @param ct       context
     * @return 是否隐藏成功
     */
    boolean toastHideLoading(Fragment provider, Context ct);

    /**
     * This overload takes no Context. JSBridgeLoadingKt calls this form when hiding.
     */
    boolean toastHideLoading(Fragment provider);

    String getAppName();
}
