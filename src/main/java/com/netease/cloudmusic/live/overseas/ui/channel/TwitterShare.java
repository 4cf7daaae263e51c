/*
 * Offers Twitter as a share channel: its id comes from ShareChannelIds, and a share is handed to
 * IShareService along with the string from getName.
 */
package com.netease.cloudmusic.live.overseas.ui.channel;

import android.app.Activity;
import android.content.Context;

import com.netease.cloudmusic.common.ServiceLocator;
import com.netease.cloudmusic.live.globalShare.ShareChannelIds;
import com.netease.cloudmusic.share.framework.IShareService;
import com.netease.cloudmusic.share.framework.ShareContent2;
import com.netease.cloudmusic.share.channel.ShareChannel;

public final class TwitterShare extends ShareChannel {
    @Override
    public int getId() {
        return ShareChannelIds.TWITTER;
    }

    @Override
    public void performShare(Activity activity, ShareContent2 shareContent) {
        // The activity and content are forwarded unchanged, and the service is looked up again on
        // every share.
        ServiceLocator.getService(IShareService.class).share(activity, getName(), shareContent);
    }

    @Override
    public String getName() {
        // The key passed to the share service is exactly this string, so it has to match the key
        // the service expects for this channel.
        return "twiter";
    }

    @Override
    public String getDescription(Context context) {
        return "Twitter";
    }
}
