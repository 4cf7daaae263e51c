/*
 * Lets a chat panel pick gallery images and send them as image messages. openImagePicker launches
 * the gallery when storage permissions are held and requests them otherwise. The host fragment
 * must forward onRequestPermissionsResult and onActivityResult here. Picked images are resolved to
 * local files and posted to an activity-scoped list. The init observers then prepare a pending
 * message per file, upload the files, and either send each image message or mark it failed.
 */
package com.netease.lookabroad.privateMsg.holder

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.netease.cloudmusic.common.AppContext
import com.netease.cloudmusic.common.ServiceLocator
import com.netease.cloudmusic.image.browser.strategy.ImageItem
import com.netease.cloudmusic.image.browser.strategy.ShowImage
import com.netease.lookabroad.appcommon.picker.GalleryLauncher
import com.netease.lookabroad.privateMsg.vm.ExtendViewModel
import com.netease.lookabroad.privateMsg.vm.InputViewModel
import com.netease.lookabroad.user.binding.ChatPanelBinding
import com.netease.lookabroad.user.vm.UploadViewModel
import java.io.File
import permissions.dispatcher.PermissionUtils

/**
 * Construct only while host is attached: init reads the lazy view models at once, and
 * requireActivity throws when there is no activity.
 */
class ChatImagePickerController(
    private val host: Fragment,
    private val binding: ChatPanelBinding,
) {

    /**
     * Scoped to the activity, so this file list is shared with anything else in that activity
     * using the same view model; the other two view models are scoped to the fragment.
     */
    private val chatViewModel by lazy {
        ViewModelProvider(host.requireActivity()).get(ExtendViewModel::class.java)
    }

    private val imageSelectViewModel by lazy {
        ViewModelProvider(host).get(UploadViewModel::class.java)
    }

    private val messageViewModel by lazy {
        ViewModelProvider(host).get(InputViewModel::class.java)
    }

    init {
        chatViewModel.fileListLive.observe(host) { list ->
            val files = list?.toMutableList() ?: return@observe
            // Pending messages are prepared before the upload starts, so the response observer can
            // find each file's message by its File key.
            files.forEach { file ->
                messageViewModel.prepareFileMessage(file)
            }
            imageSelectViewModel.uploadFiles(files)
        }

        imageSelectViewModel.response.observe(host) { uploadResponse ->
            val original = uploadResponse?.file ?: return@observe
            // Responses whose file has no pending message are dropped with no state change.
            val sourceMessage = messageViewModel.pendingFileMessages[original] ?: return@observe
            val url = uploadResponse.url
            // Sending needs both a non-null url and isSuccess; if either is missing, the message
            // is marked failed.
            if (url != null && uploadResponse.isSuccess) {
                messageViewModel.sendImageMessage(url, sourceMessage)
            } else {
                messageViewModel.markMessageFailed(original)
            }
        }
    }

    private fun getStoragePermissions(): Array<String> =
        arrayOf(
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )

    // Resolves a file or content URI to a local path via the "_data" column.
    private fun resolveFilePath(uri: Uri): String? {
        val uriStr = uri.toString()
        if (uriStr.startsWith("file://")) {
            return uri.path
        }
        var path: String? = null
        AppContext.getContext().contentResolver.query(uri, null, null, null, null).apply {
            // Takes the first row that has the column; a null cursor or an absent column leaves
            // path null.
            while (this != null && moveToNext()) {
                val columnIndex = getColumnIndex(MediaStore.MediaColumns.DATA)
                if (columnIndex >= 0) {
                    path = getString(columnIndex)
                    break
                }
            }
        }
        return path
    }

    private fun parseSelectedFiles(data: Intent?): List<File?> {
        val items = data?.getSerializableExtra("res_data") as? ArrayList<*>
        if (items.isNullOrEmpty()) {
            return emptyList()
        }
        // Unresolvable items become null instead of being dropped, so three items whose second has
        // no path give [File, null, File]; the cast throws if an element is not an ImageItem.
        return items.map { item ->
            val imageItem = item as ImageItem
            val uri = Uri.parse(imageItem.url)
            val path = resolveFilePath(uri)
            if (path.isNullOrEmpty()) null else File(path)
        }
    }

    fun openImagePicker() {
        if (PermissionUtils.hasSelfPermissions(
                host.requireContext(),
                *getStoragePermissions()
            )
        ) {
            val showImage = ShowImage(3)
            ServiceLocator.getService(GalleryLauncher::class.java).apply {
                launch(host, showImage, "")
            }
        } else {
            host.requestPermissions(
                getStoragePermissions(),
                1
            )
        }
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Any other request code or result, including a cancelled picker, is ignored.
        if (requestCode == 10014 && resultCode == Activity.RESULT_OK) {
            val selected = parseSelectedFiles(data).filterNotNull()
            // postValue delivers on the main thread later, so the init observer, not this call,
            // starts the uploads.
            chatViewModel.fileListLive.postValue(selected)
        }
    }

    fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Matches the request code used in openImagePicker; once the permissions are held, the
        // attach button is clicked in code.
        if (requestCode == 1 &&
            PermissionUtils.hasSelfPermissions(
                host.requireContext(),
                *permissions
            )
        ) {
            binding.attachButton.performClick()
        }
    }
}
