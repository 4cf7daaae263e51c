/*
 * Runs a media grid where the user picks images up to a limit, takes photos with the camera or
 * crops a picture, and returns the picks to the host activity as an Intent result.
 * onActivityCreated reads the ShowImage request from the arguments and seeds selectedImages from
 * its items. It then passes MediaQuery params to the paging view model and presets a cancelled
 * result. Grid clicks arrive through itemClickListener, which toggles selection, starts the
 * camera, opens the crop screen or opens the image browser; returns from those screens are handled
 * in onActivityResult. selectedImages is the main shared state: its order gives the badge numbers,
 * its size drives disabling and the menu count, and submitResult turns it into the result.
 */
package com.netease.lookabroad.appcommon.picker

import android.Manifest
import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.text.TextUtils
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import androidx.core.content.FileProvider
import androidx.core.view.MenuItemCompat
import androidx.lifecycle.ViewModelProvider
import com.netease.cloudmusic.common.ServiceLocator2
import com.netease.cloudmusic.common.list.ItemBinder
import com.netease.cloudmusic.common.framework2.base.BaseFragment
import com.netease.cloudmusic.core.dialog.SuccessCallback
import com.netease.cloudmusic.core.statistic.IStatistic
import com.netease.cloudmusic.image.browser.strategy.CropInfo
import com.netease.cloudmusic.image.browser.strategy.ImageItem
import com.netease.cloudmusic.image.browser.strategy.ShowImage
import com.netease.cloudmusic.utils.BitmapUtil
import com.netease.cloudmusic.utils.ToastUtils
import com.netease.lookabroad.appcommon.R
import com.netease.lookabroad.appcommon.cache.CacheDirectories
import com.netease.lookabroad.appcommon.image.MediaUtils
import com.netease.lookabroad.appcommon.permission.BaePermission
import com.netease.lookabroad.appcommon.picker.meta.MediaInfo
import com.netease.lookabroad.appcommon.picker.meta.MediaType
import com.netease.lookabroad.appcommon.picker.meta.updateSelection
import com.netease.lookabroad.appcommon.picker.l.MediaQuery
import com.netease.lookabroad.appcommon.picker.paging.PickerViewModel
import com.netease.lookabroad.appcommon.picker.l.ImagePickerViewModel
import com.netease.lookabroad.appcommon.provider.AuthorityUtils
import com.yalantis.ucrop.UCrop
import java.io.File
import java.io.IOException
import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale

class ImagePickerFragment: BaseFragment() {
    /**
     * The request parsed from the arguments in onActivityCreated. It is null before that, so
     * readers fall back to a limit of 1 and skip cropping.
     */
    private var showInfo: ShowImage? = null

    /**
     * Where the camera is asked to write the photo, kept between launchCamera and the 10015
     * result. Under scoped storage it is a content Uri string, otherwise a file URL.
     */
    private var capturedPath: String? = null

    // 已选元素[0-n]
    private val selectedImages = arrayListOf<MediaInfo>()

    /**
     * Added as a delegate in onCreate. The click and result handlers walk its currentList to
     * update the selected, disable and selectedNum flags of the rows shown.
     */
    private val adapter = ImagePickerAdapter()

