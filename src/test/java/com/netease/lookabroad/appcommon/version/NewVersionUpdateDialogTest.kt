package com.netease.lookabroad.appcommon.version

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * The operator publishes a version config; the app takes it in on its next requests (MConfig-Info)
 * and the main screen's next start prompts for a newer version only.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class NewVersionUpdateDialogTest {

    @Before
    fun startFromNoConfig() = VersionPrompt.startFromNoConfig()

    @After
    fun forgetConfig() = VersionPrompt.forgetConfig()

    @Test
    fun newerVersionShowsItsText() {
        val dialog = VersionPrompt.mainAfterPublishing(999999)
        val texts = ArrayList<String>()
        collect(dialog!!.requireView(), texts)
        assertEquals(listOf("9.9.9", "New look", "Faster rooms", "Update"), texts)
    }

    @Test
    fun noPromptWhenNotNewer() {
        assertNull(VersionPrompt.mainAfterPublishing(0))
    }

    private fun collect(view: View, out: MutableList<String>) {
        if (view is TextView && view.isShown && view.text.isNotEmpty()) out.add(view.text.toString())
        if (view is ViewGroup) for (i in 0 until view.childCount) collect(view.getChildAt(i), out)
    }
}
