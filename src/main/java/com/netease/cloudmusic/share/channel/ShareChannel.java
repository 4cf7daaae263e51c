/*
 * Base for one share target: an int id, a name, a description built from a Context, and a share
 * performed from an Activity.
 */
package com.netease.cloudmusic.share.channel;

import android.app.Activity;
import android.content.Context;

import com.netease.cloudmusic.share.framework.ShareContent2;

public abstract class ShareChannel {
    public abstract int getId();

    public abstract String getName();

    public abstract String getDescription(Context context);

    public abstract void performShare(Activity activity, ShareContent2 shareContent2);

}
