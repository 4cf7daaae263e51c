/*
 * Holds a fixed table of TypePair entries, filled once when the class loads. Each entry pairs a
 * data class with a view holder class and the LayoutIds layout that holder inflates. getEntries
 * hands this table to callers.
 */
package com.netease.cloudmusic.live.demo.background.adapter;

import com.netease.cloudmusic.common.types.TypePair;
import com.netease.cloudmusic.live.demo.LayoutIds;
import com.netease.cloudmusic.live.demo.background.meta.BackgroundWrapper;
import com.netease.cloudmusic.live.demo.middle.online.meta.OnlineUserEntrance;
import com.netease.cloudmusic.live.demo.middle.online.meta.OnlineUserWrapper;
import com.netease.cloudmusic.live.demo.middle.online.ui.EntranceOnlineViewHolder;
import com.netease.cloudmusic.live.demo.middle.online.ui.FirstOnlineViewHolder;
import com.netease.cloudmusic.live.demo.middle.online.ui.NormalOnlineViewHolder;
import com.netease.cloudmusic.live.demo.middle.online.ui.OnMicOnlineViewHolder;
import com.netease.cloudmusic.live.demo.middle.online.vm.OnlineUserProfile;
import com.netease.cloudmusic.live.demo.rtc.RtcUserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The room's data-to-holder bindings: each TypePair maps an item class to the holder class that
 * shows it and the layout the holder inflates.
 */
public class ViewHolderRegistry {
    /**
     * Static and shared: every caller of getEntries sees this one list.
     */
    private static final List<TypePair> entries = new ArrayList<>();

    static {
        // BackgroundWrapper has three entries with different holders and layouts, so the item
        // class alone does not pick one. The online list adds four more entries, each for its own
        // item class.
        entries.add(new TypePair(BackgroundWrapper.class, BackgroundNormalViewHolder.class, LayoutIds.liveanchor_item_background_normal));
        entries.add(new TypePair(BackgroundWrapper.class, BackgroundAddViewHolder.class, LayoutIds.liveanchor_item_background_add));
        entries.add(new TypePair(BackgroundWrapper.class, BackgroundNoneViewHolder.class, LayoutIds.liveanchor_item_background_none));
        entries.add(new TypePair(OnlineUserWrapper.class, FirstOnlineViewHolder.class, LayoutIds.live_item_online_user_first));
        entries.add(new TypePair(OnlineUserProfile.class, NormalOnlineViewHolder.class, LayoutIds.live_item_online_user));
        entries.add(new TypePair(RtcUserInfo.class, OnMicOnlineViewHolder.class, LayoutIds.live_item_online_onmic_user));
        entries.add(new TypePair(OnlineUserEntrance.class, EntranceOnlineViewHolder.class, LayoutIds.live_item_online_user_entrance));
    }

    /**
     * Returns the list itself, not a copy, so adding to or removing from it changes the table for
     * every caller.
     */
    public static List<TypePair> getEntries() {
        return entries;
    }
}
