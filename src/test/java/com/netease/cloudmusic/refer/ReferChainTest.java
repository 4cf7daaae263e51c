package com.netease.cloudmusic.refer;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;

import androidx.test.core.app.ApplicationProvider;

import com.netease.cloudmusic.common.AppContext;
import com.netease.cloudmusic.datareport.event.ReferEvent;
import com.netease.cloudmusic.datareport.inner.DataReportInner;
import com.netease.cloudmusic.report.ReportConfig;
import com.netease.cloudmusic.report.tag.DataEntityManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ReferChainTest {

    @Before
    public void setUp() {
        Application app = ApplicationProvider.getApplicationContext();
        AppContext.getInstance().attachBaseContext(app);
        DataReportInner.getInstance().init(ReportConfig.newBuilder().setExtraProvider(() -> 3).build());
    }

    @Test
    public void recentRefersKeepTheLastPagesNewestFirstAndGoBackOnReturn() {
        MutableReferStorage storage = new MutableReferStorage();
        storage.clear();
        storage.recordRefer("[p]home");
        storage.recordRefer("[p]room");
        storage.recordRefer("[p]gift");
        storage.recordRefer("[p]profile");
        // At most 3 kept, the oldest dropped.
        assertEquals("[\"[p]profile\",\"[p]gift\",\"[p]room\"]", storage.getRecentRefers());

        // Returning to a page still in the chain pops the pages opened after it.
        storage.recordRefer("[p]room");
        assertEquals("[\"[p]room\"]", storage.getRecentRefers());

        // A [s] refer starts a new chain; a second storage reads the same saved chain.
        storage.recordRefer("[s][p]login");
        assertEquals("[\"[s][p]login\"]", new MutableReferStorage().getRecentRefers());
    }

    @Test
    public void latestReferIsTheTaggedViewsUnlessAnUntaggedEventCameLater() throws Exception {
        ReferCache cache = new ReferCache();
        cache.clearRefers();
        View page = new View(ApplicationProvider.getApplicationContext());
        DataEntityManager.setPageId(page, "live_room");
        View button = new View(ApplicationProvider.getApplicationContext());
        DataEntityManager.setElementId(button, "gift_button");
        ReferManager.setCurrentPage(page);

        cache.recordEvent(new ReferEvent(page, "_pv", true));
        cache.recordViewClick(button);
        assertEquals("[e]gift_button", cache.getLatestRefer());

        Thread.sleep(2);
        // A click on a view with no report ids: the refer falls back to the page showing.
        cache.recordViewClick(new View(ApplicationProvider.getApplicationContext()));
        assertEquals("[p]live_room", cache.getLatestRefer());
    }
}
