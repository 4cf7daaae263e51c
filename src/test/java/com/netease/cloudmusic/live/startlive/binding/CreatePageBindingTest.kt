/*
 * Drives the create-live page's generated binding against a real CreateViewModel on a Robolectric
 * activity. App-wide singletons and the AppNetwork server are started first, then the layout is
 * inflated into StartLiveBindingImpl, the activity becomes its lifecycle owner and the view model
 * is bound. The test checks that errorText is hidden while there is no protocol data. It then
 * posts an AnchorProtocol with two details and a quality index, flushes the binding again and
 * reads the outcome from the text spans and the background resource ids.
 */
package com.netease.cloudmusic.live.startlive.binding

import android.app.Application
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import com.facebook.soloader.nativeloader.NativeLoader
import com.netease.cloudmusic.appground.AppGroundInitializer
import com.netease.cloudmusic.common.AppContext
import com.netease.cloudmusic.core.interprocess.InterProcessMgr
import com.netease.cloudmusic.eventcenter.EventCenterInitializer
import com.netease.cloudmusic.live.ademo.create.meta.AnchorProtocol
import com.netease.cloudmusic.live.ademo.create.meta.ProtocolDetail
import com.netease.cloudmusic.live.ademo.create.vm.CreateViewModel
import com.netease.lookabroad.R
import com.netease.lookabroad.appcommon.cache.CacheDirectories
import com.netease.lookabroad.appcommon.image3.ImagePreloader
import com.netease.lookabroad.appcommon.language.LanguageHelper
import com.netease.lookabroad.stubserver.AppNetwork
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The create page's binding: the anchor agreement shows after its prefix with each agreement name
 * a link, and the chosen share platform's button takes its selected background.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CreatePageBindingTest {

    @Test
    fun agreementsAreLinksAndTheChosenPlatformIsMarked() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        AppContext.getInstance().attachBaseContext(app)
        val server = AppNetwork.start()
        // the image library, as CommonModuleInit starts it (the pages' drawee views need it); the
        // native loader it sets is set once per JVM, and an earlier test here may have set it
        AppGroundInitializer.install(app)
        // The field is static, so the receiver passed to set is null, and the value written is
        // also null, which clears the loader before ImagePreloader.init runs.
        NativeLoader::class.java.getDeclaredField("sDelegate").apply { isAccessible = true }.set(null, null)
        ImagePreloader.init(app, CacheDirectories.getPath2("Cache"), CacheDirectories.getPath2("Image"))
        EventCenterInitializer.init(app)
        LanguageHelper.init(app)
        InterProcessMgr.getInstance().init(app)
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val vm = ViewModelProvider(activity)[CreateViewModel::class.java]
        val page = StartLiveBindingImpl(null, LayoutInflater.from(activity).inflate(R.layout.kl_createlive, null))
        // The binding needs a lifecycle owner to observe protocolLiveData; without one, the value
        // set below would not reach errorText.
        page.lifecycleOwner = activity
        page.setViewModel(vm)
        page.executePendingBindings()
        assertEquals(View.GONE, page.errorText.visibility)

        vm.protocolLiveData.value = AnchorProtocol(1, 0,
            listOf(ProtocolDetail(1, "Terms", "https://h5/terms"), ProtocolDetail(2, "Privacy", "https://h5/privacy")))
        vm.qualityIndex = CreateViewModel.qualityMediumCode
        page.executePendingBindings()

        assertEquals(View.VISIBLE, page.errorText.visibility)
        val text = page.errorText.text as Spanned
        // Each ClickableSpan is turned back into the text it covers, so the assertion compares the
        // link words in the order getSpans returns them.
        val links = text.getSpans(0, text.length, ClickableSpan::class.java)
            .map { text.subSequence(text.getSpanStart(it), text.getSpanEnd(it)).toString() }
        assertEquals(listOf("Terms", "Privacy"), links)
        // Setting qualityIndex to the medium code is expected to give dividerTwo the medium
        // selected background, while dividerFive keeps startlive_none.
        assertEquals(R.drawable.startlive_mediumselected, shadowDrawable(page.dividerTwo))
        assertEquals(R.drawable.startlive_none, shadowDrawable(page.dividerFive))
        server.stop()
    }

    /**
     * Robolectric's drawable shadow records the resource id a drawable was created from, which
     * lets the test compare backgrounds by their R.drawable ids.
     */
    private fun shadowDrawable(view: View): Int =
        org.robolectric.Shadows.shadowOf(view.background).createdFromResId
}