    /**
     * Receives each grid click with the clicked view, its adapter position and the item. The view
     * id decides between toggling selection and opening the crop or preview screen.
     */
    private val itemClickListener = ItemBinder<MediaInfo> { view, index, item ->
        // 1000: camera entry
        if (item.type == MediaType.Camera) {
            // launchCamera runs only from the success callback of the CAMERA permission request.
            BaePermission.requestPermission(activity, Manifest.permission.CAMERA, object : SuccessCallback {
                override fun onSuccess() {
                    launchCamera()
                }
            })
            return@ItemBinder
        }
        if (view.id == R.id.iconView) {
            // Without a request the limit defaults to 1.
            val limit = showInfo?.limit ?: 1
            if (item.selected.get()) {
                //取消选中
                item.selected.set(false)
                val oldValue = selectedImages.size
                selectedImages.remove(item)
                // Renumbers the remaining picks in order so the badges stay contiguous: with A, B,
                // C numbered 1, 2, 3, removing B leaves A = 1 and C = 2.
                for(i in 0 until selectedImages.size) {
                    selectedImages[i].selectedNum.set(i + 1)
                }
                // Other items were disabled only when the selection had reached the limit, so they
                // are re-enabled only then. Example: with limit 3 and three picks, removing one
                // gives oldValue 3 >= 3.
                if (oldValue >= limit) {
                    //取消选中时会少一个元素，可以执行刷新
                    val current = adapter.listAdapter().currentList
                    if (current != null) {
                        for(media in current) {
                            if (media is MediaInfo) {
                                media.disable.set(false)
                                // Matches by path rather than by identity, because loadSelected
                                // fills selectedImages with separate MediaInfo objects built from
                                // URLs.
                                val temp = selectedImages.firstOrNull { media.path == it.path }
                                if (temp != null) {
                                    media.selectedNum.set(temp.selectedNum.get())
                                }
                            }
                        }
                    }
                }
                // Rebuilds the options menu so the button text shows the new count.
                activity?.invalidateOptionsMenu()
            } else {
                //选中
                val oldValue = selectedImages.size
                // When the selection is full, further picks are ignored without feedback.
                if (oldValue >= limit) {
                    return@ItemBinder
                } else {
                    item.selected.set(true)
                    item.selectedNum.set(selectedImages.size + 1)
                    selectedImages.add(item)
                    // Reaching the limit disables every unselected item in the current list, so
                    // the user can only deselect until a slot frees up.
                    if (selectedImages.size >= limit) {
                        //要禁用未选中的元素
                        val current = adapter.listAdapter().currentList
                        if (current != null) {
                            for(media in current) {
                                if (media is MediaInfo && !media.selected.get()) {
                                    media.disable.set(true)
                                }
                            }
                        }
                    }
                    activity?.invalidateOptionsMenu()
                }
            }
        } else {
            // Under scoped storage the Uri is read through the content resolver, otherwise through
            // its file path, matching the two decodeDimensions calls below.
            val path = Uri.parse(item.path)
            val minCropInfo = showInfo?.cropInfo
            if (minCropInfo != null) {
                val dimen = if (MediaUtils.isScopedStorageEnabled()) {
                    BitmapUtil.decodeDimensions(requireContext().contentResolver, path)
                } else {
                    BitmapUtil.decodeDimensions(path.path)
                }
                // Both sides must be strictly larger than the crop minimum. With a 200 by 200
                // minimum, a 200 by 300 image is refused with a toast.
                if (dimen.first.toInt() <= minCropInfo.minWidth || dimen.second.toInt() <= minCropInfo.minHeight) {
                    val context: Context =  activity ?: return@ItemBinder

                    ToastUtils.showToast(context.getString(
                        R.string.bae_crop_image_err,
                        minCropInfo.minWidth, minCropInfo.minHeight)
                    )
                    return@ItemBinder
                }
            }

            // Cropping replaces the preview only when isFourthType() holds and crop info is
            // present. The cropped image comes back as request 10016.
            if (showInfo?.isFourthType() == true) {
                if (minCropInfo != null) {
                    cropImage(view.context, minCropInfo, path)
                    return@ItemBinder
                }
            }
            //预览浏览
            val target = ShowImage(3)
            // 1001: photo entry
            val images = adapter.listAdapter().currentList?.mapNotNullTo(arrayListOf<ImageItem>()) {
                if (it is MediaInfo && it.type == MediaType.Image) {
                    ImageItem(it.path, selected = it.selected.get())
                } else {
                    null
                }
            } ?: arrayListOf()
            target.items = images
            target.index = index-1
            target.limit = showInfo?.limit ?: 1
            if (images.isNotEmpty()) {
                // The browser is not opened when the list holds no images.
                BaeImageBrowserActivity.launch(this@ImagePickerFragment, target)
            }
        }
    }

    /**
     * Read from the arguments and echoed as rpc_seq, when non-empty, in each result Intent this
     * fragment sets.
     */
    private var rpcSeq = ""

    /**
     * Attaches the click listener at construction, before onCreate adds the adapter as a delegate
     * and before any row is bound.
     */
    init {
        adapter.setClickListener(itemClickListener)
    }

