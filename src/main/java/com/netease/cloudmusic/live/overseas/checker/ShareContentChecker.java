/*
 * Copies a ShareContent2 through the parent constructor and overrides validate without changing
 * any field, so the content passes or fails exactly as given.
 */
package com.netease.cloudmusic.live.overseas.checker;

import com.netease.cloudmusic.share.framework.ShareContent2;

public final class ShareContentChecker extends ShareContent2 {
    public ShareContentChecker(ShareContent2 shareContent) {
        super(shareContent);
    }

    // only type 2 with an image or type 7 with a video is accepted
    @Override
    protected boolean validate() {
        if (type == 2) {
            // A local image path is enough; imageUrl is read only when the path is null or empty,
            // so path "" with a non-empty imageUrl still passes.
            if (imagePath != null && imagePath.length() > 0) {
                return true;
            } else return imageUrl != null && imageUrl.length() > 0;
        }
        if (type == 7) {
            return videoUrl != null && videoUrl.length() > 0;
        }
        return false;
    }
}
