/*
 * Runs the S3 uploader that AwsServiceInitializer registers, against the app's stub HTTP server
 * started in setUp and stopped in tearDown. The callback records transfer states and progress into
 * events, plus the success key, the CDN address or the failure. waitFor polls these while idling
 * the main looper, since the results arrive later. The first test logs in anonymously, uploads
 * four bytes and reads them back from the returned address. The second shows the failures for a
 * missing file and for an upload without a login.
 */
package com.netease.cloudmusic.core.aws

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.login.middle.datasource.MiddleLoginApi
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState
import com.netease.cloudmusic.common.ServiceLocator2
import com.netease.cloudmusic.core.iaws.AwsS3UploadConfig
import com.netease.cloudmusic.core.iaws.AwsSuccessKey
import com.netease.cloudmusic.core.iaws.AwsUploadCallback
import com.netease.cloudmusic.core.iaws.BucketType
import com.netease.cloudmusic.core.iaws.IAwsS3UploadService
import com.netease.cloudmusic.core.iaws.UploadFailure
import com.netease.lookabroad.appcommon.httpconfig.ServiceFactory
import com.netease.lookabroad.stubserver.AppNetwork
import com.netease.lookabroad.stubserver.StubServer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.net.URL

/** S3 upload (AwsS3Uploader) as the app registers it: token, object put, CDN address, against the API stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AwsUploadTest {
    private lateinit var server: StubServer
    private lateinit var app: Application
    /**
     * Transfer state names and progress lines, in the order the callback received them.
     */
    private val events = mutableListOf<String>()
    private var failure: Throwable? = null
    private var url: String? = null
    private var key: AwsSuccessKey? = null

    private val callback = object : AwsUploadCallback() {
        override fun onStateChanged(states: TransferState) {
            events.add(states.name)
        }

        override fun onProgress(progress: Float) {
            events.add("progress $progress")
        }

        override fun onError(e: Throwable?, config: AwsS3UploadConfig) {
            // A null error is replaced by an Exception so failure becomes non-null and waitFor's
            // check can end.
            failure = e ?: Exception()
        }

        override fun onSuccess(key: AwsSuccessKey) {
            this@AwsUploadTest.key = key
        }

        override fun onCdnSuccess(key: AwsSuccessKey, url: String) {
            this@AwsUploadTest.url = url
        }
    }

    @Before
    fun setUp() {
        app = ApplicationProvider.getApplicationContext()
        server = AppNetwork.start()
        AwsServiceInitializer.init(app)
    }

    @After
    fun tearDown() {
        server.stop()
    }

    /**
     * Every upload goes to bucket "avatars" with the same bucket type; only the file changes.
     */
    private fun config(file: java.io.File) = AwsS3UploadConfig.builder().file(file)
        .setBucketType(BucketType("avatars", "image", "avatar")).build()

    /**
     * Gives up after 10 seconds without failing, leaving the assertions that follow to report what
     * never arrived.
     */
    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(10)
        }
    }

    @Test
    fun uploadedFileIsServedAtItsCdnAddress() {
        // The anonymous login supplies the session the upload needs; the second test uploads
        // without it and fails.
        runBlocking { ServiceFactory.instance.retrofit.create(MiddleLoginApi::class.java).loginAnonymous() }
        val file = File(app.filesDir, "face.jpg").apply { writeBytes(byteArrayOf(1, 2, 3, 4)) }
        ServiceLocator2.getService(IAwsS3UploadService::class.java).upload(file, config(file), callback)
        waitFor { url != null || failure != null }

        assertEquals(null, failure)
        // A four-byte file yields one IN_PROGRESS state and a single progress of 1.0.
        assertEquals(listOf("IN_PROGRESS", "progress 1.0"), events)
        assertEquals("avatars", key!!.uploadMeta.bucket)
        // Only the "-face.jpg" ending is checked, since the start of the object key varies.
        assertTrue(key!!.uploadMeta.key!!.endsWith("-face.jpg"))
        // Reading the CDN address returns the uploaded bytes, so the object really reached the
        // server.
        assertArrayEquals(byteArrayOf(1, 2, 3, 4), URL(url).readBytes())
    }

    @Test
    fun uploadFailsWithoutAFileOrASession() {
        // The missing file fails at once with FileCheckException, before any network call, so no
        // waiting is needed.
        ServiceLocator2.getService(IAwsS3UploadService::class.java).upload(File(app.filesDir, "none.jpg"), config(File(app.filesDir, "none.jpg")), callback)
        assertTrue(failure.toString(), failure is com.netease.cloudmusic.core.iaws.FileCheckException)

        failure = null
        val file = File(app.filesDir, "face.jpg").apply { writeBytes(byteArrayOf(1)) }
        // The file exists but this test never logs in, so the failure arrives later as
        // UploadFailure and no success key is reported.
        ServiceLocator2.getService(IAwsS3UploadService::class.java).upload(file, config(file), callback)
        waitFor { failure != null }
        assertTrue(failure.toString(), failure is UploadFailure)
        assertEquals(null, key)
    }
}
