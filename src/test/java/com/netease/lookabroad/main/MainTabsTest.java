/*
 * Checks the main tab row as built from TabList, a ViewPager and ColorTabLayout, with a
 * MainTabView as each tab's custom view. The first test builds the row from TabList's four ids,
 * then checks that selection passes both ways between tabs and pager, that a second tap on the
 * selected tab counts as a reselect, and how the message badge shows a count or a plain dot. The
 * second test sets the pager's page before the row is attached and checks that the row keeps that
 * page and shows its tab as selected.
 */
package com.netease.lookabroad.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.netease.cloudmusic.ui.tab.ColorTabLayout;
import com.netease.lookabroad.R;
import com.netease.lookabroad.main.tab.MainTabView;
import com.netease.lookabroad.main.tab.TabList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The main shell's tab row as MainActivity sets it up: four tabs, their badges, selection. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MainTabsTest {

    @Test
    public void fourTabsFollowThePagerAndShowTheirBadges() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The theme is set before any view is created from this activity, so the tab views below
        // are built under the app theme.
        activity.setTheme(R.style.AppTheme);
        TabList tabs = new TabList();
        // After populateTabs, the order is fixed by these asserts: tab_follow is at position 1 and
        // tab_mine at 3, out of 4.
        tabs.populateTabs();
        assertEquals(4, tabs.getTabCount());
        assertEquals(1, tabs.indexOfTab("tab_follow"));
        assertEquals(3, tabs.indexOfTab("tab_mine"));

        ViewPager pager = new ViewPager(activity);
        // The page count comes from TabList, so setupWithViewPager makes exactly one tab per
        // TabList entry; each page is a bare View that is its own key object.
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return tabs.getTabCount();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                View page = new View(activity);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        ColorTabLayout tabLayout = new ColorTabLayout(activity);
        tabLayout.setupWithViewPager(pager);
        List<MainTabView> views = new ArrayList<>();
        // Position i gets the view for getTabIdAt(i), and views keeps them in the same order, so
        // views.get(2) is the view for position 2.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            MainTabView view = new MainTabView(activity);
            view.setTab(tabs.getTabIdAt(i));
            tabLayout.getTabAt(i).setCustomView(view);
            views.add(view);
        }
        List<Integer> reselected = new ArrayList<>();
        // Only reselections are recorded: the first select of tab 3 is a change and the second is
        // a reselect, so exactly one entry is expected.
        tabLayout.setOnTabReselectedListener(tab -> reselected.add(tab.getPosition()));

        assertEquals("Following", ((TextView) views.get(1).findViewById(R.id.title)).getText().toString());
        tabLayout.getTabAt(3).select();
        assertEquals(3, pager.getCurrentItem());
        assertTrue(views.get(3).isSelected());
        tabLayout.getTabAt(3).select();
        assertEquals(1, reselected.size());
        // This checks the other direction: moving the pager also moves the tab selection.
        pager.setCurrentItem(1);
        assertEquals(1, tabLayout.getSelectedTabPosition());

        MainTabView message = views.get(2);
        // With the flag true, 150 shows the count text capped at "99+" and hides the point; a
        // count of 0 then hides the text and shows the point instead.
        message.updateBadge(150, true);
        TextView count = message.findViewById(R.id.tv_red_dot);
        assertEquals(View.VISIBLE, count.getVisibility());
        assertEquals("99+", count.getText().toString());
        assertEquals(View.GONE, message.findViewById(R.id.view_red_point).getVisibility());
        message.updateBadge(0, true);
        assertEquals(View.GONE, count.getVisibility());
        assertEquals(View.VISIBLE, message.findViewById(R.id.view_red_point).getVisibility());
    }

    @Test
    public void tabsSetUpOnAPagerAtTheThirdPageKeepItAndShowItsTabSelected() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
        ViewPager pager = new ViewPager(activity);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 4;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }
        });
        // The page is set to 2 before the tab layout exists, so setup must take its selection from
        // the pager's current page, and a custom view attached afterwards must read as selected.
        pager.setCurrentItem(2);
        ColorTabLayout tabLayout = new ColorTabLayout(activity);
        tabLayout.setupWithViewPager(pager);
        MainTabView message = new MainTabView(activity);
        message.setTab("tab_message");
        tabLayout.getTabAt(2).setCustomView(message);

        assertEquals(2, pager.getCurrentItem());
        assertTrue(message.isSelected());
    }
}
