/*
 * Exercises the version prompt's three controls in one run: a market intent is made resolvable, a
 * newer version config is published through VersionPrompt.mainAfterPublishing, and the update
 * button, skip box and close icon are clicked in turn. The hooks clear the shared config store
 * before and after, so each run starts with none published. After the skip, the stored day is
 * moved back, and a fresh start must then show no dialog.
 */
package com.netease.lookabroad.appcommon.version

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.view.View
import androidx.test.core.app.ApplicationProvider
import com.netease.lookabroad.appcommon.R
import com.netease.lookabroad.appcommon.preference.BaeSettingsPreference
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper

/**
 * The prompt's buttons: "update" opens the store's page, "skip this version" then close puts the
 * prompt away, and on a later day that version prompts no more.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class VersionPromptButtonsTest {

    @Before
    fun startFromNoConfig() = VersionPrompt.startFromNoConfig()

    @After
    fun forgetConfig() = VersionPrompt.forgetConfig()

    @Test
    fun updateOpensStoreAndSkipHoldsLaterDays() {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        val store = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=YOUR_APP_ID"))
        // Without a resolve entry, no activity answers the market intent, and the update click
        // would start nothing. This entry lets nextStartedActivity carry the store page's data.
        shadowOf(app.packageManager).addResolveInfoForIntent(store, ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "store.app"; name = "store.app.Details" }
        })
        val dialog = VersionPrompt.mainAfterPublishing(999997)!!
        // the prompt's own layout inside the dialog frame (which has an icon of its own)
        val view = dialog.requireView().findViewById<View>(R.id.checkBox).parent as View

        view.findViewById<View>(R.id.button).performClick()
        val opened = shadowOf(dialog.requireActivity()).nextStartedActivity
        assertEquals(store.data, opened.data)

        view.findViewById<View>(R.id.checkBox).performClick()
        view.findViewById<View>(R.id.icon).performClick()
        ShadowLooper.idleMainLooper()
        assertFalse(dialog.isAdded)

        // Setting the stored day to an earlier date makes the next start count as a later day. The
        // null that follows then depends on the skip box rather than on the day.
        BaeSettingsPreference.putValue("version_update_timeStamp", "2000-01-01")
        assertNull(VersionPrompt.mainAfterPublishing(999997))
    }
}
