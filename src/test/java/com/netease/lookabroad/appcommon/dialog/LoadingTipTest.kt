/*
 * Opens the settings screen, finds the clear-cache row in its footer list by its label and clicks
 * it, which must show a TipDialog. One test pumps the main looper for up to ten seconds until the
 * tip closes on its own. Another destroys the activity and expects the tip to be gone at once. A
 * third shows the tip directly with a text and finds that text in its window.
 */
package com.netease.lookabroad.appcommon.dialog

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.netease.lookabroad.appcommon.ui.TipDialog
import com.netease.lookabroad.settings.impl.Id
import com.netease.lookabroad.settings.impl.SettingsActivity
import com.netease.lookabroad.settings.impl.StringRes2
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/**
 * The screen's loading tip (DialogManager) as settings' clear-cache row shows it: up while the
 * cache is cleared, closed when the work is done or when the screen goes.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LoadingTipTest {

    @Test
    fun clearCacheShowsTheTipUntilDone() {
        val tip = clearCache(Robolectric.buildActivity(SettingsActivity::class.java).setup())
        // The close reaches the tip through the main looper, so the loop alternates idling it with
        // short sleeps. It gives up after ten seconds and leaves the assertion to report.
        val deadline = System.currentTimeMillis() + 10_000
        while (tip.isShowing && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(50)
        }
        assertFalse(tip.isShowing)
    }

    @Test
    fun leavingTheScreenClosesTheTip() {
        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup()
        val tip = clearCache(settings)
        // No looper idle follows, so the tip must be closed during the destroy itself.
        settings.pause().stop().destroy()
        assertFalse(tip.isShowing)
    }

    @Test
    fun tipShowsTheGivenText() {
        DialogManager.showLoadingDialog(Robolectric.buildActivity(SettingsActivity::class.java).setup().get(), "Saving")
        // getLatestDialog gives the most recently shown dialog, which here is the tip.
        assertTrue(hasText((ShadowDialog.getLatestDialog() as TipDialog).window!!.decorView, "Saving"))
    }

    private fun clearCache(settings: ActivityController<SettingsActivity>): TipDialog {
        val activity = settings.get()
        // Lets posted setup work run before the list is read.
        ShadowLooper.idleMainLooper()
        val list = activity.findViewById<RecyclerView>(Id.footerRecyclerView)
        // The list is measured and laid out by hand at 1080 by 1920 so its rows exist as children.
        // The first row whose subtree holds the label text is then clicked.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        val label = activity.getString(StringRes2.clear_cache)
        (0 until list.childCount).map { list.getChildAt(it) }.first { hasText(it, label) }.performClick()
        val tip = ShadowDialog.getLatestDialog() as TipDialog
        assertTrue(tip.isShowing)
        return tip
    }

    /**
     * True if the view, or any view below it, is a TextView whose text equals the given text
     * exactly.
     */
    private fun hasText(view: View, text: String): Boolean = when (view) {
        is TextView -> view.text.toString() == text
        is ViewGroup -> (0 until view.childCount).any { hasText(view.getChildAt(it), text) }
        else -> false
    }
}
