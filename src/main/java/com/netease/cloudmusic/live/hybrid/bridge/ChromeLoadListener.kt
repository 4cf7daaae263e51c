/*
 * Serves the WebView's file upload prompt: once the callback host has shown its selection for the
 * camera permission, a chooser is launched through config.host, offering a picker and, for
 * non-media requests, a camera capture. The WebView callback waits in a field until
 * handleActivityResult gets the matching request code. It then resolves the returned data or the
 * camera output to a file: Uri and answers the callback with it.
 */
package com.netease.cloudmusic.live.hybrid.bridge

import android.Manifest
import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.text.TextUtils
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import androidx.core.content.FileProvider
import com.netease.cloudmusic.core.jsbridge.JsBridgeDispatcher
import com.netease.cloudmusic.live.hybrid.HybridStrings
import com.netease.cloudmusic.live.hybrid.webview.WebViewConfig
import com.netease.cloudmusic.live.hybrid.activityresult.ActivityResultListener
import com.netease.cloudmusic.utils.DeviceUtils2
import com.yalantis.ucrop.util.FileUtils
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date

internal class ChromeLoadListener(private val config: WebViewConfig) : WebChromeClient(), ActivityResultListener {

    /**
     * Pending WebView callback; it is cleared before it is answered, so one result is delivered
     * once.
     */
    private var filePathCallback: ValueCallback<Array<Uri>>? = null

    @Suppress("PrivatePropertyName")
    private val REQUEST_FILE_CHOOSER = 10006
    /**
     * Camera target row from insertImageUri, set only on the isAtLeastQ branch.
     */
    private var cameraUri: Uri? = null
    /**
     * file: Uri string of the last temp image, used as the camera result off the isAtLeastQ
     * branch.
     */
    private var cameraImagePath: String = ""

    /**
     * Returning true keeps the callback with this client; the chooser starts only when
     * showSelection runs the lambda.
     */
    override fun onShowFileChooser(webView: WebView?, filePathCallback: ValueCallback<Array<Uri>>?, fileChooserParams: FileChooserParams?): Boolean {
        val callbackHost = config.findCallbackHost()
        callbackHost?.showSelection(listOf(Manifest.permission.CAMERA)) {
            startFileChooser(filePathCallback, fileChooserParams)
        }
        return true
    }

    /**
     * Tries FileUtils.getPath and swallows its errors, then falls back to the raw path only if it
     * starts with "storage"; for example an unresolved "storage/a.jpg" gives file:storage/a.jpg,
     * and anything else gives null.
     */
    private fun getFilePath(context: Context, uri: Uri?): Uri? {
        if (uri == null) {
            return null
        }
        var filePath = ""
        try {
            filePath = FileUtils.getPath(context, uri)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (TextUtils.isEmpty(filePath)) {
            val path = uri.path
            if (path?.startsWith("storage") == true) {
                filePath = path
            }
        }
        return if (filePath.isNotEmpty()) {
            Uri.parse("file:$filePath")
        } else {
            null
        }
    }

    @Throws(IOException::class)
    private fun createImageFile(): File {
        // createTempFile adds a unique suffix before .jpg, so two shots in the same second get
        // different names.
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
        val imageFileName = "JPEG_" + timeStamp + "_"
        val storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
        storageDir.mkdirs()
        val image = File.createTempFile(imageFileName, ".jpg", storageDir)
        // Remember the photo path as a file: uri
        cameraImagePath = "file:" + image.absolutePath
        return image
    }

    /**
     * Empty ContentValues leave the row for the camera to fill; the external store is used when
     * mounted, the internal one otherwise.
     */
    private fun insertImageUri(context: Context): Uri? {
        return if (Environment.getExternalStorageState() ==
            Environment.MEDIA_MOUNTED
        ) {
            context.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ContentValues())
        } else {
            context.contentResolver.insert(MediaStore.Images.Media.INTERNAL_CONTENT_URI, ContentValues())
        }
    }

    /**
     * For example image/png is media; application/pdf and "" are not.
     */
    private fun isMediaType(mimeType: String): Boolean = !TextUtils.isEmpty(mimeType) && (mimeType.run {
        startsWith("image/") || startsWith("audio/") || startsWith("video/")
    })

