/*
 * Screen where the user picks a background and a foreground from two lists backed by
 * BackgroundViewModel, with a live preview in the container built by two layout plugins. Row
 * clicks go to the view model. The add row opens a single-image picker with cropping; on result
 * 10014, the picked image is uploaded through IAwsS3UploadService, and a CDN success adds it as
 * local material. On finish, the selections are returned to the caller only if they differ from
 * the last ones.
 */
package com.netease.cloudmusic.live.demo.background

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.netease.cloudmusic.adapter.MultiTypeAdapter
import com.netease.cloudmusic.tracker.click.ClickTracker
import com.netease.cloudmusic.common.ServiceLocator
import com.netease.cloudmusic.common.list.ItemBinder
import com.netease.cloudmusic.core.gallery.GalleryBundleBuilder
import com.netease.cloudmusic.core.iaws.AwsS3UploadConfig
import com.netease.cloudmusic.core.iaws.AwsSuccessKey
import com.netease.cloudmusic.core.iaws.IAwsS3UploadService
import com.netease.cloudmusic.core.iaws.UploadCallbackAdapter
import com.netease.cloudmusic.core.iaws.fullKey
import com.netease.cloudmusic.image.browser.strategy.CropInfo
import com.netease.cloudmusic.image.browser.strategy.ImageItem
import com.netease.cloudmusic.image.browser.strategy.ShowImage
import com.netease.cloudmusic.live.demo.IdRes2
import com.netease.cloudmusic.live.demo.ResIds
import com.netease.cloudmusic.live.demo.background.image.ImageBackgroundPlugin
import com.netease.cloudmusic.live.demo.background.image.VideoBackgroundPlugin
import com.netease.cloudmusic.live.demo.background.meta.BackgroundWrapper
import com.netease.cloudmusic.live.demo.background.source.BackgroundViewModel
import com.netease.cloudmusic.live.demo.databinding.ListPanelBinding
import com.netease.cloudmusic.utils.ToastUtils
import com.netease.cloudmusic.utils.ScreenUtils
import com.netease.lookabroad.appcommon.base.ActivityBase
import com.netease.lookabroad.appcommon.storage.StorageConfig
import com.netease.lookabroad.appcommon.dialog.DialogManager
import com.netease.lookabroad.appcommon.picker.ImagePickerActivity
import com.netease.lookabroad.appcommon.titlebar.ActivityTitleBar
import com.yalantis.ucrop.UCrop
import java.io.Serializable

class BackgroundSelectedActivity : ActivityBase() {

    /**
     * Lazy, so it is created on first use and scoped to this activity through ViewModelProvider;
     * it therefore survives configuration changes.
     */
    private val viewModel: BackgroundViewModel by lazy {
        ViewModelProvider(this).get(BackgroundViewModel::class.java)
    }

    private val backgroundItemClickListener = ItemBinder<BackgroundWrapper>(this::onBackgroundItemClick)

    private val foregroundItemClickListener = ItemBinder<BackgroundWrapper>(this::onForegroundItemClick)

    private val toolbarClickListener = View.OnClickListener(this::onToolbarClick2)

    override fun createImmersiveCallback(): ActivityTitleBar {
        return ActivityTitleBar(this).apply {
            setImmersive(false)
        }
    }

