package com.netease.cloudmusic.pageview;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the app's activities: tells PageViewManager which page is in front, so logs can carry
 * the current page.
 */
public abstract class BasePageActivity extends AppCompatActivity {

    @Override
    protected void onResume() {
        super.onResume();
        PageViewManager.getInstance().onPageShown(getClass().getSimpleName());
    }
}
