package com.netease.lookabroad.redirect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.test.core.app.ApplicationProvider;

import com.netease.cloudmusic.common.AppContext;
import com.netease.cloudmusic.core.router.RouterInit;
import com.sankuai.waimai.router.core.OnCompleteListener;
import com.sankuai.waimai.router.core.UriRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/** A deep link opened from outside reaches the router through RedirectActivity. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RedirectActivityTest {

    @Test
    public void deepLinkIsRoutedAndTheActivityCloses() {
        Application app = ApplicationProvider.getApplicationContext();
        AppContext.getInstance().attachBaseContext(app);
        // as the start chain (CommonModuleInit) sets up the router
        RouterInit.init(app, "mimolive", new OnCompleteListener() {
            @Override
            public void onMessage(Object... msg) {
            }

            @Override
            public void onSuccess(@NonNull UriRequest request) {
            }

            @Override
            public void onError(@NonNull UriRequest request, int resultCode) {
            }
        });
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("mimolive://devtool/bilog_viewer/connect?ws=ws%3A%2F%2Fdesk"));
        intent.setClass(app, RedirectActivity.class);

        RedirectActivity activity = Robolectric.buildActivity(RedirectActivity.class, intent).setup().get();

        List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
        assertEquals("ws://desk", broadcasts.get(broadcasts.size() - 1).getStringExtra("viewer_url"));
        assertTrue(activity.isFinishing());
    }
}
