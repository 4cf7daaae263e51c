/*
 * Uploads a local file, a storage or file path, or a content URI to Amazon S3 with temporary
 * credentials, and reports progress, transfer state, success and failure through
 * AwsUploadCallback. Each public upload first asks UploadFetcher for a token on the main thread.
 * It uses the bucket, key, region and session keys in that response to build a fresh
 * TransferUtility, then hands it the file or a resolver stream along with a shared
 * TransferListener. When the listener sees COMPLETED, it reports an AwsSuccessKey and can also
 * fetch a CDN URL. The suspend variants turn these callbacks into a continuation that is resumed
 * once.
 */
package com.netease.cloudmusic.core.aws

import android.content.Context
import android.net.Uri
import com.amazonaws.auth.AWSSessionCredentials
import com.amazonaws.mobile.config.AWSConfiguration
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility
import com.amazonaws.mobileconnectors.s3.transferutility.UploadOptions
import com.amazonaws.services.s3.AmazonS3Client
import com.amazonaws.services.s3.model.ObjectMetadata
import com.netease.cloudmusic.common.list.change.StatusResult
import com.netease.cloudmusic.core.iaws.AwsS3UploadConfig
import com.netease.cloudmusic.core.iaws.AwsSuccessKey
import com.netease.cloudmusic.core.iaws.AwsUploadCallback
import com.netease.cloudmusic.core.iaws.AwsUploadRequestMeta
import com.netease.cloudmusic.core.iaws.AwsUploadResponseMeta
import com.netease.cloudmusic.core.iaws.AwsUrl
import com.netease.cloudmusic.core.iaws.FileCheckException
import com.netease.cloudmusic.core.iaws.IAwsS3UploadService
import com.netease.cloudmusic.core.iaws.UploadFailure
import com.netease.cloudmusic.core.iaws.UploadFetcher
import com.netease.cloudmusic.core.iaws.toRealUrl
import com.netease.cloudmusic.core.livedata.ResourceObserver
import com.netease.cloudmusic.core.livedata.observeForeverOnce
import com.netease.cloudmusic.log.Logger2
import java.io.File
import java.io.FileNotFoundException
import java.io.InputStream
import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONObject

