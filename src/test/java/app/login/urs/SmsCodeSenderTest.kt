/*
 * The test builds the login SDK with blank keys and a loopback host, starts an SMS-code request
 * through SmsCodeSender and waits for its callback. The outcome arrives through onSuccess as an
 * error StatusResult; onError would fail the test.
 */
package app.login.urs

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.netease.cloudmusic.common.list.change.StatusResult
import com.netease.live.login.abroad.interfaces.ErrorAwareCallback
import com.netease.live.login.meta.MiddleLoginUser
import com.netease.live.login.meta.SMSLoginRequest
import com.netease.live.login.meta.UrsInitConfig
import com.netease.loginapi.NEConfig
import com.netease.loginapi.NELoginAPIFactory
import kotlinx.coroutines.MainScope
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SmsCodeSenderTest {

    /**
     * The SMS-code request runs the login SDK, whose init pretask needs the product keys; the app
     * ships them blank, so the SDK stops before any request and the flow reports its error code.
     */
    @Test
    fun smsCodeRequestWithBlankKeysEndsInSdkInitError() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // A loopback host, so no request could leave the machine.
        NEConfig.setHost("http://127.0.0.1:9")
        NELoginAPIFactory.createAPI(
            app,
            NEConfig.NEConfigBuilder().product("mimolive").ursServerPublicKey("").ursClientPrivateKey("").build()
        )
        var result: StatusResult<String, MiddleLoginUser>? = null
        SmsCodeSender(UrsInitConfig { productName = "mimolive" }, MainScope()).process(
            SMSLoginRequest("62", "81234567"),
            object : ErrorAwareCallback<StatusResult<String, MiddleLoginUser>> {
                override fun onSuccess(r: StatusResult<String, MiddleLoginUser>) {
                    result = r
                }

                override fun onError(e: Throwable) {
                    throw AssertionError(e)
                }
            })
        // The result is delivered on the main looper, which Robolectric runs only when idled, so
        // the loop idles it every 20 ms for at most 10 seconds.
        val deadline = System.currentTimeMillis() + 10_000
        while (result == null && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
        // A result still null at the deadline fails here with a NullPointerException rather than
        // an assertion message.
        assertTrue(result!!.isError)
        assertEquals(1006, result!!.code)
    }
}
