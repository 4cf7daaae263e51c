/*
 * Encrypts outgoing request bodies with APICryptor, rewrites their URL and headers, and decrypts
 * successful responses, as an OkHttp interceptor. Requests pass through untouched when the debug
 * bridge check fails or init failed, and go out unencrypted with a status header in bypass status.
 * Any APICryptorException, from encrypting or decrypting, lands in the failure handler, which
 * takes the shared lock, refreshes the crypto config through GorillaManager at most once per run
 * of failures, and may call intercept again. The lock and configUpdated are shared by all
 * concurrent requests, and shouldRetry's tag marker limits each tagged request to one retry.
 */
package com.netease.cloudmusic.encrypt.gorilla

import com.netease.cloudmusic.crypto.caesar.APICryptor
import com.netease.cloudmusic.crypto.caesar.APICryptorException
import com.netease.cloudmusic.monitor.MonitorLogger
import com.netease.cloudmusic.network.exception.CMNetworkIOException
import com.netease.cloudmusic.network.retrofit.interceptor.RetrofitTag
import com.netease.cloudmusic.utils.AppUtils
import java.io.PrintWriter
import java.io.StringWriter
import java.util.concurrent.locks.ReentrantLock
import timber.log.Timber
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody.Companion.toResponseBody
import okio.Buffer

object GorillaInterceptor : Interceptor {

    /**
     * It is only read in debuggable builds, so there it must be assigned before the first request.
     */
    lateinit var bridge: GorillaBridge

    /**
     * It is set under the lock after a refresh and cleared without the lock on success, so
     * volatile keeps both sides visible across threads.
     */
    @Volatile
    private var configUpdated: Boolean = false

    /**
     * One lock is created on first use and shared by every request, so a refresh in one request
     * blocks others at the wait below.
     */
    private val lazyLock by lazy { ReentrantLock() }

    private val lock: ReentrantLock
        get() = lazyLock

    private fun logDecoder(msg: String) {
        Timber.tag("encryptDecoder").d(msg)
    }

