package com.netease.lookabroad.appcommon.dialog

import android.app.Application
import android.os.Looper
import android.view.View
import androidx.databinding.DataBinderMapper
import androidx.databinding.DataBindingUtil
import androidx.databinding.MergedDataBinderMapper
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import com.facebook.soloader.nativeloader.NativeLoader
import com.netease.cloudmusic.appground.AppGroundInitializer
import com.netease.lookabroad.appcommon.R
import com.netease.lookabroad.appcommon.image3.ImagePreloader
import com.netease.lookabroad.appcommon.profile.Profile
import com.netease.lookabroad.appcommon.webview.bridge.wheel
import com.netease.lookabroad.user.activities.ProfileEditActivity
import com.netease.lookabroad.user.fragment.ProfileEditFragment
import com.netease.lookabroad.user.vm.GuestOnServer
import com.netease.lookabroad.user.vm.ProfileEditViewModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.Calendar

/** Edit profile's birthday: the picker opens on the saved date within 1900 .. 18 years ago; confirm keeps it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BirthdayPickerTest {

    @Test
    fun birthdayPickerKeepsTheRangeAndGivesThePickedDate() {
        // Kept in a variable so its server can be stopped at the end.
        val guest = GuestOnServer() // the app's network, which the image library loads through
        (DataBindingUtil::class.java.getDeclaredField("sMapper").apply { isAccessible = true }.get(null) as MergedDataBinderMapper)
            .addMapper(com.netease.lookabroad.user.DataBinderMapperImpl() as DataBinderMapper)
        val app = ApplicationProvider.getApplicationContext<Application>()
        AppGroundInitializer.install(app)
        // the image library's native loader is set once per JVM; an earlier test may have set it
        NativeLoader::class.java.getDeclaredField("sDelegate").apply { isAccessible = true }.set(null, null)
        // Both cache paths point at the app's own cache directory.
        ImagePreloader.init(app, app.cacheDir.path, app.cacheDir.path)
        // Only the date fields are set and the time of day stays the current one, so later only
        // year, month and day are compared.
        val saved = Calendar.getInstance().apply { set(2001, Calendar.JULY, 9) }
        val controller = Robolectric.buildActivity(ProfileEditActivity::class.java)
        val activity = controller.get()
        // The view model is taken from the activity before setup. The screen is therefore built
        // with this profile already in place, and the confirm below writes into this same
        // instance.
        val vm = ViewModelProvider(activity)[ProfileEditViewModel::class.java]
        vm.loadProfile(Profile("7").apply { birthday = saved.timeInMillis })
        controller.setup()
        // The edit fragment sits inside the activity's only top-level fragment; clicking its
        // header is what opens the picker.
        activity.supportFragmentManager.fragments.single().childFragmentManager.fragments
            .filterIsInstance<ProfileEditFragment>().single().binding!!.headerLayout.performClick()
        // Runs the posted transaction that shows the dialog, so it can be found by its tag.
        shadowOf(Looper.getMainLooper()).idle()
        val picker = activity.supportFragmentManager.findFragmentByTag(DatePickDialog::class.java.name)!!
        val years = wheel(picker, 0)
        assertEquals("1900", years.first())
        // The last year is the current year minus 18: if the current year is Y, the list ends at Y
        // - 18.
        assertEquals((Calendar.getInstance()[Calendar.YEAR] - 18).toString(), years.last())
        // The months show 1 to 12; the days show 1 to 31 for the saved month, which has 31 days.
        assertEquals((1..12).map { "$it" }, wheel(picker, 1))
        assertEquals((1..31).map { "$it" }, wheel(picker, 2))

        picker.requireView().findViewById<View>(R.id.confirm).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val picked = Calendar.getInstance().apply { timeInMillis = vm.profile.value!!.birthday!! }
        // Calendar.MONTH is zero-based, so July reads as 6.
        assertEquals(listOf(2001, 6, 9), listOf(picked[Calendar.YEAR], picked[Calendar.MONTH], picked[Calendar.DAY_OF_MONTH]))
        guest.server.stop()
    }
}
