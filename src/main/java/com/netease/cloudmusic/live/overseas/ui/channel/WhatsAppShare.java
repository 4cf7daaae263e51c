/*
 * Offers WhatsApp as a share channel whose id comes from ShareChannelIds; performShare forwards
 * the content to IShareService keyed by getName.
 */
package com.netease.cloudmusic.live.overseas.ui.channel;

import android.app.Activity;
import android.content.Context;

import com.netease.cloudmusic.common.ServiceLocator;
import com.netease.cloudmusic.live.globalShare.ShareChannelIds;
import com.netease.cloudmusic.share.framework.IShareService;
import com.netease.cloudmusic.share.framework.ShareContent2;
import com.netease.cloudmusic.share.channel.ShareChannel;

public final class WhatsAppShare extends ShareChannel {
    @Override
    public int getId() {
        return ShareChannelIds.WHATSAPP;
    }

    @Override
    public void performShare(Activity activity, ShareContent2 shareContent) {
        // Nothing is cached; each share fetches the service and passes the activity, key and
        // content through.
        ServiceLocator.getService(IShareService.class).share(activity, getName(), shareContent);
    }

    @Override
    public String getName() {
        // Lowercase service key, kept apart from the display label that getDescription returns
        // regardless of context.
        return "whatsapp";
    }

    @Override
    public String getDescription(Context context) {
        return "WhatsApp";
    }
}
