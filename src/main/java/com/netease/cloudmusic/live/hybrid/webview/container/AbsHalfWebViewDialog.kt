/*
 * Shows web pages as a stack of child fragments inside a single FrameLayout in a dialog.
 * createDialogConfig reads the PopupState from the "webview_meta" argument, sizes and places the
 * dialog from its style, and stores that state. onCreateContentView then opens the first page from
 * the stored content; if no state was stored, it falls back to an empty URL. openUrl pushes later
 * pages, back presses and goBack pop them, and SHOW or HIDE transitions reach the pages as
 * visibility changes.
 */
package com.netease.cloudmusic.live.hybrid.webview.container

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.netease.cloudmusic.bottom.BottomDialog
import com.netease.cloudmusic.bottom.CommonDialogFragment
import com.netease.cloudmusic.bottom.DialogConfig
import com.netease.cloudmusic.core.webview.style.PopupState
import com.netease.cloudmusic.core.webview.style.PopupStyle
import com.netease.cloudmusic.live.hybrid.HybridAttrIds
import com.netease.cloudmusic.live.hybrid.HybridContainerIds
import com.netease.cloudmusic.live.hybrid.HybridStringIds
import com.netease.cloudmusic.utils.ScreenUtils

abstract class AbsHalfWebViewDialog : CommonDialogFragment() {

    /**
     * Set by createDialogConfig, even to null. It is copied into each page's arguments and read by
     * onCreateContentView and getSlideOperation.
     */
    private var webViewMeta: PopupState? = null
    private fun showWebViewFragment(url: String, ani: Boolean) {
        val arguments = Bundle().apply {
            putString("initial_url", url)
            putSerializable("webview_meta", webViewMeta)
            putBoolean("show_progress_bar", false)

        }
        val fragment = createFragment().apply {
            this.arguments = arguments
        }

        // The timestamp keeps entry names distinct, and each call adds one entry, so
        // backStackEntryCount matches the number of stacked pages.
        val backStackName = "WebViewFragment_${System.currentTimeMillis()}"
        childFragmentManager.beginTransaction().apply {

            if (ani) {
                setCustomAnimations(
                    HybridAttrIds.enterAnim,
                    HybridAttrIds.exitAnim,
                    HybridAttrIds.popEnterAnim,
                    HybridAttrIds.popExitAnim,
                )
            }
            replace(
                HybridContainerIds.containerId,
                fragment,
                backStackName
            )

            addToBackStack(backStackName)

            // Commits even after the host's state was saved, at the cost that such a transaction
            // may not be restored.
            commitAllowingStateLoss()
        }
    }

    /**
     * 打开一个H5
     */
    fun openUrl(url: String) {
        // Does nothing while the dialog is not attached, so childFragmentManager is never touched
        // then.
        if (isAdded.not()) {
            return
        }
        showWebViewFragment(url, true)
    }

    override fun handleBackPressed(dialog: Dialog?): Boolean {
        // The first page is never popped; with one entry left, the press is not consumed here.
        return if (childFragmentManager.backStackEntryCount > 1) {
            childFragmentManager.popBackStack()
            true
        } else {
            false
        }
    }

    /**
     * 提供初始配置
     */
    override fun createDialogConfig(): DialogConfig {
        val defaultConfig = super.createDialogConfig()
        val webViewMeta = arguments?.get("webview_meta") as? PopupState
        // Without a style, the superclass defaults stay untouched. With a style, the background
        // becomes transparent and cancelability follows canClose.
        webViewMeta?.style?.let { style ->
            defaultConfig.setBackground(ColorDrawable(Color.TRANSPARENT))
            defaultConfig.setCancelable(style.canClose)
            when (style.positionType) {
                // 居中
                0 -> {
                    defaultConfig.setTitleRes(HybridStringIds.hybridStringId)

                    defaultConfig.setCanceledOnTouchOutside(true)

                    // Centered: width comes from style dp, and height is that width times the aspect
                    // ratio.
                    defaultConfig.setWidth(ScreenUtils.dpToPx(style.width.toFloat()))
                    // For example, on a screen where 300dp is 600px, an aspectRatio of 1.5 gives a
                    // height of 900px.
                    defaultConfig.setHeight((defaultConfig.width * style.aspectRatio).toInt())

                    defaultConfig.setGravity(Gravity.CENTER)
                }
                // 底部
                1 -> {
                    defaultConfig.setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                    // Bottom popups span the full width and take their height from the screen
                    // width; for example, 1080px times an aspectRatio of 0.8 gives 864px.
                    defaultConfig.setHeight((ScreenUtils.getScreenWidth(context) * style.aspectRatio).toInt())
                    defaultConfig.setGravity(Gravity.BOTTOM)
                }
                else -> {
                    defaultConfig.setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                    defaultConfig.setHeight((ScreenUtils.getScreenWidth(context) * style.aspectRatio).toInt())
                    // Any other positionType uses the bottom case's size but is anchored to the
                    // right.
                    defaultConfig.setGravity(Gravity.RIGHT)
                }
            }
            // 滑动关闭

            defaultConfig.setSlideable(false)
            // Runs after all defaults, so a subclass override can change any of them.
            configureDialog(style, defaultConfig)
        }
        this.webViewMeta = webViewMeta
        return defaultConfig
    }

    override fun onCreateContentView(
        inflater: LayoutInflater,
        container: ViewGroup,
        savedInstanceState: Bundle?
    ): View {
        val frameLayout = FrameLayout(container.getContext())
        frameLayout.layoutParams = ViewGroup.LayoutParams(-1, -1)
        frameLayout.id = HybridContainerIds.containerId
        val content = webViewMeta?.content ?: ""
        // After a restore, the child FragmentManager brings back its own pages, so opening the
        // first page again would add a duplicate.
        if (savedInstanceState == null) {
            showWebViewFragment(content, false)
        }
        return frameLayout
    }

    protected open fun configureDialog(input: PopupStyle, output: DialogConfig) {

    }

    /**
     * 返回上一个web页面
     */
    fun goBack() {
        if (childFragmentManager.backStackEntryCount > 1) {
            childFragmentManager.popBackStack()
            return
        }
        // With only the first page left, going back closes the whole dialog.
        dismiss()
    }

    override fun performOperation(operation: BottomDialog.TransitionStyle) {
        super.performOperation(operation)
        // Other transition styles are ignored; SHOW and HIDE reach each AbsWebViewFragment
        // currently in childFragmentManager.fragments.
        if (operation == BottomDialog.TransitionStyle.HIDE || operation == BottomDialog.TransitionStyle.SHOW) {
            val fragments = childFragmentManager.fragments
            fragments.forEach { fragment ->
                if (fragment is AbsWebViewFragment) {
                    if (operation == BottomDialog.TransitionStyle.HIDE) {
                        fragment.setVisibleToUser(false)
                    } else if (operation == BottomDialog.TransitionStyle.SHOW) {
                        fragment.setVisibleToUser(true)
                    }
                }
            }
        }
    }

    override fun getSlideOperation(target: BottomDialog): BottomDialog.DialogAction {
        val style = webViewMeta?.style
        // A missing style or a modal one answers HIDE; any other style answers STAY.
        return if (style == null || style.isModal) BottomDialog.DialogAction.HIDE else BottomDialog.DialogAction.STAY
    }

    /**
     * Called for every page shown, including the first, and the result receives that page's
     * arguments.
     */
    abstract fun createFragment(): AbsWebViewFragment

}
