package com.netease.lookabroad.user.activities

import android.app.Application
import androidx.databinding.DataBinderMapper
import androidx.databinding.DataBindingUtil
import androidx.databinding.MergedDataBinderMapper
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import com.facebook.soloader.nativeloader.NativeLoader
import com.netease.cloudmusic.appground.AppGroundInitializer
import com.netease.cloudmusic.common.ServiceLocator
import com.netease.cloudmusic.eventcenter.IEventCenter
import com.netease.lookabroad.appcommon.image3.ImagePreloader
import com.netease.lookabroad.appcommon.profile.Profile
import com.netease.lookabroad.appcommon.profile.ProfileStringEvents
import com.netease.lookabroad.user.fragment.ProfileEditFragment
import com.netease.lookabroad.user.vm.GuestOnServer
import com.netease.lookabroad.user.vm.ProfileEditViewModel
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.graphics.Rect
import android.view.View
import com.netease.lookabroad.ScreenCheck
import com.netease.lookabroad.user.R
import com.netease.lookabroad.user.dialog.GenderSelectDialog
import org.junit.After
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The edit-profile screen: the save button sends the edited profile and, once saved, announces it and closes. */
@RunWith(RobolectricTestRunner::class)
// the pages drawn at 720x1280 share a sandbox of their own: their sign-ins and sign-outs leave
// the app's network state behind, which broke the started app's tests in the shared native sandbox
@Config(application = Application::class, instrumentedPackages = ["com.netease.lookabroad.ScreenCheck.PagesSandbox"])
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ProfileEditActivityTest {
    private val guest = GuestOnServer()

    @After
    fun tearDown() {
        guest.server.stop()
    }

    @Test
    fun tappingARowTitleOpensThatRowsPage() {
        registerUserBindings()
        val controller = Robolectric.buildActivity(ProfileEditActivity::class.java)
        val activity = controller.get()
        val vm = ViewModelProvider(activity)[ProfileEditViewModel::class.java]
        vm.loadProfile(Profile(guest.myId).apply { nickname = "Ann"; gender = 1 })
        controller.setup()

        // the page as a user sees it: each row's title and value read, the gender icon beside its value
        shadowOf(Looper.getMainLooper()).idle()
        val screen = activity.window.decorView
        ScreenCheck.layout(screen)
        ScreenCheck.png(screen, "profile-edit")
        assertEquals(emptyList<String>(), ScreenCheck.problems(screen))
        val page = activity.supportFragmentManager.fragments.single().childFragmentManager.fragments
            .filterIsInstance<ProfileEditFragment>().single().binding!!
        assertEquals("Male", page.fansText.text.toString())
        val icon = ScreenCheck.rect(screen, page.coverImage)
        val value = ScreenCheck.rect(screen, page.fansText)
        assertTrue("$icon $value", !icon.isEmpty && !Rect.intersects(icon, value))

        tap(activity.findViewById(R.id.secondRowTitle))
        assertTrue(activity.supportFragmentManager.fragments.any { it is GenderSelectDialog })
        tap(activity.findViewById(R.id.firstRowTitle))
        assertEquals(R.id.profileEditNickNameFragment, vm.navController.currentDestination!!.id)
    }

    /** A finger down and up on the middle of [view], sent through the window as a user's tap is. */
    private fun tap(view: View) {
        shadowOf(Looper.getMainLooper()).idle()
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        val x = at[0] + view.width / 2f
        val y = at[1] + view.height / 2f
        val now = SystemClock.uptimeMillis()
        for (action in intArrayOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            view.rootView.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0))
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun registerUserBindings() {
        // the user module's bindings (the app mapper that lists it is not built yet)
        val mapper = DataBindingUtil::class.java.getDeclaredField("sMapper").apply { isAccessible = true }
        (mapper.get(null) as MergedDataBinderMapper)
            .addMapper(com.netease.lookabroad.user.DataBinderMapperImpl() as DataBinderMapper)
        // the image library the avatar views load through, as CommonModuleInit sets it up
        val app = ApplicationProvider.getApplicationContext<Application>()
        AppGroundInitializer.install(app)
        NativeLoader::class.java.getDeclaredField("sDelegate").apply { isAccessible = true }.set(null, null)
        ImagePreloader.init(app, app.cacheDir.path, app.cacheDir.path)
    }

    @Test
    fun saveSendsTheEditedNicknameAnnouncesItAndCloses() {
        registerUserBindings()
        var announced = 0
        ServiceLocator.getService(IEventCenter::class.java).of(ProfileStringEvents::class.java).update()
            .observeNoStickyForever { announced++ }

        // the profile being edited, as the screen loads it from the session (kept out of the
        // session itself, which outlives the test)
        val controller = Robolectric.buildActivity(ProfileEditActivity::class.java)
        val activity = controller.get()
        val vm = ViewModelProvider(activity)[ProfileEditViewModel::class.java]
        vm.loadProfile(Profile(guest.myId).apply { nickname = "guest" })
        controller.setup()
        vm.nicknameLiveData.value = "Ann"
        vm.setNickname()
        val page = activity.supportFragmentManager.fragments.single().childFragmentManager.fragments
            .filterIsInstance<ProfileEditFragment>().single()
        page.binding!!.followButton.performClick()

        guest.waitFor { activity.isFinishing }
        assertEquals("Ann", guest.server.store().account(guest.myId.toLong())!!.nickname())
        assertEquals(1, announced)
    }
}