    override fun intercept(chain: Interceptor.Chain): okhttp3.Response {
        // Because of the && short-circuit, the bridge check runs only in debuggable builds.
        if (AppUtils.isDebuggable() && !GorillaManager.checkBridge(bridge)) {
            return chain.proceed(chain.request())
        }
        if (GorillaManager.isInitFailed) {
            Timber.e("GorillaManager InitError")
            return chain.proceed(chain.request())
        }
        kotlin.runCatching {
            // wait while another request is refreshing the crypto config
            if (lock.isLocked) {
                logDecoder("start waiting fetching encryptDecoder, url: ${chain.request().url}")
                // Taking and at once releasing the lock blocks this request until the thread
                // refreshing the config lets go.
                lock.lock()
                logDecoder("unlock waiting fetching encryptDecoder, url: ${chain.request().url}")
                lock.unlock()
                logDecoder("end waiting fetching encryptDecoder, url: ${chain.request().url}")
            }

            val gManager = GorillaManager
            val rawRequest = chain.request()
            // Returns inside runCatching leave intercept directly, so this path, the non-success
            // path and the status retry skip onSuccess and leave configUpdated unchanged.
            if (gManager.isBypassStatus) {
                val bypassEncResponse = chain.proceed(rawRequest.newBuilder().addHeader("X-USER-STATUS", "888").build())
                val status = bypassEncResponse.header("X-USER-STATUS", "")
                if (!status.isNullOrEmpty()) {
                    gManager.handleUserStatus(status)
                }
                return bypassEncResponse
            }
            val body = rawRequest.body
            val buffer = Buffer()
            val raws: String
            try {
                // Bodies with zero length are treated as empty and
                // encrypt(null) is used.
                if (body != null && body.contentLength() != 0L) {
                    body.writeTo(buffer)
                    raws = APICryptor.encrypt(buffer.readByteArray())
                } else {
                    raws = APICryptor.encrypt(null)
                }
            } catch (e: APICryptorException) {
                try {
                    val w = StringWriter()
                    e.printStackTrace(PrintWriter(w))
                    MonitorLogger.log(
                        "APICRYPTOR_ENCRYPT",
                        "gorilla",
                        GorillaManager.gorilla.toString(),
                        "request",
                        chain.request().url.toString(),
                        "version",
                        gManager.version2,
                        "exception",
                        w.toString()
                    )
                } catch (ignore: Throwable) {
                    // ignore
                }
                throw e
            }
            if (AppUtils.isDebuggable()) {
                Timber.d("RawRequest: $rawRequest + \nencrypt: $raws")
            }
            val url = rawRequest.url.toString().replace("/api/", "/neapi/").toHttpUrlOrNull()
            val rBody = raws.toRequestBody(body?.contentType())
            // The encrypted request is always a POST whose body keeps the original content type,
            // and X-ER carries version2.
            val rBuilder = rawRequest.newBuilder()
                .addHeader("X-ER", gManager.version2.toString())
                .url(url!!)
                .post(rBody)
            val raw = rBuilder.build()
            if (AppUtils.isDebuggable()) {
                Timber.d("ERequest: $raw")
            }
            var response = chain.proceed(raw)
            // Non-success responses come back still encrypted and skip the status check.
            if (!response.isSuccessful) {
                return response
            }
            val status = response.header("X-USER-STATUS", "")
            // When handleUserStatus returns true, the response is dropped for one retry or turned
            // into CMNetworkIOException, which the failure handler rethrows unchanged.
            if (gManager.handleUserStatus(status)) {
                try {
                    MonitorLogger.log(
                        "APICRYPTOR_STATE",
                        "gorilla",
                        GorillaManager.gorilla.toString(),
                        "request",
                        chain.request().url.toString(),
                        "version",
                        gManager.version2,
                        "status",
                        status
                    )
                } catch (ignore: Throwable) {
                    // ignore
                }
                if (shouldRetry(chain.request())) {
                    response.close()
                    return intercept(chain)
                } else {
                    throw CMNetworkIOException(status)
                }
            }
            val eBody = response.body
            if (eBody != null) {
                // string() consumes the body, which is why both branches below attach a new body.
                val es = eBody.string()
                if (AppUtils.isDebuggable()) {
                    Timber.d("ResponseValue: $es")
                }
                try {
                    val decrypted = APICryptor.decrypt(es)
                    // A null result keeps the response content as it is, rebuilt from the
                    // consumed body.
                    if (decrypted != null) {
                        val dBody = decrypted.toResponseBody(eBody.contentType())
                        response = response.newBuilder()
                            .body(dBody)
                            .build()
                    } else {
                        response = response.newBuilder()
                            .body(es.toResponseBody(eBody.contentType()))
                            .build()
                    }
                } catch (e: APICryptorException) {
                    try {
                        val w = StringWriter()
                        e.printStackTrace(PrintWriter(w))
                        MonitorLogger.log(
                            "APICRYPTOR_DECRYPT",
                            "decrypt", es,
                            "gorilla", GorillaManager.gorilla.toString(),
                            "version", GorillaManager.version2,
                            "request", chain.request().url.toString(),
                            "exception", w.toString()
                        )
                    } catch (ignore: Throwable) {
                        // ignore
                    }
                    throw e
                }
            }
            if (AppUtils.isDebuggable()) {
                Timber.d("DResponse: $response")
            }
            response
        }.onSuccess {
            // A success ends the failure run, so the next crypto failure refreshes the config again.
            configUpdated = false
            return it
        }.onFailure {
            it.printStackTrace()
            if (it is APICryptorException) {
                logDecoder("exception: $it, url: ${chain.request().url}")
                // While this thread holds the lock, new requests see isLocked and wait until the
                // refresh ends.
                lock.lock()
                // only the first request failing since the last success refreshes the crypto config
                if (!configUpdated) {
                    logDecoder("------>\nfirst Enter Lock, url: ${chain.request().url}\n config updating start.......")
                    // A null result leaves configUpdated false, so the next failing request tries
                    // the refresh again.
                    configUpdated = GorillaManager.updateGorillaSync() != null
                    logDecoder("config updating end\n<------")
                }
                lock.unlock()
                // The retry re-runs the whole interception, waiting, encrypting with the refreshed
                // config and sending again.
                if (shouldRetry(chain.request())) {
                    return intercept(chain)
                }
                throw CMNetworkIOException(it)
            }
            throw it
        }
        // Both handlers above return or throw, so this line only supplies the required return
        // value.
        return error("never hit")
    }

    /**
     * Requests without a RetrofitTag never retry; a tagged one gets true once, marking its extras,
     * and false after that, because the retried call reuses the same request and tag.
     */
    private fun shouldRetry(request: Request): Boolean {
        if (request.tag() is RetrofitTag) {
            val tag = (request.tag() as RetrofitTag).extras
            if (tag["ENCRYPT_RETRY"] != null) {
                return false
            }
            tag["ENCRYPT_RETRY"] = "ENCRYPT_RETRY"
            return true
        }
        return false
    }

}
