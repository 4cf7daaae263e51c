package com.netease.play.ui;

import com.netease.lookabroad.R;

/**
 * Keys of the view tags the live UI keeps on views.
 */
public final class ViewTagKeys {
    public static final int bizType = R.id.biz_type;
}
