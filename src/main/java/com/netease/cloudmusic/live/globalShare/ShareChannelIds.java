/*
 * Holds the drawable id of each share channel's icon, one constant per channel. The values are
 * plain ints, so a channel is told apart only by which constant a caller uses.
 */
package com.netease.cloudmusic.live.globalShare;

import com.netease.lookabroad.R;

/** Icons of the share channels. */
public final class ShareChannelIds {
    private ShareChannelIds() {}

    public static final int FACEBOOK = R.drawable.share_channel_facebook;
    public static final int WHATSAPP = R.drawable.share_channel_whatsapp;
    public static final int INSTAGRAM = R.drawable.share_channel_instagram;
    public static final int TWITTER = R.drawable.share_channel_twitter;
    public static final int MESSENGER = R.drawable.share_channel_messenger;
}
