/*
 * Offers Facebook as a share channel: the id comes from ShareChannelIds, and performing a share
 * hands the content to IShareService together with this channel's name.
 */
package com.netease.cloudmusic.live.overseas.ui.channel;

import android.app.Activity;
import android.content.Context;

import com.netease.cloudmusic.common.ServiceLocator;
import com.netease.cloudmusic.live.globalShare.ShareChannelIds;
import com.netease.cloudmusic.share.framework.IShareService;
import com.netease.cloudmusic.share.framework.ShareContent2;
import com.netease.cloudmusic.share.channel.ShareChannel;

public final class FacebookShare extends ShareChannel {
    @Override
    public int getId() {
        return ShareChannelIds.FACEBOOK;
    }

    @Override
    public void performShare(Activity activity, ShareContent2 shareContent) {
        // The service is looked up from ServiceLocator on every share, and getName's string is
        // passed as the channel key.
        ServiceLocator.getService(IShareService.class).share(activity, getName(), shareContent);
    }

    @Override
    public String getName() {
        // Lowercase key for the share service; the visible label comes from getDescription, which
        // ignores its context.
        return "facebook";
    }

    @Override
    public String getDescription(Context context) {
        return "Facebook";
    }
}