    private fun startFileChooser(filePathCallback: ValueCallback<Array<Uri>>?, fileChooserParams: FileChooserParams?) {
        config.activity?.let { activity ->
            val mimeType: String = if (fileChooserParams != null && fileChooserParams.acceptTypes?.isNotEmpty() == true) {
                fileChooserParams.acceptTypes[0]
            } else {
                ""
            }

            // An earlier pending callback is answered with null before being replaced, so its page
            // stops waiting.
            try {
                this.filePathCallback?.onReceiveValue(null)
            } catch (throwable: Throwable) {
                throwable.printStackTrace()
            }

            this.filePathCallback = filePathCallback

            /**************Camera Intent************** */

            var takePictureIntent: Intent? = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            if (takePictureIntent!!.resolveActivity(activity.packageManager) != null) {
                var photoFile: File? = null
                try {
                    photoFile = createImageFile()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
                var uri: Uri? = null
                // Camera target: a MediaStore row on the isAtLeastQ branch, a FileProvider Uri
                // with write permission on the isAtLeastNougat branch, and a plain file Uri
                // otherwise.
                if (DeviceUtils2.isAtLeastQ()) {
                    uri = insertImageUri(activity)
                    cameraUri = uri
                } else if (DeviceUtils2.isAtLeastNougat()) {
                    val authority: String = activity.getString(HybridStrings.fileProviderAuthority)
                    takePictureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                    uri = photoFile?.let { FileProvider.getUriForFile(activity, authority, it) }
                } else {
                    uri = photoFile?.let { Uri.fromFile(it) }
                }
                // Continue only if the File was successfully created
                if (photoFile != null) {
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri)
                } else {
                    // Without a temp file the camera option is dropped, even on the isAtLeastQ
                    // branch.
                    takePictureIntent = null
                }
            }

            /**************Content  Selection Intent**************** */

            val isMedia: Boolean = isMediaType(mimeType)
            val contentSelectionIntent = if (isMedia) {
                Intent(Intent.ACTION_GET_CONTENT).apply {
                    type = "*/*"
                }
            } else {
                Intent(Intent.ACTION_PICK).apply {
                    type = "image/*"
                }
            }
            val chooserIntent = Intent.createChooser(contentSelectionIntent, null)

            val intentArray = if (takePictureIntent != null && !isMedia) {
                arrayOf(takePictureIntent)
            } else {
                emptyArray()
            }

            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray)
            config.host.startActivityForResult(chooserIntent, REQUEST_FILE_CHOOSER)
        }
    }

    override fun handleActivityResult(provider: JsBridgeDispatcher, requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        if (requestCode != REQUEST_FILE_CHOOSER) return false

        // Returning false here lets another listener claim the result.
        val activity = config.activity ?: return false
        filePathCallback ?: return false

        val callback: ValueCallback<Array<Uri>> = filePathCallback!!
        filePathCallback = null

        // Stays null on cancel or when nothing resolves; WebView reads null as no file chosen.
        var results: Array<Uri>? = null

        // Check that the response is a good one
        if (resultCode == Activity.RESULT_OK) {
            if (data == null) {
                // If there is not data, then we may have taken a photo
                if (DeviceUtils2.isAtLeastQ()) {
                    // The MediaStore row is resolved to a file path and then forgotten.
                    var path: Uri? = getFilePath(activity, cameraUri)
                    cameraUri = null
                    path?.let {
                        results = arrayOf(it)
                    }
                } else if (cameraImagePath.isNotEmpty()) {
                    results = arrayOf(Uri.parse(cameraImagePath))
                }
            } else {
                val dataString = data.dataString
                if (dataString != null) {
                    val clipUri = getFilePath(activity, Uri.parse(dataString))
                    clipUri?.let {
                        results = arrayOf(it)
                    }
                }
            }
            filePathCallback = null
        }
        // Callback errors are printed and swallowed; the result still counts as handled.
        try {
            callback.onReceiveValue(results)
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
        }
        return true
    }
}
