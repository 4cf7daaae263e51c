package com.netease.lookabroad.settings.impl

import android.app.Application
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.databinding.DataBinderMapper
import androidx.databinding.DataBindingUtil
import androidx.databinding.MergedDataBinderMapper
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.netease.cloudmusic.common.AppContext
import com.netease.cloudmusic.core.data.DataInitializer
import com.netease.cloudmusic.eventcenter.EventCenterInitializer
import com.netease.lookabroad.appcommon.language.LanguageHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** A signed-out user picks another language: the confirm dialog's OK switches the app at once. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LanguageSwitchTest {

    @Test
    fun anonymousUserSwitchesLanguageAfterConfirm() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        AppContext.getInstance().attachBaseContext(app)
        EventCenterInitializer.init(app)
        DataInitializer.init()
        LanguageHelper.init(app)
        LanguageHelper.updateLanguage("en-US")
        val field = DataBindingUtil::class.java.getDeclaredField("sMapper")
        field.isAccessible = true
        (field.get(null) as MergedDataBinderMapper)
            .addMapper(com.netease.lookabroad.settings.impl.DataBinderMapperImpl() as DataBinderMapper)

        val activity = Robolectric.buildActivity(LanguageSwitchActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val list = find(activity.window.decorView, RecyclerView::class.java).first()
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        assertEquals(3, list.adapter!!.itemCount)

        // the second row is Bahasa (in-ID)
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = activity.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().single()
        val ok = find(dialog.requireView(), TextView::class.java)
            .first { it.isShown && it.text.toString() == activity.getString(R.string.lookabroad_settings_lang_ok) }
        ok.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("in-ID", LanguageHelper.getCurrentLanguage())
        assertTrue(activity.supportFragmentManager.fragments.none { it is DialogFragment })
    }

    private fun <T : View> find(view: View, type: Class<T>): List<T> {
        val out = ArrayList<T>()
        if (type.isInstance(view)) out.add(type.cast(view)!!)
        if (view is android.view.ViewGroup) {
            for (i in 0 until view.childCount) out.addAll(find(view.getChildAt(i), type))
        }
        return out
    }
}
