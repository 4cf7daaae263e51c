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
import com.facebook.FacebookSdk
import com.netease.cloudmusic.appground.AppGroundInitializer
import com.netease.cloudmusic.common.ServiceLocator
import com.netease.cloudmusic.core.fcm.FcmInitializer
import com.netease.cloudmusic.push.PushConfig
import com.netease.cloudmusic.core.data.DataInitializer
import com.netease.cloudmusic.core.router.RouterSetup
import com.netease.lookabroad.appcommon.ilogin.ILoginService
import com.netease.lookabroad.appcommon.profile.Profile
import com.netease.lookabroad.appcommon.profile.Session2
import com.netease.lookabroad.appcommon.router.KRouter
import com.netease.lookabroad.appcommon.router.RouteUris
import com.netease.lookabroad.user.activities.LoginActivity
import com.netease.lookabroad.user.service.LoginServiceImpl
import com.netease.lookabroad.user.vm.GuestOnServer
import com.sankuai.waimai.router.core.UriRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** A signed-in user opens /home/settings: the rows show, and logout (after confirm) signs out to the login page. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SettingsLogoutTest {
    private val guest = GuestOnServer()

    @After
    fun tearDown() {
        Session2.logout()
        guest.server.stop()
    }

    @Test
    fun settingsRowsShowAndLogoutSignsOut() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        RouterSetup.init(app)
        // as CommonModuleInit does at start (sign-in hands the account to push)
        AppGroundInitializer.install(app)
        FcmInitializer.initialize(app, PushConfig.Builder().build())
        FacebookSdk.sdkInitialize(app)
        DataInitializer.init()
        (DataBindingUtil::class.java.getDeclaredField("sMapper").apply { isAccessible = true }.get(null) as MergedDataBinderMapper)
            .addMapper(DataBinderMapperImpl() as DataBinderMapper)
        // as ModuleInitializer does at start
        ServiceLocator.registerService(ILoginService::class.java, LoginServiceImpl())
        ServiceLocator.getService(ILoginService::class.java).login(Profile(guest.myId))

        KRouter.route(UriRequest(app, RouteUris.buildPathUri("home/settings")))
        val intent = shadowOf(app).nextStartedActivity
        val activity = Robolectric.buildActivity(SettingsActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val list = activity.findViewById<RecyclerView>(Id.footerRecyclerView)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        assertTrue(list.adapter!!.itemCount >= 6)
        assertTrue(texts(list).contains(activity.getString(StringRes2.clear_cache)))

        activity.findViewById<View>(Id.logout_button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = activity.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().single()
        val confirm = activity.getString(StringRes2.logout_confirm)
        find(dialog.requireView()).first { it.isShown && it.text.toString() == confirm }.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertFalse(Session2.hasStoredSession())
        assertEquals("0", Session2.currentProfile()?.userId ?: "0")
        assertEquals(LoginActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    private fun texts(view: View): List<String> = find(view).map { it.text.toString() }

    private fun find(view: View): List<TextView> = when (view) {
        is TextView -> listOf(view)
        is android.view.ViewGroup -> (0 until view.childCount).flatMap { find(view.getChildAt(it)) }
        else -> emptyList()
    }
}
