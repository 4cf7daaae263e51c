package com.netease.cloudmusic.live.demo.bottom.panel.adapter;

import com.netease.cloudmusic.live.demo.DrawableIds;
import com.netease.cloudmusic.live.demo.ResIds;

/**
 * Fixed panel entry whose arguments are all preset; the nulls are passed straight to the base
 * item.
 */
public final class PanelItemAdapter extends BottomPanelItem {
    public PanelItemAdapter() {
        super(
                100,
                DrawableIds.panelIcon,
                ResIds.panelTitle,
                null,
                8,
                null
        );
    }
}
