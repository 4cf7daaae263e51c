package com.netease.lookabroad.appcommon.multilanguagedetect

import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.netease.cloudmusic.utils.PreferenceUtils
import com.netease.lookabroad.R
import com.netease.lookabroad.app.TestBaeApplication
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper

/**
 * The debug build's missing-translation check, switched on in the developer settings: a layout
 * text whose key the app's key list holds shows no warning; one it lacks shows the warning.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = MissingTranslationWarningTest.DetectingApp::class)
// the start chain's sandbox, as the other tests that start the app
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MissingTranslationWarningTest {

    class DetectingApp : TestBaeApplication() {
        override fun onCreate() {
            PreferenceUtils.getSharedPreferences("look_developer_settings_file", true).edit()
                .putBoolean("MULTI_LANGUAGE_DETECT", true).commit()
            super.onCreate()
        }
    }

    @Test
    fun unknownKeyShowsTheWarningAndAKnownOneDoesNot() {
        val deadline = System.currentTimeMillis() + 10_000
        while (MultiLanguageDetectUtils.isKeyValid("no_such_key") && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
        }
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val root = FrameLayout(activity)
        fun warnings() = activity.supportFragmentManager.fragments.filterIsInstance<InvalidKeyWarningDialog>()

        activity.layoutInflater.inflate(R.layout.dialog_date_pick, root, true)
        ShadowLooper.idleMainLooper()
        assertEquals(0, warnings().size)

        // a library's layout: its two button texts' keys are none of the app's own
        activity.layoutInflater.inflate(com.google.android.material.R.layout.mtrl_picker_actions, root, true)
        ShadowLooper.idleMainLooper()
        assertEquals(listOf("mtrl_picker_cancel", "mtrl_picker_confirm"),
            warnings().map { w -> w.message!!.split(" ").first { it.startsWith("mtrl_") } })
        val shown = warnings().first()
        assertEquals(shown.message, shown.requireView().findViewById<TextView>(R.id.titleView).text.toString())
    }

    @Test
    fun literalTextWithAnAtSignInflatesAsIsWithoutAWarning() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // a TextView tag with android:text="support@example.com", through the inflater's factory
        val attrs = Robolectric.buildAttributeSet().addAttribute(android.R.attr.text, "support@example.com").build()
        val view = activity.layoutInflater.factory2!!.onCreateView(FrameLayout(activity), "TextView", activity, attrs)
        ShadowLooper.idleMainLooper()
        assertEquals("support@example.com", (view as TextView).text.toString())
        assertEquals(0, activity.supportFragmentManager.fragments.filterIsInstance<InvalidKeyWarningDialog>().size)
    }
}
