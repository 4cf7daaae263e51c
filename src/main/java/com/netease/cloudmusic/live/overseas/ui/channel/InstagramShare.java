/*
 * Offers Instagram as a share channel whose id comes from ShareChannelIds, and forwards each share
 * to IShareService under the key returned by getName.
 */
package com.netease.cloudmusic.live.overseas.ui.channel;

import android.app.Activity;
import android.content.Context;

import com.netease.cloudmusic.common.ServiceLocator;
import com.netease.cloudmusic.live.globalShare.ShareChannelIds;
import com.netease.cloudmusic.share.framework.IShareService;
import com.netease.cloudmusic.share.framework.ShareContent2;
import com.netease.cloudmusic.share.channel.ShareChannel;

public final class InstagramShare extends ShareChannel {

    @Override
    public int getId() {
        return ShareChannelIds.INSTAGRAM;
    }

    @Override
    public void performShare(Activity activity, ShareContent2 shareContent) {
        // Nothing is kept between shares; the service is fetched on each call, and the activity
        // and content go to it unchanged.
        ServiceLocator.getService(IShareService.class).share(activity, getName(), shareContent);
    }

    @Override
    public String getName() {
        // This key, not the label from getDescription, is what the share service receives.
        return "instagram";
    }

    @Override
    public String getDescription(Context context) {
        return "Instagram";
    }
}
