package com.netease.play.gift;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.netease.cloudmusic.common.list.change.StatusResult;
import com.netease.play.gift.meta.PackInfoJson;
import com.netease.play.gift.meta.PanelRequest;
import com.netease.play.gift.meta.PanelResult;

import java.util.List;

/**
 * Loads the panel and pack lists as LiveData keyed by the request. Observers of either result are
 * removed through the two remove methods.
 */
public interface GiftViewModel {
    LiveData<StatusResult<PanelRequest, List<PackInfoJson>>> requestPackList(PanelRequest extra);

    LiveData<StatusResult<PanelRequest, PanelResult>> requestPanel(PanelRequest params);

    void removePackObserver(Observer<StatusResult<PanelRequest, List<PackInfoJson>>> observer);

    void removeResultObserver(Observer<StatusResult<PanelRequest, PanelResult>> observer);
}
