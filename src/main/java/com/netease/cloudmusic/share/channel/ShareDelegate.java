/*
 * Share operations keyed by a type string: getting ShareContent2, binding a view with a result
 * callback, recording a share event, and attaching a dismiss listener to a view.
 */
package com.netease.cloudmusic.share.channel;

import android.view.View;

import com.netease.cloudmusic.share.framework.ShareContent2;

public interface ShareDelegate {

    ShareContent2 getShareContent(String type);

    void bindShareView(View btnShareToWxFriends, String type, ShareContent2 content2, ShareResultCallback callback);

    void recordShare(String event, int type, ShareContent2 content2);

    void attachDismissListener(ShareDismissListener dismissListener, View btnShareToWxFriends);
}
