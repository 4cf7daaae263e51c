package com.netease.cloudmusic.core.mp;

import android.content.Context;

/**
 * 用于打开小程序的接口
 */
public interface MiniProgramLauncher {

    /**
     * launch  mini program
     * @param context  the context
     * @param appId    the mini program appId
     * @param animated whether the animation
     * @param replace  whether replace the context
     * @param source     the source app,when launch mini program
     */
    void launch(Context context, String appId, String path,
                String query, String source, boolean animated, boolean replace);


}
