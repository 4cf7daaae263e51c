/*
 * Holds an avatar size as given, plus a pixel value converted once from the dp argument by
 * ScreenUtils.dpToPx.
 */
package com.netease.lookabroad.appcommon.ui.avatar;

import com.netease.cloudmusic.utils.ScreenUtils;

public final class AvatarParams {

    private final int size;

    private final int sizePx;

    public AvatarParams(int size, float radiusDp) {
        this.size = size;
        this.sizePx = ScreenUtils.dpToPx(radiusDp);
    }

    public final int getSize() {
        return size;
    }

    public final int getSizePx() {
        return sizePx;
    }

}
