/*
 * Shows a pager of images passed in the launching intent. The user can save the current image to
 * the gallery and pick images, and the picked ones are returned as the activity result. onCreate
 * reads a ShowImageBinder from the intent, binds it to the layout and gives its items to the
 * adapter; that binder supplies the start index, selection limit and mode. Click handling, page
 * changes and the options menu share BrowserViewState and selectedCount, and updateSelectionState
 * keeps both in step with the adapter's checked count. Subclasses supply the save directory, each
 * item's local file path and the storage-permission gate.
 */
package com.netease.cloudmusic.image.browser

import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.core.view.MenuItemCompat
import androidx.viewpager2.widget.ViewPager2
import com.netease.cloudmusic.common.ServiceLocator
import com.netease.cloudmusic.common.framework2.base.BaseActivity
import com.netease.cloudmusic.common.list.ItemBinder
import com.netease.cloudmusic.commonui.AttrIds
import com.netease.cloudmusic.commonui.BrowserLayoutIds
import com.netease.cloudmusic.commonui.BrowserStringIds
import com.netease.cloudmusic.commonui.BrowserViewIds
import com.netease.cloudmusic.commonui.binding.ImageBrowserBinding
import com.netease.cloudmusic.core.iimage.IImage
import com.netease.cloudmusic.tracker.click.ClickTracker
import com.netease.cloudmusic.image.browser.strategy.ImageItem
import com.netease.cloudmusic.image.browser.strategy.ShowImageBinder
import com.netease.cloudmusic.navbar.ImmersiveHelper
import com.netease.cloudmusic.navbar.ImmersiveUtils
import com.netease.cloudmusic.navbar.ToolbarListener
import com.netease.cloudmusic.utils.ToastUtils
import java.io.File
import java.util.ArrayList

abstract class ImageBrowserActivity : BaseActivity(), ToolbarListener {
    private var strategy: ShowImageBinder? = null
    /**
     * Whenever the adapter calls bindItem with a page, the activity finishes.
     */
    private val adapter = ImageBrowserAdapter(object : ItemBinder<ImageItem> {
        override fun bindItem(view: View, position: Int, item: ImageItem) {
            finish()
        }

    })
    /**
     * Cached checked count from the last updateSelectionState call; the options menu reads it for
     * its button label.
     */
    private var selectedCount = 0
    private val state = BrowserViewState()
    private val clickListener = object : View.OnClickListener {
        override fun onClick(view: View) {
            // Every exit path below calls ClickTracker.afterClick, so each beforeClick is matched
            // once.
            ClickTracker.beforeClick(view)
            when (view.id) {
                BrowserViewIds.save -> {
                    val item = adapter.getItem(binding.pager.currentItem)

                    val targetFile = File(getImageFilePath(item))
                    // An existing file at the target path counts as already saved, so no download
                    // is started.
                    if (targetFile.exists()) {
                        ToastUtils.show(BrowserStringIds.imageAlreadySaved)
                        ClickTracker.afterClick(view)
                        return
                    }
                    // The block runs only if the subclass calls the runnable, so canSave stays
                    // true while permission is pending or denied.
                    runWithStoragePermission {
                        ToastUtils.show(BrowserStringIds.imageSaving)
                        ServiceLocator
                            .getService(IImage::class.java)
                            .downloadImageAndAddToGallery(this@ImageBrowserActivity, item.url, targetFile, getSaveDirectory())
                        state.canSave.set(false)
                    }
                }
                BrowserViewIds.select -> {
                    // Each click toggles the current item; the size check applies only when
                    // selecting, never when deselecting.
                    val select = !state.selected.get()
                    val item = adapter.getItem(binding.pager.currentItem)
                    if (select) {
                        val options = BitmapFactory.Options()
                        options.inJustDecodeBounds = true
                        BitmapFactory.decodeFile(item.url, options)
                        // Only bounds are decoded. An 80x500 image is rejected, while a width or
                        // height of 0 or below, as left when the file can't be read, passes the
                        // check.
                        if (options.outWidth in 1..99) {
                            ToastUtils.show(BrowserStringIds.imageTooSmall)
                            ClickTracker.afterClick(view)
                            return
                        }
                        if (options.outHeight in 1..99) {
                            ToastUtils.show(BrowserStringIds.imageTooSmall)
                            ClickTracker.afterClick(view)
                            return
                        }
                    }
                    item.selected = select
                    state.selected.set(select)
                    val last = selectedCount
                    updateSelectionState()
                    // The menu is rebuilt only when the count changed, so the "(n)" suffix on the
                    // right button stays current.
                    if (last != selectedCount) {
                        invalidateOptionsMenu()
                    }
                }
            }
            ClickTracker.afterClick(view)
        }

    }
    private lateinit var binding: ImageBrowserBinding

    private lateinit var immersiveHelper: ImmersiveHelper<ImageBrowserActivity, ImageBrowserStyle>

    /**
     * Collects every item the adapter marks selected into an ArrayList under "res_data", with type
     * 100 for exit or 200 for confirm. The result code is always RESULT_OK, even when nothing is
     * selected.
     */
    private fun sendResult(type: Int) {
        val data = Intent()
        val result = ArrayList<ImageItem>()
        val checkedImages = adapter.items.filter {
            (it as ImageItem).selected
        }
        checkedImages.forEach {
            result += it as ImageItem
        }
        data.putExtra("res_type", type)
        data.putExtra("res_data", result)
        setResult(Activity.RESULT_OK, data)
    }

