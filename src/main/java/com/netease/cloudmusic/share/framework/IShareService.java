/*
 * Declares the share service's API. It initialises and looks up configuration through ShareConfig,
 * registers BasePlatform instances under platform keys, and holds one ShareDelegate listener,
 * settable and readable. It can also provide a share window for an Activity and share content to a
 * platform named by key.
 */
package com.netease.cloudmusic.share.framework;

import android.app.Activity;
import android.content.Context;

import com.netease.cloudmusic.INoProguard;
import com.netease.cloudmusic.share.channel.ShareChannelMarker;
import com.netease.cloudmusic.share.channel.ShareDelegate;
import com.netease.cloudmusic.share.channel.ShareDismissListener;

public interface IShareService extends INoProguard {

    String getConfig(String key);

    void initConfig(Context context, ShareConfig shareConfig);

    void setShareListener(ShareDelegate shareListener);

    void registerPlatform(String platform, BasePlatform basePlatform);

    ShareDismissListener getShareWindow(Activity activity, ShareDelegate delegate);

    void share(Activity activity, String platform, ShareContent2 shareContent);

    ShareDelegate getShareListener();

    /**
     * Returns only the PlatformInfo view of a platform, which exposes just its name and install
     * check.
     */
    PlatformInfo getPlatformInfo(String key);

    ShareChannelMarker getItemFactory();
}
