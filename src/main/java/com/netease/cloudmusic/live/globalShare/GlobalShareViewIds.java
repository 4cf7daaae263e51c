/*
 * Collects the share views' ids for findViewById. titleText here and titleText in the startlive
 * ViewIds both read the same titleText id, so the two are equal.
 */
package com.netease.cloudmusic.live.globalShare;

import com.netease.lookabroad.R;

/** Views of the share sheet. */
public final class GlobalShareViewIds {
    private GlobalShareViewIds() {}

    public static final int titleText = R.id.titleText;
    public static final int subtitleText = R.id.subtitleText;
    public static final int shareList = R.id.shareList;
    public static final int cancelButton = R.id.cancelButton;
    public static final int iconImage = R.id.iconImage;
    public static final int appNameText = R.id.appNameText;
}
