package com.netease.lookabroad.appcommon.version

import android.view.View
import com.netease.lookabroad.appcommon.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * The prompt over several starts of the main screen on one day: a newer version prompts once, but
 * a forced update prompts again, without its close button and skip box.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class VersionPromptRulesTest {

    @Before
    fun startFromNoConfig() = VersionPrompt.startFromNoConfig()

    @After
    fun forgetConfig() = VersionPrompt.forgetConfig()

    @Test
    fun oncePerDayUnlessForced() {
        val first = prompt(VersionPrompt.mainAfterPublishing(999999)!!)
        assertEquals(View.VISIBLE, first.findViewById<View>(R.id.icon).visibility)
        assertNull(VersionPrompt.mainAfterPublishing(999999))

        val forced = prompt(VersionPrompt.mainAfterPublishing(999998, force = true)!!)
        assertEquals(View.GONE, forced.findViewById<View>(R.id.icon).visibility)
        assertEquals(View.GONE, forced.findViewById<View>(R.id.layout).visibility)
    }

    /** The prompt's own layout inside the dialog frame. */
    private fun prompt(dialog: NewVersionUpdateDialog) = dialog.requireView().findViewById<View>(R.id.checkBox).parent as View
}
