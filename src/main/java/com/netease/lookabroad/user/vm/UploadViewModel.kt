/*
 * Uploads images through the AWS S3 upload service and reports the outcome on LiveData streams.
 * uploadUri takes either a remote http(s) uri, which is first downloaded into the image cache, or
 * a local file path. Both routes end in uploadFile, whose callback posts the response, the loading
 * and success flags, and the key and url. Each public stream passes through distinctUntilChanged,
 * so an identical repeated value is not delivered again. All uploads share these streams, so later
 * callbacks overwrite the values of earlier ones.
 */
package com.netease.lookabroad.user.vm

import android.graphics.drawable.Drawable
import android.net.Uri
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import com.netease.cloudmusic.common.AppContext
import com.netease.cloudmusic.common.ServiceLocator
import com.netease.cloudmusic.common.fragment.viewmodel.BaseViewModel
import com.netease.cloudmusic.core.iaws.AwsS3UploadConfig
import com.netease.cloudmusic.core.iaws.AwsSuccessKey
import com.netease.cloudmusic.core.iaws.IAwsS3UploadService
import com.netease.cloudmusic.core.iaws.UploadCallbackAdapter
import com.netease.cloudmusic.image.loader.ImageLoader2
import com.netease.cloudmusic.image.loader.ImageRequest2
import com.netease.cloudmusic.image.loader.WeakContextCallback
import com.netease.live.im.chatroom.postValueSafely
import com.netease.lookabroad.appcommon.cache.CacheDirectories
import com.netease.lookabroad.appcommon.storage.StorageConfig
import java.io.File

class UploadViewModel : BaseViewModel() {

    private val _key = MutableLiveData<AwsSuccessKey>()
    val key = Transformations.distinctUntilChanged(_key)

    private val _url = MutableLiveData<String>()
    val url = Transformations.distinctUntilChanged(_url)

    private val _response = MutableLiveData<UploadResponse?>()
    val response = Transformations.distinctUntilChanged(_response)

    private val _loading = MutableLiveData<Boolean>()
    val loading = Transformations.distinctUntilChanged(_loading)

    private val _success = MutableLiveData<Boolean?>()
    val success = Transformations.distinctUntilChanged(_success)


    /**
     * Must be called on the main thread because loading is set with setValue. Any scheme starting
     * with "http" counts as remote. Anything else, including a null scheme, is treated as a local
     * file path.
     */
    fun uploadUri(uri: Uri) {
        _loading.value = true
        if (uri.scheme?.startsWith("http") == true) {
            // Remote images are downloaded into the local image cache first, then uploaded from there
            ImageLoader2.getInstance().load(
                ImageRequest2.create(6)
                    .setTag(uri.toString())
                    .setCacheKey(CacheDirectories.getPath2("Image") + File.separator + "facebook-" + System.currentTimeMillis() + ".png")
                    .setUrlSet(false)
                    .setCallback(object : WeakContextCallback(AppContext.getContext()) {
                        // Once the image is cached, its cache key, which was set to a file path
                        // under the image cache directory, is uploaded. If the request or the key
                        // is null, false is posted to success instead.
                        override fun onSuccess2(request: ImageRequest2?, drawable: Drawable?) {
                            super.onSuccess2(request, drawable)
                            (request?.cacheKey?.let {
                                uploadFile(it)
                                true
                            } ?: false).not().let {
                                if (it) {
                                    _success.postValueSafely(false)
                                }
                            }
                        }

                        override fun onFailure(request: ImageRequest2?, throwable: Throwable?) {
                            super.onFailure(request, throwable)
                            _loading.value = false
                            _success.postValueSafely(false)
                        }
                    })
            )
        } else {
            // A local uri with a null or empty path starts no upload.
            uri.path?.let { path -> path.length.takeIf { it > 0 }?.let { uploadFile(path) } }
        }
    }

    /**
     * Starts one upload per file, in list order. Observers see whichever callback posted last, not
     * a result for each file.
     */
    fun uploadFiles(files: List<File>) {
        for (file in files) {
            uploadUri(Uri.fromFile(file))
        }
    }

    /**
     * The path is wrapped in a File and uploaded with the bucket type taken from StorageConfig.
     * The same File is kept in every UploadResponse.
     */
    private fun uploadFile(path: String) {
        val file = File(path)
        ServiceLocator[IAwsS3UploadService::class.java].upload(
            file,
            AwsS3UploadConfig.newBuilder()
                .setFile(file)
                .setBucketType(StorageConfig.getBucketType())
                .build(),
            object : UploadCallbackAdapter() {

                override fun onCdnSuccess(key: AwsSuccessKey, url: String) {
                    // On success the full response is posted first, then loading is cleared and
                    // success is set. Key and url are then published on their own streams for
                    // observers that need only one of them.
                    _response.postValueSafely(UploadResponse(url, key, null, file))
                    _loading.postValueSafely(false)
                    _success.postValueSafely(true)

                    _key.postValueSafely(key)
                    _url.postValueSafely(url)
                }

                override fun onError(throwable: Throwable?, awsUploadConfig: AwsS3UploadConfig) {
                    // A failure response has no url or key. Its throwable makes isSuccess false,
                    // unless the throwable itself is null.
                    _response.postValueSafely(UploadResponse(throwable = throwable, file = file))
                    throwable?.printStackTrace()

                    _loading.postValueSafely(false)
                    _success.postValueSafely(false)
                }
            })
    }
}
