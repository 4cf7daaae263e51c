/*
 * Offers Messenger as a share channel: getId supplies its ShareChannelIds value, and performShare
 * passes activity, name and content straight to IShareService.
 */
package com.netease.cloudmusic.live.overseas.ui.channel;

import android.app.Activity;
import android.content.Context;

import com.netease.cloudmusic.common.ServiceLocator;
import com.netease.cloudmusic.live.globalShare.ShareChannelIds;
import com.netease.cloudmusic.share.framework.IShareService;
import com.netease.cloudmusic.share.framework.ShareContent2;
import com.netease.cloudmusic.share.channel.ShareChannel;

public final class MessengerShare extends ShareChannel {
    @Override
    public int getId() {
        return ShareChannelIds.MESSENGER;
    }

    @Override
    public void performShare(Activity activity, ShareContent2 shareContent) {
        // The service lookup happens on each call, so the channel holds no reference to it between
        // shares.
        ServiceLocator.getService(IShareService.class).share(activity, getName(), shareContent);
    }

    @Override
    public String getName() {
        // Passed to the service as the channel key; getDescription returns the label "Messenger"
        // for any context.
        return "messenger";
    }

    @Override
    public String getDescription(Context context) {
        return "Messenger";
    }
}
