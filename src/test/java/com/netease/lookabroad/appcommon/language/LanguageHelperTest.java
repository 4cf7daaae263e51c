/*
 * Sets up AppContext, the event center and LanguageHelper by hand on a plain Application, then
 * sends two updates. "zh-CN" is kept as given and switches the resource locale to Chinese.
 * "fr-FR", which the helper does not accept, ends as "en-US" with an English locale.
 */
package com.netease.lookabroad.appcommon.language;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import androidx.test.core.app.ApplicationProvider;
import com.netease.cloudmusic.common.AppContext;
import com.netease.cloudmusic.eventcenter.EventCenterInitializer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** A language update event switches the stored choice and the app's locale; unknown tags fall back to en-US. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LanguageHelperTest {

    @Test
    public void updateEventSwitchesLanguageAndLocale() {
        Application app = ApplicationProvider.getApplicationContext();
        AppContext.getInstance().attachBaseContext(app);
        // The event center is set up before the helper, since the update reaches it as an event.
        EventCenterInitializer.Companion.init(app);
        LanguageHelper.INSTANCE.init(app);

        LanguageHelper.INSTANCE.updateLanguage("zh-CN");
        // The update is handled on the main looper, so that looper is run before anything is read.
        ShadowLooper.idleMainLooper();
        assertEquals("zh-CN", LanguageHelper.INSTANCE.getCurrentLanguage());
        assertEquals("zh", AppContext.getInstance().getResources().getConfiguration().getLocales().get(0).getLanguage());

        LanguageHelper.INSTANCE.updateLanguage("fr-FR");
        ShadowLooper.idleMainLooper();
        assertEquals("en-US", LanguageHelper.INSTANCE.getCurrentLanguage());
        assertEquals("en", AppContext.getInstance().getResources().getConfiguration().getLocales().get(0).getLanguage());
    }
}