    fun logDevEvent(action: String?, vararg values: Any?) {
        ServiceLocator2.get(IStatistic::class.java).logDevBI(action, *values)
    }

    /**
     * Replaces the selection with new MediaInfo objects built from the item URLs. Empty URLs are
     * skipped, but numbering follows the source index, so a, "", c gives a = 1 and c = 3.
     */
    private fun loadSelected(selected: ArrayList<ImageItem>) {
        selectedImages.clear()
        for(i in selected.indices) {
            val item = selected[i]
            if (!TextUtils.isEmpty(item.url)) {
                val temp = MediaInfo(item.url)
                temp.selectedNum.set(i + 1)
                selectedImages.add(temp)
            }
        }
    }

    /**
     * Sets RESULT_OK with res_type 200 and the selected paths only when something is picked. With
     * nothing picked, the RESULT_CANCELED preset in onActivityCreated stays. The activity is
     * finished in both cases.
     */
    private fun submitResult() {
        val activity = activity ?: return
        if (selectedImages.size > 0) { //已选择元素
            val data = Intent().apply {
                val selected = arrayListOf<ImageItem>()
                selectedImages.forEach {
                    selected.add(ImageItem(it.path))
                }
                putExtra("res_type", 200)
                putExtra("res_data", selected)
                if (rpcSeq.isNotEmpty()) {
                    putExtra("rpc_seq", rpcSeq)
                }
            }
            activity.setResult(Activity.RESULT_OK, data)
        }
        //关闭Activity
        activity.finish()
    }

    /**
     * Writes the crop to a new temp JPEG in the Image cache directory and starts UCrop with
     * request code 10016. The options come from cropInfo.optBundle, which onActivityCreated sets.
     */
    private fun cropImage(context: Context, cropInfo: CropInfo, source: Uri) {
        val dir = CacheDirectories.getPath2("Image")
        val dest = File(dir)
        try {
            // A plain file sitting at the directory path is removed so mkdirs and createTempFile
            // can treat the path as a folder.
            if (dest.isFile) {
                dest.delete()
            }
            if (!dest.exists()) {
                dest.mkdirs()
            }
            // The timestamp prefix plus the random part that createTempFile adds keeps names
            // distinct even within the same second.
            val now = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
            val fileName = "Crop_$now" + "_"
            val outputFile = File.createTempFile(fileName, ".jpg", dest)
            val crop = UCrop.of(source, Uri.fromFile(outputFile), MediaUtils.isScopedStorageEnabled())
            // The builder is nullable; when it is null, no crop screen is started and no 10016
            // result follows.
            crop?.also {
                it.withOptions(cropInfo.optBundle)
                it.start(context, this@ImagePickerFragment, 10016)
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            if (e is IOException) {
                ToastUtils.showToast(getString(R.string.bae_ucrop_cache_error, getString(R.string.string_cache), getString(R.string.msg_unsaved_details)))
            } else {
                ToastUtils.showToastRes(R.string.operation_failed)
            }
            logCropError(e)
            //图片裁剪失败的处理
            val newToSelect = MediaInfo(
                source.toString(),
            )
            selectedImages.add(newToSelect)
            submitResult()

            val path = arrayListOf<String>()
            var file: File? = dest
            do {
                path.add("dir  $file exit ${file?.exists()}")
                file = file?.parentFile
            } while (file != null)
            val dataFreeSpace = Environment.getDataDirectory().freeSpace
            val storageFreeSpace = Environment.getExternalStorageDirectory().freeSpace

        }
    }

    /**
     * Sends the error's string form and its message, or an empty string when the message is null,
     * as the bae_crop_error dev event.
     */
    fun logCropError(e: Throwable) {
        logDevEvent("bae_crop_error", "error", e.toString(), "errorMsg", e.message?: "")
    }

    /**
     * Asks a camera app to write the photo to a prepared destination and records that destination
     * in capturedPath for the 10015 result.
     */
    private fun launchCamera() {
        val activity = activity
        if (activity == null) {
            ToastUtils.showToastRes(R.string.operation_failed)
            return
        }
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // When no activity can handle the capture intent, only a toast is shown.
        if (intent.resolveActivity(activity.packageManager) != null) {
            val now = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
            val fileName = "Message_$now" + "_"

            val dir = CacheDirectories.getPath2("SdcardRoot")+ "/DCIM"
            val dest = File(dir)
            if (!dest.exists()) dest.mkdir()

            var imageUri: Uri? = null
            var outputFile: File? = null
            // Under scoped storage the photo goes into MediaStore under DCIM/KayaLive. Otherwise
            // it goes into a temp file in the KayaLive cache directory, exposed through
            // FileProvider.
            if (MediaUtils.isScopedStorageEnabled()) {
                val values = ContentValues().apply {
                    put(MediaStore.Images.Media.DISPLAY_NAME, fileName)
                    put(MediaStore.Images.Media.RELATIVE_PATH, "DCIM/KayaLive")
                    put(MediaStore.Images.Media.MIME_TYPE, "image/JPEG")
                }

                try {
                    // A failed insert only shows a toast, and capturedPath is updated only when a
                    // Uri was returned.
                    imageUri = requireContext().contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
                } catch (e: Exception) {
                    ToastUtils.showToast(getString(R.string.creat_cache_file_fail))
                }
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri)
                if (imageUri != null) {
                    capturedPath = imageUri.toString()
                }
            } else {
                val store = CacheDirectories.getPath2("KayaLive")
                val dir = File(store)

                try {
                    outputFile = File.createTempFile(fileName, ".jpg", dir)
                } catch (e: IOException) {
                    e.printStackTrace()
                }
                if (outputFile != null) {
                    val temp = outputFile.absolutePath
                    capturedPath = MediaUtils.toFileUrl(temp)
                    val context: Context = activity.applicationContext
                    // The camera app receives a FileProvider content Uri instead of a raw file
                    // Uri, while capturedPath keeps the file URL for the later scan and selection.
                    intent.putExtra(
                        MediaStore.EXTRA_OUTPUT,
                        FileProvider.getUriForFile(
                            context,
                            AuthorityUtils.getFileProviderAuthority(),
                            outputFile!!
                        )
                    )
                }
            }
            // Request code 10015 routes the result to the capture branch of onActivityResult.
            startActivityForResult(intent, 10015)
        } else {
            ToastUtils.showToastRes(R.string.no_camera_app)
        }
    }