class AwsS3Uploader(private val context: Context, val fetch: UploadFetcher = AwsRepositoryImpl()) :
    IAwsS3UploadService {
    companion object {
        /**
         * Used by getS3Utility whenever the token response carries a null or empty region.
         */
        const val DEFAULT_REGION = "ap-southeast-1"
    }

    /**
     * Tag for every Logger2 line written by this uploader and its listeners.
     */
    val myTag = AwsS3Uploader::class.java.simpleName

    /**
     * True only when the file exists and is not a directory; a missing path or a folder both give
     * false.
     */
    private fun checkFile(file: File) = !(!file.exists() || file.isDirectory)

    /**
     * Mutates uploadConfig.filename in place before the token request. For paths that pass
     * belongFilePaths, a filename the caller already set is kept, getWrapperFileName is tried
     * next, and a timestamp name is the last resort. All other paths always get a generated name,
     * which overwrites any name the caller set.
     */
    private fun fillFileName(
        path: String,
        uploadConfig: AwsS3UploadConfig,
        callback: AwsUploadCallback?
    ) {
        if (path.belongFilePaths()) {
            if (uploadConfig.filename.isEmpty()) try {
                val wrapName = getWrapperFileName(path)
                if (wrapName.isNotEmpty()) {
                    uploadConfig.filename = wrapName
                } else {
                    generateFileNameWithConfig(uploadConfig)
                }
            } catch (e: Exception) {
                // An exception from getWrapperFileName is passed to the callback and leaves
                // filename unchanged.
                callback?.handleFailure(e, uploadConfig)
            }
        } else {
            generateFileNameWithConfig(uploadConfig)
        }
    }

    /**
     * Builds the name from the current epoch milliseconds. With millis 12345, type "image" gives
     * "12345.jpg". Any other type is appended as it stands with no dot added, so "audio" gives
     * "12345audio".
     */
    private fun generateFileNameWithConfig(uploadConfig: AwsS3UploadConfig) {
        uploadConfig.filename = if ("image" == uploadConfig.type) {
            System.currentTimeMillis().toString() + ".jpg"
        } else {
            System.currentTimeMillis().toString() + uploadConfig.type
        }
    }

    /**
     * A new listener is made per upload and closes over meta, config and callback. Every S3 event
     * for that transfer is routed to the callback through it.
     */
    private fun getS3TransferListener(
        meta: AwsUploadResponseMeta,
        config: AwsS3UploadConfig,
        callback: AwsUploadCallback?
    ) = object : TransferListener {
        override fun onStateChanged(id: Int, state: TransferState?) {
            Logger2.e(myTag, "id $id state $state")
            // A null state is dropped. Every state other than COMPLETED, FAILED included, is
            // forwarded unchanged to callback.onStateChanged.
            state?.let {
                when (it) {
                    TransferState.COMPLETED -> {
                        val key = AwsSuccessKey(config, meta)
                        callback?.handleSuccess(key)
                        if (config.getCdn) {
                            // The CDN fetch starts on its own coroutine, so onCdnSuccess always
                            // arrives after handleSuccess and on a different path; on the main
                            // thread, since LiveData is observed only there.
                            GlobalScope.launch(Dispatchers.Main) {
                                fetch.fetchCdnUrl(key)
                                    .observeForeverOnce(object :
                                        ResourceObserver<AwsSuccessKey, AwsUrl>() {
                                        // A CDN lookup error arrives after handleSuccess has
                                        // already run, so the same callback can get both a success
                                        // and a failure for one upload.
                                        override fun onError(result: StatusResult<AwsSuccessKey, AwsUrl>?) {
                                            super.onError(result)
                                            callback?.handleFailure(result?.error, config)
                                        }

                                        override fun onData(param: AwsSuccessKey, data: AwsUrl) {
                                            callback?.onCdnSuccess(param, data.toRealUrl())
                                        }

                                    })
                            }
                        }
                    }
                    else -> callback?.onStateChanged(it)
                }
            }
        }

        override fun onProgressChanged(id: Int, byteCurrent: Long, byteTotal: Long) {
            Logger2.e(myTag, "id $id byteCurrent $byteCurrent byteTotal $byteTotal")
            // Float division gives a fraction of the whole: 512 of 2048 bytes reports 0.25. If
            // byteTotal is 0, the result is NaN or Infinity instead of a fraction.
            callback?.onProgress(byteCurrent.toFloat() / byteTotal)
        }

        override fun onError(id: Int, e: Exception?) {
            Logger2.e(myTag, "id $id ex $e")
            callback?.handleFailure(e, config)
        }
    }

    /**
     * Builds the configuration JSON {"S3TransferUtility": {"Region": ..., "Bucket": ...}} and
     * pairs it with session credentials taken from the token response. A null secret, key id or
     * token becomes an empty string instead of throwing. A new client and TransferUtility are
     * created on every call, so nothing is shared between uploads.
     */
    private fun getS3Utility(meta: AwsUploadResponseMeta): TransferUtility {
        val json = JSONObject()
        val s3Json = JSONObject()
        json.putOpt("S3TransferUtility", s3Json)
        s3Json.put("Region", if (meta.region.isNullOrEmpty()) DEFAULT_REGION else meta.region)
        s3Json.put("Bucket", meta.bucket ?: "")
        val credentials = object : AWSSessionCredentials {
            override fun getAWSSecretKey(): String = meta.secretAccessKey ?: ""
            override fun getAWSAccessKeyId(): String = meta.accessKeyId ?: ""
            override fun getSessionToken(): String = meta.token ?: ""
        }
        val configuration = AWSConfiguration(json)
        return TransferUtility.builder()
            .context(context)
            .s3Client(AmazonS3Client(credentials))
            .awsConfiguration(configuration).build()
    }

    /**
     * Path variant of the token step; it must run on the main thread because the LiveData observer
     * is registered there.
     */
    private fun requestToken(
        path: String,
        uploadConfig: AwsS3UploadConfig,
        callback: AwsUploadCallback?
    ) {
        val meta = AwsUploadRequestMeta(uploadConfig)
        fetch.fetchToken(meta).observeForeverOnce(object :
            ResourceObserver<AwsUploadRequestMeta, AwsUploadResponseMeta>() {
            override fun onError(result: StatusResult<AwsUploadRequestMeta, AwsUploadResponseMeta>?) {
                super.onError(result)
                // The failure wraps result?.data, which is null when the error result carries no
                // response.
                callback?.handleFailure(UploadFailure(result?.data), uploadConfig)
            }

            override fun onData(param: AwsUploadRequestMeta, data: AwsUploadResponseMeta) {
                super.onData(param, data)
                // A response with no key or no bucket is treated as a failure. This check makes
                // the later "?: \"\"" fallbacks in the upload helpers unreachable for these two
                // fields.
                if (data.key.isNullOrEmpty() || data.bucket.isNullOrEmpty()) {
                    callback?.handleFailure(UploadFailure(data), uploadConfig)
                } else {
                    upload(path, data, uploadConfig, callback)
                }
            }
        })
    }

    /**
     * Uploads the whole file to meta.bucket under meta.key with empty ObjectMetadata. Progress and
     * completion come back only through the listener.
     */
    private fun uploadFile(
        file: File,
        meta: AwsUploadResponseMeta,
        config: AwsS3UploadConfig,
        callback: AwsUploadCallback?
    ) {
        val s3Utility = getS3Utility(meta)
        s3Utility.upload(
            meta.bucket ?: "",
            meta.key ?: "",
            file,
            ObjectMetadata(),
            null,
            getS3TransferListener(meta, config, callback)
        )
    }

    /**
     * For sources the resolver can open, such as content URIs: the bucket goes in through
     * UploadOptions, while the key is passed directly to upload().
     */
    private fun uploadUri(
        uri: Uri,
        meta: AwsUploadResponseMeta,
        config: AwsS3UploadConfig,
        callback: AwsUploadCallback?
    ) {
        val s3Utility = getS3Utility(meta)
        val options = UploadOptions
            .builder()
            .bucket(meta.bucket ?: "")
            .transferListener(getS3TransferListener(meta, config, callback))
            .build()
        // The stream is closed in finally right after upload() is handed it. A null stream from
        // the resolver is reported to the callback as a failure.
        var inputStream: InputStream? = null
        try {
            inputStream = context.contentResolver.openInputStream(uri)
            if (inputStream != null) {
                s3Utility.upload(meta.key ?: "", inputStream, options)
            } else {
                callback?.handleFailure(FileNotFoundException(uri.toString()), config)
            }
        } catch (e: Exception) {
            callback?.handleFailure(e, config)
        } finally {
            inputStream?.close()
        }
    }

    /**
     * Only storage paths are turned into a file URI with Uri.fromFile. File paths and all other
     * strings are parsed as URI text.
     */
    private fun wrapUri(path: String) = if (path.isFilePath()) {
        Uri.parse(path)
    } else if (path.isStoragePath()) {
        Uri.fromFile(File(path))
    } else {
        Uri.parse(path)
    }

    /**
     * The check runs on the caller's thread, so a missing file or a directory fails at once,
     * before any coroutine is launched.
     */
    override fun upload(file: File, uploadConfig: AwsS3UploadConfig, callback: AwsUploadCallback?) {
        if (!checkFile(file)) {
            callback?.handleFailure(FileCheckException(file), uploadConfig)
        } else {
            // The token request is posted to the main thread (LiveData is observed only there).
            // All later callbacks arrive from the observer or the transfer listener.
            GlobalScope.launch(Dispatchers.Main) {
                requestToken(file, uploadConfig, callback)
            }
        }
    }

    /**
     * Suspends until the S3 transfer completes or fails. The CDN result is ignored, so the
     * function can return before any CDN lookup ends.
     */
    override suspend fun uploadGetKeySync(file: File, config: AwsS3UploadConfig) =
        suspendCoroutine<AwsSuccessKey> {
            // the continuation may be resumed only once
            var once = false
            val callback = object : AwsUploadCallback() {
                override fun onProgress(progress: Float) {
                    Logger2.e(myTag, "on progress $progress")
                }

                override fun onStateChanged(states: TransferState) {
                    Logger2.e(myTag, "on states $states")
                }

                override fun onError(e: Throwable?, uploadConfig: AwsS3UploadConfig) {
                    Logger2.e(myTag, "fail upload $e")
                    if (!once) {
                        once = true
                        it.resumeWithException(e ?: Exception(""))
                    }
                }

                override fun onSuccess(key: AwsSuccessKey) {
                    Logger2.e(myTag, "success upload and get key $key")
                    if (!once) {
                        once = true
                        it.resume(key)
                    }
                }

                override fun onCdnSuccess(key: AwsSuccessKey, url: String) {
                }

            }
            upload(file, config, callback)
        }

    /**
     * File variant of the token step. It matches the path variant except that a valid response
     * goes straight to uploadFile.
     */
    private fun requestToken(
        file: File,
        uploadConfig: AwsS3UploadConfig,
        callback: AwsUploadCallback?
    ) {
        val meta = AwsUploadRequestMeta(uploadConfig)
        fetch.fetchToken(meta).observeForeverOnce(object :
            ResourceObserver<AwsUploadRequestMeta, AwsUploadResponseMeta>() {
            override fun onError(result: StatusResult<AwsUploadRequestMeta, AwsUploadResponseMeta>?) {
                super.onError(result)
                callback?.handleFailure(UploadFailure(result?.data), uploadConfig)
            }

            override fun onData(param: AwsUploadRequestMeta, data: AwsUploadResponseMeta) {
                super.onData(param, data)
                if (data.key.isNullOrEmpty() || data.bucket.isNullOrEmpty()) {
                    callback?.handleFailure(UploadFailure(data), uploadConfig)
                } else {
                    // The key and bucket were checked above, so uploadFile always gets a usable
                    // response here.
                    uploadFile(file, data, uploadConfig, callback)
                }
            }
        })
    }

    /**
     * fillFileName runs synchronously first, so the config already carries its filename when
     * requestToken builds AwsUploadRequestMeta from it.
     */
    override fun upload(path: String, uploadConfig: AwsS3UploadConfig, callback: AwsUploadCallback?) {
        fillFileName(path, uploadConfig, callback)
        // On the main thread, as for a File: the token's LiveData is observed only there.
        GlobalScope.launch(Dispatchers.Main) {
            requestToken(path, uploadConfig, callback)
        }
    }

    /**
     * Unlike the File overload, this runs no existence check. The shared once flag and the
     * continuation are handed to UploadListener2, which receives every upload callback.
     */
    override suspend fun uploadGetKeySync(path: String, config: AwsS3UploadConfig) =
        suspendCoroutine<AwsSuccessKey> {
            val once = AtomicReference<Boolean?>(false)
            val listener = UploadListener2(once, it, this, path, config)
            upload(path, config, listener)
        }

    /**
     * Chooses how to read the source once a token is in hand. File paths use only the path
     * component of the parsed URI, storage paths are opened directly as File, and everything else
     * is streamed through the content resolver.
     */
    private fun upload(
        path: String,
        meta: AwsUploadResponseMeta,
        uploadConfig: AwsS3UploadConfig,
        callback: AwsUploadCallback?
    ) {
        val uri = wrapUri(path)
        when {
            path.isFilePath() -> uploadFile(File(uri.path ?: ""), meta, uploadConfig, callback)
            path.isStoragePath() -> uploadFile(File(path), meta, uploadConfig, callback)
            else -> uploadUri(uri, meta, uploadConfig, callback)
        }
    }
}
