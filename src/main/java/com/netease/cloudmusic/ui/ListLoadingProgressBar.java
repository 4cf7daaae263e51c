/*
 * An indeterminate progress bar whose applyStyle ignores the XML attributes and always installs
 * the placeholder drawable as its indeterminate drawable.
 */
package com.netease.cloudmusic.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.netease.cloudmusic.commonui.DrawableIds;
import com.netease.cloudmusic.ui.progress.IndeterminateProgressBar;

public class ListLoadingProgressBar extends IndeterminateProgressBar {

    public ListLoadingProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void applyStyle(Context context, AttributeSet attrs) {
        // Because attrs is ignored, any style set in layout XML has no effect on the drawable.
        setIndeterminateDrawable(getResources().getDrawable(DrawableIds.placeholder));
    }
}
