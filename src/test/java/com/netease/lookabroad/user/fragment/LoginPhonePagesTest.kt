package com.netease.lookabroad.user.fragment

import android.app.Application
import androidx.databinding.DataBinderMapper
import androidx.databinding.DataBindingUtil
import androidx.databinding.MergedDataBinderMapper
import androidx.fragment.app.FragmentActivity
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.netease.lookabroad.ScreenCheck
import com.netease.lookabroad.user.binding.CountrySelectBinding
import android.os.Looper
import java.time.Duration
import org.robolectric.Shadows.shadowOf
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.netease.cloudmusic.core.router.RouterSetup
import com.netease.lookabroad.appcommon.ViewIds2
import com.netease.lookabroad.appcommon.router.KRouter
import com.netease.lookabroad.appcommon.router.RouteUris
import com.netease.lookabroad.user.activities.LoginActivity
import com.sankuai.waimai.router.core.UriRequest
import com.netease.lookabroad.user.ViewResourceIds
import com.netease.lookabroad.user.binding.LoginFormBinding
import com.netease.lookabroad.user.binding.PhoneLoginBinding
import com.netease.lookabroad.user.vm.AccountViewModel
import com.netease.lookabroad.user.vm.GuestOnServer
import com.netease.lookabroad.user.vm.LoginViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The phone login pages: the number page's next sends the code, the code page signs in once six
 * digits are typed. Both calls go through the login SDK, whose init needs the product keys the app
 * ships blank (SmsCodeSenderTest), so the send is flagged failed and the typed code is cleared
 * from the field for another try; the code page names the number and offers the code again.
 */