    private fun updateSelectionState() {
        val count = adapter.getCheckedCount()
        // Falls back to a limit of 9 when no strategy is set; with limit 9 and 9 checked items,
        // limitReached becomes true.
        state.limitReached.set(count >= (strategy?.showImage?.limit ?: 9))
        selectedCount = count
    }

    /**
     * Records the result first, then either finishes with the shared-element transition or takes
     * the normal back path. An IllegalStateException thrown there is printed and swallowed.
     */
    protected open fun exitBrowser(canBack: Boolean) {
        sendResult(100)
        if (canBack) {
            supportFinishAfterTransition()
        } else {
            try {
                super.onBackPressed()
            } catch (e: IllegalStateException) {
                e.printStackTrace()
            }
        }
    }

    protected open fun createImmersiveCallback(): ImageBrowserStyle {
        return ImageBrowserStyle(this)
    }

    abstract fun getSaveDirectory(): String?

    /**
     * return path of the local file for specified image item
     */
    abstract fun getImageFilePath(item: ImageItem): String

    /**
     * Runs [runnable] when the current image may be saved to the gallery.
     */
    abstract fun runWithStoragePermission(runnable: Runnable)

    override fun onIconLongClick(view: View) {
        //ignored
    }

    override fun onToolbarClick(view: View) {
        //ignored
    }

    protected open fun onHomeSelected() {
        exitBrowser(true)
    }

    override fun finish() {
        super.finish()
        // Plays no enter animation and the given exit animation when the activity closes.
        overridePendingTransition(0, AttrIds.secondAttr)
    }

    override fun onBackPressed() {
        exitBrowser(false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A subclass that finished before this call has nothing to show.
        if (isFinishing) return
        val dataBindingView = layoutInflater.inflate(BrowserLayoutIds.activityImageBrowser, null)
        binding = ImageBrowserBinding.bind(dataBindingView)
        // Throws if the intent carries no parsable ShowImageBinder.
        val ss = ShowImageBinder.FACTORY.fromIntent(intent)!!
        strategy = ss
        // Full screen is applied to the window before the content view is set.
        if (ss.showImage.mode.fullScreen) {
            ImmersiveUtils.applyFullScreen(window)
        }
        // This call goes to the override below, which builds immersiveHelper. It must run before
        // bind, because bind reads that lateinit field.
        setContentView(dataBindingView)
        ss.bind(binding, immersiveHelper)
        adapter.setItems(ss.showImage.items)
        binding.pager.adapter = adapter
        binding.setClickListener(clickListener)
        binding.setBrowser(state)
        binding.pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            // On each page change, canSave, the selected flag and the one-based index are
            // refreshed from the new item, e.g. position 2 shows index 3.
            override fun onPageSelected(position: Int) {
                val item = adapter.getItem(position)

                val targetFile = File(getImageFilePath(item))
                state.canSave.set(!targetFile.exists())

                state.selected.set(item.selected)
                state.setCurrentIndex(position + 1)
            }
        })
        updateSelectionState()
        //avoid animation
        binding.pager.setCurrentItem(ss.showImage.index, false)
        state.setTotalCount(ss.showImage.items.size)
        state.setCurrentIndex(ss.showImage.index + 1)
        invalidateOptionsMenu()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        super.onCreateOptionsMenu(menu)
        // When there is no strategy or the mode hides the right button, the menu is left without
        // it and true is returned.
        val btnText = strategy?.takeIf { it.showImage.mode.showRightButton }
            ?.let {
                getString(it.showImage.mode.rightButtonTextId)
            }
            ?: return true
        // Appends the count when items are picked, e.g. a label followed by "(3)" for three items.
        val item = menu?.add(0, android.R.id.custom, 1, if (selectedCount > 0) {
            btnText + "(" + selectedCount + ")"
        } else {
            btnText
        })
        item?.let { MenuItemCompat.setShowAsAction(it, MenuItem.SHOW_AS_ACTION_ALWAYS) }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                onHomeSelected()
                true
            }
            android.R.id.custom -> {
                // With nothing picked, confirming takes the current image, subject to the same
                // minimum-size rule as selecting. It is marked selected so the result is not
                // empty.
                if (selectedCount == 0) {
                    val value = adapter.getItem(binding.pager.currentItem)
                    val options = BitmapFactory.Options()
                    options.inJustDecodeBounds = true
                    BitmapFactory.decodeFile(value.url, options)
                    if (options.outWidth in 1..99) {
                        ToastUtils.show(BrowserStringIds.imageTooSmall)
                        return true
                    }
                    if (options.outHeight in 1..99) {
                        ToastUtils.show(BrowserStringIds.imageTooSmall)
                        return true
                    }
                    value.selected = true
                }

                sendResult(200)
                finish()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun setContentView(layoutResID: Int) {
        setContentView(layoutInflater.inflate(layoutResID, null))
    }

    /**
     * Builds immersiveHelper around the view from createImmersiveCallback and does nothing else
     * with the view; the layout-id overload inflates its layout and routes here.
     */
    override fun setContentView(view: View?) {
        immersiveHelper = ImmersiveHelper(createImmersiveCallback(), view)
    }

    companion object

}
