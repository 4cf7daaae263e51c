/*
 * Callback passed to ShareDelegate.bindShareView, which receives the shared ShareContent2 as its
 * result.
 */
package com.netease.cloudmusic.share.channel;

import com.netease.cloudmusic.share.framework.ShareContent2;

public interface ShareResultCallback {
    /**
     * 分享结果回调
     *
     * @param content2 分享的内容
     */
    void onShareResult(ShareContent2 content2);
}