@RunWith(RobolectricTestRunner::class)
// the pages drawn at 720x1280 share a sandbox of their own: their sign-ins and sign-outs leave
// the app's network state behind, which broke the started app's tests in the shared native sandbox
@Config(application = Application::class, instrumentedPackages = ["com.netease.lookabroad.ScreenCheck.PagesSandbox"])
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LoginPhonePagesTest {
    private val guest = GuestOnServer()

    init {
        // the user module's bindings (the app mapper that lists it is not built yet)
        val mapper = DataBindingUtil::class.java.getDeclaredField("sMapper").apply { isAccessible = true }
        (mapper.get(null) as MergedDataBinderMapper)
            .addMapper(com.netease.lookabroad.user.DataBinderMapperImpl() as DataBinderMapper)
    }

    @After
    fun tearDown() {
        guest.server.stop()
    }

    @Test
    fun numberPageSendsTheCodeAndCodePageSignsInOnSixDigits() {
        val (activity, vm) = entryPage()
        assertEquals("+62", vm.getPhoneCode())
        val countries = ViewModelProvider(activity)[AccountViewModel::class.java].countryConfig.value!!
        assertEquals(listOf("ID", "MY"), countries.hotEntries!!.map { it.countryCode })
        assertEquals('A', countries.countryEntries.first().getLetter())

        val numberPage = LoginPhoneFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, numberPage).commitNow()
        val form = numberPage.getBinding<LoginFormBinding>("main")
        form.executePendingBindings()
        form.phoneInput.setText("81234567")
        assertEquals("81234567", vm.phone.value)
        form.loginButton.performClick()
        guest.waitFor { vm.smsSendingState.value != null }
        assertEquals(true, vm.smsSendingState.value)

        val codePage = LoginPhoneSMSFragment()
        activity.supportFragmentManager.beginTransaction().replace(android.R.id.content, codePage).commitNow()
        val codeForm = codePage.getBinding<PhoneLoginBinding>("main")
        codeForm.executePendingBindings()
        assertEquals("Enter the code sent to +62 81234567", codeForm.titleText.text.toString())
        assertEquals("Get code", codeForm.root.findViewById<TextView>(ViewResourceIds.btn_next).text.toString())
        codeForm.phoneInput.setText("123456")
        assertEquals("sign-in started", true, vm.loading.value)
        guest.waitFor { vm.loading.value == false }
        // the cleared code leaves the field empty for another try
        assertEquals("", codeForm.phoneInput.text.toString())
        assertTrue(vm.smsCode.value.isNullOrEmpty())
    }

    @Test
    @Config(qualifiers = "w720dp-h1280dp")
    fun countryPickPageNamesItselfAndListsCountriesBesideTheLetterIndex() {
        // the login page as the app opens it: its route, then the entry page's phone button
        val app = ApplicationProvider.getApplicationContext<Application>()
        RouterSetup.init(app)
        KRouter.route(UriRequest(app, RouteUris.buildPathUri("login/main")))
        val activity = Robolectric.buildActivity(LoginActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        guest.waitFor { ViewModelProvider(activity)[LoginViewModel::class.java].selectedCountry.value != null }
        val screen = activity.window.decorView
        tap(screen.findViewById(ViewResourceIds.btn_phone_login))
        // the phone page reads clear of its toolbar; a tap on its +62 opens the country page in its place
        fun phonePage() = activity.supportFragmentManager.findFragmentById(ViewResourceIds.FRAGMENT_CONTAINER)!!.childFragmentManager
            .fragments.filterIsInstance<LoginPhoneFragment>().single().getBinding<LoginFormBinding>("main")
        assertEquals("+62", phonePage().areaCodeText.text.toString())
        frame(screen)
        ScreenCheck.png(screen, "login-phone")
        assertEquals(emptyList<String>(), ScreenCheck.problems(screen))
        tap(phonePage().areaCodeText)

        frame(screen)
        ScreenCheck.png(screen, "login-country-pick")
        val page = DataBindingUtil.findBinding<CountrySelectBinding>(screen.findViewById(ViewResourceIds.countrySelectView))!!
        val list = screen.findViewById<RecyclerView>(ViewIds2.letterIndexList)
        assertTrue("${list.childCount} rows, ${list.height} px", list.childCount > 0 && (0 until list.childCount).all { list.getChildAt(it).height > 0 })
        // the row the list cuts at the window's edge is scrolled to, not a fault; the rest read clear of the letter index
        val cut = (0 until list.childCount).map { list.getChildAt(it) }.filter { ScreenCheck.rect(screen, it).bottom > ScreenCheck.HEIGHT }
            .flatMap { ScreenCheck.shown(it) }.map { "at ${ScreenCheck.rect(screen, it)} is outside" }
        assertEquals(emptyList<String>(), ScreenCheck.problems(screen).filterNot { p -> cut.any { p.contains(it) } })
        assertTrue(guest.texts(list).toString(), guest.texts(list).containsAll(listOf("Popular", "Indonesia", "+62", "Malaysia", "A", "Australia", "Cambodia", "Germany", "India")))
        assertTrue(page.hintText.text.isNotEmpty())
        assertTrue(page.searchInput.hint.isNotEmpty())

        // a tap on a row picks that country, back on the phone page
        tap(find(list, "Malaysia")!!)
        assertEquals("+60", phonePage().areaCodeText.text.toString())
        tap(phonePage().areaCodeText)
        tap(find(screen.findViewById(ViewIds2.letterIndexList), "Japan")!!)
        assertEquals("+81", phonePage().areaCodeText.text.toString())
    }

    private fun find(v: View, text: String): View? = when {
        v is TextView && v.text.toString() == text -> v
        v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it), text) }
        else -> null
    }

    /** The window laid out at 720x1280 a frame apart: the rows the window's height adds are bound on the next frame. */
    private fun frame(screen: View) {
        ScreenCheck.layout(screen)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        ScreenCheck.layout(screen)
    }

    /** A finger down and up on the middle of [view], through the window as a user's tap goes. */
    private fun tap(view: View) {
        frame(view.rootView)
        val at = ScreenCheck.rect(view.rootView, view)
        val now = SystemClock.uptimeMillis()
        for (action in intArrayOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            view.rootView.dispatchTouchEvent(MotionEvent.obtain(now, now, action, at.exactCenterX(), at.exactCenterY(), 0))
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The login entry page, whose view model preselects the default country from the app's country list. */
    private fun entryPage(): Pair<FragmentActivity, LoginViewModel> {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val vm = ViewModelProvider(activity)[LoginViewModel::class.java]
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, LoginMainFragment()).commitNow()
        guest.waitFor { vm.selectedCountry.value != null }
        return activity to vm
    }
}
