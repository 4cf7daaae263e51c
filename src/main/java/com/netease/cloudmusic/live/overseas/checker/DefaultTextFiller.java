package com.netease.cloudmusic.live.overseas.checker;

import com.netease.cloudmusic.share.framework.ShareContent2;

/**
 * Rewrites the share type rather than rejecting content, so validate always passes.
 */
public final class DefaultTextFiller extends ShareContent2 {
    public DefaultTextFiller(ShareContent2 content) {
        super(content);
    }

    // true when a type 2 or type 7 share has none of its media set
    private boolean isRequiredMissing() {
        // Type 2 counts as missing only when both imagePath and imageUrl are null or empty.
        if (type == 2) {
            if (imagePath == null || imagePath.length() == 0) {
                if (imageUrl == null || imageUrl.length() == 0) {
                    return true;
                }
            }
        }

        if (type == 7) {
            if (videoUrl == null || videoUrl.length() == 0) return true;
        }
        return false;
    }



    @Override
    protected boolean validate() {
        // shares without their media fall back to type 3
        if (isRequiredMissing()) {
            // This runs before the type 1 check, so content downgraded here keeps its webpageUrl.
            type = 3;
        }
        if (type == 1) {
            type = 3;
            // Type 1 becomes 3, with desc copied into webpageUrl, or "" when desc is null.
            webpageUrl = desc == null ? "" : desc;
        }
        return true;
    }
}
