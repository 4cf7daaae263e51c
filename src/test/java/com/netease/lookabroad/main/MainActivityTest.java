/*
 * Starts MainActivity routed to the follow tab and checks the tab shell. It expects four tabs with
 * the routed one selected, and checks that red-dot events posted through the event center show on
 * the Messages and Me tabs. It also checks that selecting the already selected Me tab again sends
 * a new page-info request to StubServer, measured against a baseline taken after the first
 * selection. The local waitFor drains the main looper and fails the test if its condition is still
 * false after ten seconds.
 */
package com.netease.lookabroad.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.netease.cloudmusic.common.ServiceLocator2;
import com.netease.cloudmusic.eventcenter.IEventCenter;
import com.netease.cloudmusic.ui.tab.ColorTabLayout;
import com.netease.lookabroad.R;
import com.netease.lookabroad.ResIds;
import com.netease.lookabroad.appcommon.ui.CommonViewPager;
import com.netease.lookabroad.home.message.MessageTabRedDotData;
import com.netease.lookabroad.home.mine.MineTabRedDotData;
import com.netease.lookabroad.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/** The main tab shell as the app starts it: four tabs, the routed tab, red dots, reselecting mine refreshes it. */
@RunWith(RobolectricTestRunner.class)
// the start chain's sandbox (TestBaeApplication starts the app with the API stand-in)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {

    @Test
    public void opensOnTheRoutedTabShowsRedDotsAndReselectingMineRefreshesIt() {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), MainActivity.class)
                .putExtra("tab_id", "tab_follow");
        // idleMainLooper after setup lets the routed tab's selection and the initial page loads
        // run before the assertions.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();

        ColorTabLayout tabs = activity.findViewById(ResIds.tabLayout);
        CommonViewPager pager = activity.findViewById(ResIds.viewPager);
        assertEquals(4, tabs.getTabCount());
        // The "tab_follow" extra selects the pager page at index 1.
        assertEquals(1, pager.getCurrentItem());

        IEventCenter events = ServiceLocator2.getService(IEventCenter.class);
        // MessageTabRedDotData(1, 5) must show the text "5" on the Messages tab's counter, and
        // MineTabRedDotData(1, 0) must make the Me tab's plain dot visible.
        events.get("MESSAGE_TAB_RED_DOT_EVENT_KEY").post(new MessageTabRedDotData(1, 5));
        events.get("MINE_TAB_RED_DOT_EVENT_KEY").post(new MineTabRedDotData(1, 0));
        ShadowLooper.idleMainLooper();
        TextView count = activity.findViewById(R.id.mainTabMessage).findViewById(R.id.tv_red_dot);
        assertEquals("5", count.getText().toString());
        assertEquals(View.VISIBLE,
                activity.findViewById(R.id.mainTabProfile).findViewById(R.id.view_red_point).getVisibility());

        // The first select switches to the Me tab and triggers its normal load. The hit count is
        // read only after that, so the baseline already includes that load.
        tabs.getTabAt(3).select();
        ShadowLooper.idleMainLooper();
        StubServer server = StubServer.current();
        int loads = server.hits("mimo/mypage/info/get");
        // Selecting the same tab again is a reselect. The test passes only if the request count
        // rises above the baseline.
        tabs.getTabAt(3).select();
        ShadowLooper.idleMainLooper();
        waitFor(() -> server.hits("mimo/mypage/info/get") > loads);
    }

    /**
     * Unlike FeedScreen.waitFor, this helper asserts its condition at the end, so a timeout fails
     * the test right here.
     */
    private static void waitFor(java.util.function.BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            try {
                // Sleeping between looper drains gives background threads, such as network calls,
                // time to post their results.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt is rethrown as AssertionError, because the supplier-based loop
                // cannot declare checked exceptions.
                throw new AssertionError(e);
            }
        }
        assertTrue(condition.getAsBoolean());
    }
}