    /**
     * When nothing changed, no result is set, and the caller gets the platform default of
     * RESULT_CANCELED with no data.
     */
    override fun finish() {
        if (viewModel.isDifferentFromLast()) {
            val data = Intent()
            // The cast succeeds for null, but it throws ClassCastException if a selected value is
            // not Serializable.
            data.putExtra("RESULT_BACKGROUND", viewModel.selectedBackground.value as Serializable?)
            data.putExtra("RESULT_FOREGROUND", viewModel.selectedForeground.value as Serializable?)
            setResult(Activity.RESULT_OK, data)
        }
        super.finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request 10014 with RESULT_OK is handled; any other request or a cancelled one is
        // ignored.
        if (requestCode == 10014
                && resultCode == Activity.RESULT_OK
        ) {
            // A missing res_type falls back to 100, so only an explicit 200 leads to an upload.
            data?.getIntExtra("res_type", 100)?.let {
                if (it == 200) {
                    val result = data?.getSerializableExtra("res_data")
                    // A result that is not a list becomes null, which isNullOrEmpty treats like an
                    // empty list, so no upload starts.
                    val list: ArrayList<*>? = if (result is ArrayList<*>) {
                        result
                    } else {
                        null
                    }
                    if (!list.isNullOrEmpty()) {
                        // The loading dialog stays up until one of the two upload callbacks
                        // dismisses it.
                        DialogManager.showLoadingDialog(this, "")
                        // Only the first item is used; showImage.limit = 1 in
                        // onBackgroundItemClick allows just one pick.
                        val imageItem: ImageItem? = list[0] as ImageItem
                        val uri = imageItem?.url
                        val config = AwsS3UploadConfig.builder()
                                .setBucketType(StorageConfig.getBucketType())
                                .key("image_" + System.currentTimeMillis())
                                .build()
                        ServiceLocator.instance(IAwsS3UploadService::class.java)
                                .upload(uri!!, config, object : UploadCallbackAdapter() {
                                    override fun onCdnSuccess(key: AwsSuccessKey, uri: String) {
                                        DialogManager.dismissActivityDialog(this@BackgroundSelectedActivity)
                                        ToastUtils.showShort(ResIds.uploadSuccess)
                                        // The material is added only after the CDN reports
                                        // success, using the full storage key and the CDN URI.
                                        viewModel.addLocalMaterial(key.fullKey, uri)
                                    }

                                    // On failure nothing is added to the list; the user only sees
                                    // the failure toast.
                                    override fun onError(error: Throwable?, config: AwsS3UploadConfig) {
                                        DialogManager.dismissActivityDialog(this@BackgroundSelectedActivity)
                                        ToastUtils.showShort(ResIds.uploadFailed)
                                    }
                                })
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val viewBinder = ListPanelBinding.inflate(layoutInflater)
        setContentView(viewBinder.root)
        // The lifecycle owner lets LiveData expressions in the layout update while this activity
        // is active.
        viewBinder.lifecycleOwner = this
        viewBinder.user = viewModel
        viewBinder.clickHandler = toolbarClickListener

        // Both lists use the same adapter and item type, and differ only in their view-holder
        // resolver and click handler.
        val backgroundAdapter = MultiTypeAdapter<BackgroundWrapper>()
        val backgroundTypeResolver = BackgroundTypeResolver.instance
        backgroundAdapter.register(BackgroundWrapper::class.java, backgroundTypeResolver)
        backgroundAdapter.setOnItemClickListener(backgroundItemClickListener)

        viewBinder.listView.adapter = backgroundAdapter
        viewModel.backgroundList.observe(this) {
            // After the diff is committed, every row is rebound as well, so rows whose items
            // compare equal are redrawn too.
            backgroundAdapter.submitList(it) {
                backgroundAdapter.notifyDataSetChanged()
            }
        }
        //加载前景列表
        val foregroundAdapter = MultiTypeAdapter<BackgroundWrapper>()
        val foregroundTypeResolver = ForegroundTypeResolver.instance
        foregroundAdapter.register(BackgroundWrapper::class.java, foregroundTypeResolver)
        foregroundAdapter.setOnItemClickListener(foregroundItemClickListener)

        viewBinder.secondaryList.adapter = foregroundAdapter
        viewModel.foregroundList.observe(this) {
            foregroundAdapter.submitList(it) {
                foregroundAdapter.notifyDataSetChanged()
            }
        }
        // 动态计算间距
        viewBinder.listView.addItemDecoration(BackgroundSpacingDecoration(backgroundAdapter))
        // 动态计算间距
        viewBinder.secondaryList.addItemDecoration(ForegroundSpacingDecoration(foregroundAdapter))

        // The plugins are created only for their side effects and are not kept. The background
        // view is anchored before liveRoomNo, and the foreground view is anchored between
        // liveRoomNo and topLayer.
        val backgroundPlugin = BackgroundLayoutPlugin(viewBinder.container)
        ImageBackgroundPlugin(this, backgroundPlugin)

        val foregroundPlugin = ForegroundLayoutPlugin(viewBinder.container)
        VideoBackgroundPlugin(this, foregroundPlugin)
    }

    /**
     * Tracking start and end wrap the handling; only the close button acts, and it goes through
     * finish so the result is set.
     */
    private fun onToolbarClick2(view: View) {
        ClickTracker.trackClickStart(view)
        if (view.id == IdRes2.close) {
            finish()
        }
        ClickTracker.trackClickEnd(view)
    }

    /**
     * The item type is checked first, so a click anywhere on the add row opens the picker. On
     * other rows, the delete view removes the item, and any other view selects it.
     */
    private fun onBackgroundItemClick(view: View, index: Int, item: BackgroundWrapper) {
        if (item.type == BackgroundWrapper.TYPE_ADD) {
            //构造裁剪相关参数
            val options = UCrop.Options()
            val screenWidth = ScreenUtils.getScreenWidth(this)
            val screenHeight = ScreenUtils.getScreenHeight(this)
            //设置裁剪尺寸，宽高比与屏幕一致
            options.withAspectRatio(1f, screenHeight * 1f / screenWidth)
            options.withMaxResultSize(screenWidth, screenHeight)
            val galleryBundleBuilder = GalleryBundleBuilder.ofCrop(options, false)
            //构造图片选择参数
            val showImage = ShowImage(4)
            val cropInfo = CropInfo()
            cropInfo.optBundle = galleryBundleBuilder.bundle
            cropInfo.opt = options
            //最小分辨率限制为640
            cropInfo.minWidth = 640
            cropInfo.minHeight = 640
            showImage.cropInfo = cropInfo
            showImage.limit = 1
            ImagePickerActivity.startFromActivity(this, showImage)
        } else if (view.id == IdRes2.delete) {
            viewModel.removeBackground(item)
        } else {
            viewModel.selectBackground(item)
        }
    }

    /**
     * Any click on a foreground row selects it; foreground rows have no add or delete handling.
     */
    private fun onForegroundItemClick(view: View, index: Int, item: BackgroundWrapper) {
        viewModel.selectForeground(item)
    }
}