    /**
     * Order matters here: the request must be read and loadSelected run before any MediaQuery is
     * built, since each query carries selectedImages and the limit.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val args = arguments
        val minCropInfo = args?.getBundle("extra_crop_info")
        val target = args?.getSerializable("extra_show_image") as? ShowImage
        rpcSeq = args?.getString("rpc_seq") ?: ""
        // Without a ShowImage request there is nothing to show, so the activity is closed.
        if (target == null) {
            activity?.finish()
            return
        }
        // The crop options arrive as a separate bundle argument and are attached to cropInfo here,
        // for cropImage to pass to UCrop.
        target.cropInfo?.optBundle = minCropInfo
        this.showInfo = target

        loadSelected(target.items)

        activity?.also {
            val model = ViewModelProvider(it).get(ImagePickerViewModel::class.java)
            // Every new pagedList value is used as the query key, and the params are rebuilt with
            // the current selection and limit.
            model.pagedList.observe(it) { key ->
                val params = MediaQuery(key, selectedImages, target.limit, target.isFourthType())
                getViewModel<PickerViewModel>("main").setParams(params)
            }
            // Params are also set once right away, using the current value or an empty key when
            // there is none yet.
            val key = model.pagedList.value
            val params = MediaQuery(key?:"", selectedImages, target.limit, target.isFourthType())
            getViewModel<PickerViewModel>("main").setParams(params)
            val resultIntent = Intent()
            if (rpcSeq.isNotEmpty()){
                resultIntent.putExtra("rpc_seq", rpcSeq)
            }
            // Presets a cancelled result that carries rpc_seq, so leaving without confirming still
            // returns it. submitResult overwrites it only when images are picked.
            it.setResult(Activity.RESULT_CANCELED, resultIntent)
        }
        setHasOptionsMenu(true)
    }

    /**
     * Handles request 10013 carrying res_type and res_data image lists, 10015 after a photo
     * capture and 10016 after a crop. Any other code or non-OK result is ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 10013
            && resultCode == Activity.RESULT_OK) {
            if (data == null) return
            @Suppress("UNCHECKED_CAST")
            val selected = data.getSerializableExtra("res_data") as ArrayList<ImageItem>
            // A missing res_type counts as 100, the selection-changed case.
            val type = data.getIntExtra("res_type", 100)
            if (type == 100) {
                //已选择的图片有变化
                loadSelected(selected)
                val currentList = adapter.listAdapter().currentList
                // Resyncs each listed item to the new selection. The disable flag is the same for
                // every item: true once the selection has reached the limit.
                currentList?.forEach { media ->
                    val disable = selectedImages.size >= (showInfo?.limit
                        ?: 1)
                    if (media is MediaInfo) {
                        media.updateSelection(selectedImages, disable)
                    }

                }
                activity?.let {
                    it.invalidateOptionsMenu()
                }
            } else {
                // Any other type is passed on to the caller unchanged with RESULT_OK, and the
                // picker closes.
                activity?.let {
                    val data = Intent().apply {
                        putExtra("res_type", type)
                        putExtra("res_data", selected)
                        if (rpcSeq.isNotEmpty()){
                            putExtra("rpc_seq",rpcSeq)
                        }
                    }
                    it.setResult(Activity.RESULT_OK, data)
                    it.finish()
                }
            }
        } else if (requestCode == 10015 && resultCode == Activity.RESULT_OK) {
            //拍摄了图片
            val path = capturedPath
            if (path.isNullOrEmpty()) return
            // Asks the media scanner to index the new photo so that it appears in galleries.
            val scanIntent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
            val uri = Uri.parse(path)
            scanIntent.data = uri
            context?.sendBroadcast(scanIntent)

            // A capture is added only if a slot is free. With limit 1 and one pick already, 1 + 1
            // > 1 rejects it with a toast, although the scan has already been requested.
            if (selectedImages.size + 1 > (showInfo?.limit ?: 1)) {
                ToastUtils.showToastRes(R.string.select_limit_reached)
                return
            }

            val minCropInfo = showInfo?.cropInfo
            // As with a grid click, isFourthType() with crop info sends the photo to cropping
            // instead of selecting it directly.
            if (showInfo?.isFourthType() == true) {
                if (minCropInfo != null) {
                    cropImage(requireContext(), minCropInfo, uri)
                    return
                }
            }
            val newToSelect = MediaInfo(path)

            // The capture is added after any existing picks, and the result is returned at once.
            selectedImages.add(newToSelect)
            submitResult()
        } else if (requestCode == 10016 && resultCode == Activity.RESULT_OK) {
            if (data == null) return
            // Only the path is checked for emptiness; the full Uri is what gets scanned and
            // selected.
            val result = data.getParcelableExtra<Uri>(UCrop.EXTRA_OUTPUT_URI)?.path
            if (result.isNullOrEmpty()) return
            val scanIntent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
            val uri = data.getParcelableExtra<Uri>(UCrop.EXTRA_OUTPUT_URI)
            scanIntent.data = uri
            context?.sendBroadcast(scanIntent)

            val newToSelect = MediaInfo(uri.toString())
            selectedImages.add(newToSelect)
            submitResult()

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        addDelegate(adapter)
    }

    fun clearCache() {

    }

    /**
     * Shows the right button only when the mode asks for it. The pick count is appended to the
     * title, as in title(2), and left off at zero; invalidateOptionsMenu calls elsewhere rebuild
     * the menu.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        val mode = showInfo?.mode
        if (mode != null && mode.showRightButton) {
            val title = getString(mode.rightButtonTextId)
            val size = selectedImages.size
            menu
                .add(Menu.NONE, android.R.id.custom, 1, if (size <= 0) title else "$title($size)")
                .also {
                    MenuItemCompat.setShowAsAction(it, MenuItem.SHOW_AS_ACTION_ALWAYS)
                }

        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when(item.itemId) {
            // The right button added in onCreateOptionsMenu uses android.R.id.custom and confirms
            // the selection.
            android.R.id.custom -> {
                submitResult()
                return true
            }
            else -> {
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onLoadData(bundle: Bundle?) {
    }
}
