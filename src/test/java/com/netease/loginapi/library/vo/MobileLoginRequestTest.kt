/*
 * Checks that a mobile-number login request, once prepared for sending, carries the passtype query
 * parameter with value 1 under the login API's default options.
 */
package com.netease.loginapi.library.vo

import android.app.Application
import android.provider.Settings
import androidx.test.core.app.ApplicationProvider
import com.netease.loginapi.NEConfig
import com.netease.loginapi.NELoginAPIFactory
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MobileLoginRequestTest {

    @Test
    fun aMobileLoginSendsItsPasswordType() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "5f3a9c1e7b2d4a60")
        NELoginAPIFactory.createAPI(
            app,
            NEConfig.NEConfigBuilder().product("mimolive").ursServerPublicKey("").ursClientPrivateKey("").build()
        )
        val request = MobileLoginRequest("81234567", "secret88", null, null, null)
        // The assertion reads the parameter only after onPreSerialize, the step that prepares the
        // request for sending.
        request.onPreSerialize()
        // the default options send the password as its MD5
        assertEquals("1", request.queryParam("passtype"))
    }
}
