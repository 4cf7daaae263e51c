package com.netease.play.gift;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.netease.cloudmusic.common.list.change.StatusResult;
import com.netease.play.gift.meta.PackInfoJson;
import com.netease.play.gift.meta.PanelRequest;
import com.netease.play.gift.meta.PanelResult;

import java.util.List;

/**
 * Loads the panel and pack lists as LiveData keyed by the request; panel results also reach the
 * observer given to observePanel, and a pack observer is removed through unobservePacks.
 */
public interface GiftViewModel {
    LiveData<StatusResult<PanelRequest, List<PackInfoJson>>> queryPacks(PanelRequest extra);

    LiveData<StatusResult<PanelRequest, PanelResult>> queryPanel(PanelRequest params);

    void unobservePacks(Observer<StatusResult<PanelRequest, List<PackInfoJson>>> observer);

    void observePanel(Observer<StatusResult<PanelRequest, PanelResult>> observer);
}
