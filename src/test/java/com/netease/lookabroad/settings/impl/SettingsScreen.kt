package com.netease.lookabroad.settings.impl

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.view.View
import androidx.databinding.DataBinderMapper
import androidx.databinding.DataBindingUtil
import androidx.databinding.MergedDataBinderMapper
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.facebook.FacebookSdk
import com.netease.cloudmusic.appground.AppGroundInitializer
import com.netease.cloudmusic.common.ServiceLocator
import com.netease.cloudmusic.common.nova.autobind.AutoBinder
import com.netease.cloudmusic.core.data.DataInitializer
import com.netease.cloudmusic.core.fcm.FcmInitializer
import com.netease.cloudmusic.core.router.RouterSetup
import com.netease.cloudmusic.push.PushConfig
import com.netease.lookabroad.appcommon.ilogin.ILoginService
import com.netease.lookabroad.appcommon.profile.Profile
import com.netease.lookabroad.appcommon.router.KRouter
import com.netease.lookabroad.appcommon.router.RouteUris
import com.netease.lookabroad.user.service.LoginServiceImpl
import com.netease.lookabroad.user.vm.GuestOnServer
import com.sankuai.waimai.router.core.UriRequest
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/**
 * The settings tests' start: a guest signed in through the app's login service, with the router,
 * push, row layouts and binding mapper as the app's start sets them up; open() goes to /home/settings.
 */
class SettingsScreen {
    val guest = GuestOnServer()
    val app: Application = ApplicationProvider.getApplicationContext()
    lateinit var list: RecyclerView

    init {
        RouterSetup.init(app)
        // as CommonModuleInit does at start (sign-in hands the account to push)
        AppGroundInitializer.install(app)
        FcmInitializer.initialize(app, PushConfig.Builder().build())
        FacebookSdk.sdkInitialize(app)
        DataInitializer.init()
        AutoBinder.init()
        (DataBindingUtil::class.java.getDeclaredField("sMapper").apply { isAccessible = true }.get(null) as MergedDataBinderMapper)
            .addMapper(DataBinderMapperImpl() as DataBinderMapper)
        // as ModuleInitializer does at start
        ServiceLocator.registerService(ILoginService::class.java, LoginServiceImpl())
        ServiceLocator.getService(ILoginService::class.java).login(Profile(guest.myId))
    }

    fun open(): SettingsActivity {
        KRouter.route(UriRequest(app, RouteUris.buildPathUri("home/settings")))
        val activity = next(SettingsActivity::class.java).get()
        list = activity.findViewById(Id.footerRecyclerView)
        layout(list)
        return activity
    }

    /** The activity the app started last, created and resumed (Robolectric does not start it itself). */
    fun <T : Activity> next(type: Class<T>): ActivityController<T> {
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(type.name, intent.component!!.className)
        return Robolectric.buildActivity(type, intent).setup().also { shadowOf(Looper.getMainLooper()).idle() }
    }

    fun layout(view: View) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 1080, 1920)
    }

    /** The row of list that shows text. */
    fun row(list: RecyclerView, text: String): View =
        (0 until list.childCount).map { list.getChildAt(it) }.first { text in guest.texts(it) }

    fun close() = guest.close()
}
