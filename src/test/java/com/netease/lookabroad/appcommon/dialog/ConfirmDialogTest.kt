/*
 * Builds a confirm dialog with SimpleDialogBuilder on a bare AppCompatActivity, first adding by
 * hand the AppContext and the appcommon module's binding mapper that the dialog needs. Its content
 * is a label, a toggle button that counts clicks and a cancel button, and it is not cancelable.
 * The test gathers every TextView under the dialog's root and checks that exactly three of the
 * shown ones carry text. It then clicks the toggle and expects one callback and the dialog removed
 * from its fragment manager.
 */
package com.netease.lookabroad.appcommon.dialog

import android.app.Application
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBinderMapper
import androidx.databinding.DataBindingUtil
import androidx.databinding.MergedDataBinderMapper
import androidx.test.core.app.ApplicationProvider
import com.netease.cloudmusic.common.AppContext
import com.netease.lookabroad.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** A two-button confirm built as the settings logout asks: content only, toggle first, any button closes it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ConfirmDialogTest {

    @Test
    fun confirmShowsContentAndClosesOnItsAction() {
        AppContext.getInstance().attachBaseContext(ApplicationProvider.getApplicationContext())
        // DataBindingUtil's mapper is a private static; the module's generated mapper is merged
        // into it so the dialog's layouts can bind.
        val field = DataBindingUtil::class.java.getDeclaredField("sMapper")
        field.isAccessible = true
        (field.get(null) as MergedDataBinderMapper)
            .addMapper(com.netease.lookabroad.appcommon.DataBinderMapperImpl() as DataBinderMapper)
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.setTheme(R.style.AppTheme)

        var confirmed = 0
        val dialog = SimpleDialogBuilder(activity)
            .withContent(LabelButton("Log out now?"))
            .addToggleButton(ToggleButton2(text = "Log out", onClick = { confirmed++ }))
            .addButton(TextButton(text = "Cancel", onClick = {}))
            .setCancelable(false)
            .build()!!
        // The show is posted to the main looper; idling commits it so the dialog has a view.
        shadowOf(Looper.getMainLooper()).idle()

        val root = dialog.requireView()
        val texts = ArrayList<TextView>()
        collect(root, texts)
        // isShown is false for any view under a hidden ancestor, so the hidden title drops out
        // here.
        val shown = texts.filter { it.isShown }.map { it.text.toString() }
        assertTrue(shown.contains("Log out now?"))
        assertTrue(shown.contains("Cancel"))
        // with no title the title view is hidden, so only content and the two buttons show text
        assertEquals(3, shown.count { it.isNotEmpty() })

        // "Log out" is the toggle's text; its click must run onClick once and close the dialog.
        texts.first { it.text.toString() == "Log out" }.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, confirmed)
        assertFalse(dialog.isAdded)
    }

    /**
     * Depth-first walk that adds each TextView it meets, including subclasses such as Button.
     */
    private fun collect(view: View, out: MutableList<TextView>) {
        if (view is TextView) out.add(view)
        if (view is android.view.ViewGroup) {
            for (i in 0 until view.childCount) collect(view.getChildAt(i), out)
        }
    }
}
