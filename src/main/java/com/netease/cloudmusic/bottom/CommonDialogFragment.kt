/*
 * Shows a dialog's content inside a sliding container and sets up the dialog window from a
 * DialogConfig. The config is built on first use through a chain of overridable hooks that ends at
 * createConfig. It then drives queuing with BottomDialogs in onCreate and onDestroy, the window
 * flags in onCreateDialog, and the layout in onCreateView. onCreateView inflates the sliding base
 * layout, takes the content from super or from createContentView, and hands both to a
 * SlideController. performOperation later drives that controller to hide, show or dismiss. On
 * dismissal, onDismissed receives the time since the dialog was shown and the sliding root.
 */
package com.netease.cloudmusic.bottom

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.SystemClock
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.netease.cloudmusic.common.framework2.base.page.PageDelegate
import android.view.ViewGroup
import android.view.WindowManager
import com.netease.cloudmusic.bottom.BottomDialog.DialogAction
import com.netease.cloudmusic.bottom.BottomDialog.TransitionStyle
import com.netease.cloudmusic.commonui.binding.SlidingLayoutBaseBinding
import com.netease.cloudmusic.dialog.AppCompatDialogFragmentBase
import com.netease.cloudmusic.navbar.ImmersiveUtils
import com.netease.cloudmusic.navbar.customNavigationBarColor
import com.netease.cloudmusic.utils.SoftInputUtils

abstract class CommonDialogFragment : AppCompatDialogFragmentBase(), LaunchedDialog, BottomDialog {

    /**
     * The content view set in onCreateView, not the sliding root; reading it before the view is
     * created throws.
     */
    protected lateinit var mView: View
    private var slideController: SlideController? = null
    private var showListener: DialogInterface.OnShowListener? = null
    private var extraDismissListener: DialogInterface.OnDismissListener? = null
    /**
     * Stamped in onDialogShown; if the dialog was never shown it stays 0, so the reported duration
     * becomes the whole elapsed realtime.
     */
    private var showTimeMillis = 0L

    /**
     * Fixed on first access, which is onCreate's isQueued check, so later changes to what the
     * hooks return are not picked up.
     */
    private val config: DialogConfig by lazy {
        createDialogConfig()
    }

    private val systemBarsHelper: SystemBarsHelper by lazy {
        SystemBarsHelper(this)
    }

    /**
     * A fragment with no activity counts as finishing.
     */
    override fun isActivityFinishing(): Boolean {
        val activity = activity
        return activity?.isFinishing ?: true
    }

    /**
     * handleBackPressed is always asked first; back cancels only if it did not consume the press
     * and the config allows it.
     */
    override fun isBackCancelable(dialog: Dialog): Boolean {
        return !handleBackPressed(dialog) && config.isBackCancelable
    }

    /** A back press this returns true for is consumed here (e.g. by a page of its own), so the dialog stays. */
    open fun handleBackPressed(dialog: Dialog?): Boolean = false

    /** Called as the dialog's page comes into view (resumed) and leaves it (paused). */
    open fun onVisibilityChanged(visible: Boolean, fromWhere: Int) {
    }

    override fun onResume() {
        super.onResume()
        onVisibilityChanged(true, 0)
    }

    override fun onPause() {
        super.onPause()
        onVisibilityChanged(false, 0)
    }

    /**
     * Listeners run before onDismissed, in the order dismissListener and then
     * extraDismissListener.
     */
    override fun onDialogDismissed(dialog: Dialog) {
        super.onDialogDismissed(dialog)
        dismissListener?.onDismiss(dialog)
        extraDismissListener?.onDismiss(dialog)
        // Example: shown at 10000 ms and dismissed at 12500 ms of elapsed realtime gives dt =
        // 2500.
        val dt = SystemClock.elapsedRealtime() - showTimeMillis
        onDismissed(dt, slideController?.binding?.root)
    }

    private var dismissListener: DialogInterface.OnDismissListener? = null

    override fun onDialogShown(dialog: Dialog) {
        super.onDialogShown(dialog)
        showTimeMillis = SystemClock.elapsedRealtime()
    }

    /**
     * root is null when the view was never created, since slideController is only set in
     * onCreateView.
     */
    protected open fun onDismissed(time: Long, root: View?) {

    }

    open fun createConfig(): DialogConfig {
        return DialogConfig()
    }

    // Subclasses name the config and content hooks in several ways; each name is a step of one
    // chain, so an override under any of them (calling super or not) takes effect.
    open fun getDialogConfig(): DialogConfig = createConfig()

    open fun buildDialogConfig(): DialogConfig = getDialogConfig()

    open fun onCreateDialogConfig(): DialogConfig = buildDialogConfig()

    /**
     * This is the hook the lazy config calls, so it is the top of the chain.
     */
    open fun createDialogConfig(): DialogConfig = onCreateDialogConfig()

    open fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup, savedInstanceState: Bundle?): View? = null

    /** The page's BI params, reported beside its `@BILogPage` path. */
    open fun buildLogParams(): Map<String, Any> = emptyMap()

    /** Runs once the dialog's view is created. */
    open fun initData() {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after super.onViewCreated, so mView and slideController already exist.
        initData()
    }

    fun dismissDialog(fade: Boolean) {
        dismissWithFade(fade)
    }

    /**
     * With fade true the window animations are set to 0, replacing config.windowAnimations. The
     * soft keyboard is hidden first, and dismissAllowingStateLoss lets the dismiss go through even
     * after the state is saved.
     */
    override fun dismissWithFade(fade: Boolean) {
        if (fade) {
            dialog?.window?.setWindowAnimations(0)
        }
        SoftInputUtils.hideSoftInput(context, view)
        dismissAllowingStateLoss()
    }

    override fun dismiss() {
        SoftInputUtils.hideSoftInput(context, view)
        dismissAllowingStateLoss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A queued dialog registers with BottomDialogs here and unregisters in onDestroy.
        if (config.isQueued) {
            BottomDialogs.show(activity, this, config.isAnimated)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // setStyle has to run before super.onCreateDialog so the dialog is built with this style
        // and theme.
        setStyle(config.styleRes, config.themeRes)
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.window?.also { window ->
            val wlp = window.attributes

            if (config.isTransparentStatusBar) {
                ImmersiveUtils.applyTransparentStatusBar(window, true)
            }

            // Dimming is cleared only when both background dimming is off and dimAmount is
            // negative. Example: isDimBackground=false with dimAmount=0.3 still dims, at 0.3.
            if (!config.isDimBackground && config.dimAmount < 0) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            } else {
                window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
                if (config.dimAmount >= 0) {
                    wlp.dimAmount = config.dimAmount
                }
            }

            // A transparent window background leaves only the sliding layout's colours visible.
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // Fullscreen takes priority; otherwise BOTTOM gravity gets only LAYOUT_STABLE, and any
            // other gravity uses config.systemUiFlags.
            if (config.isFullScreen) {
                window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
                window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        or View.SYSTEM_UI_FLAG_FULLSCREEN)
            } else if (config.gravity == Gravity.BOTTOM) {
                window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            } else {
                window.decorView.systemUiVisibility = config.systemUiFlags
            }

            if (config.gravity == Gravity.BOTTOM && config.navBarColor != 0) {
                window.customNavigationBarColor(config.navBarColor)
            }

            // The window always fills the screen; SlideController places the content through
            // contentLayout's gravity.
            wlp.width = WindowManager.LayoutParams.MATCH_PARENT
            wlp.height = WindowManager.LayoutParams.MATCH_PARENT
            wlp.gravity = Gravity.BOTTOM
            wlp.windowAnimations = config.windowAnimations
            window.attributes = wlp
        }

        if (config.titleRes != 0) dialog.setTitle(config.titleRes)
        // The dialog itself never cancels on back or on an outside tap; dismissal by touch is left
        // to SlideController's click listeners.
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        // showListener is read when the dialog is shown, not when this listener is set.
        dialog.setOnShowListener { showListener?.onShow(it) }

        return dialog
    }

    /**
     * The content, from super or else createContentView, gets the sliding root as its container.
     * The method returns that root, not the content.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val binding = SlidingLayoutBaseBinding.inflate(inflater)
        (super.onCreateView(inflater, binding.root as ViewGroup, savedInstanceState) ?: createContentView(inflater, binding.root as ViewGroup, savedInstanceState)
                ).also {
            mView = it
            slideController = SlideController(this, it, binding, config);
            if (config.isFitSystemWindow) {
                systemBarsHelper.applyToLayout(true, slideController?.binding?.contentLayout)
            }
        }
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        if (config.isQueued) {
            BottomDialogs.onDialogDismissed(this)
        }
    }

    /**
     * Undoes the system-bar handling applied in onCreateView, then lets subclasses drop their view
     * references.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        if (config.isFitSystemWindow) {
            systemBarsHelper.applyToLayout(false)
        }
        clearCache()
    }

    /** Drops references a subclass keeps to the destroyed view. */
    open fun clearCache() {
    }

    /**
     * Insertion order decides the order delegates are bound in; adding a second delegate with the
     * same tag replaces the first.
     */
    private val delegates = LinkedHashMap<String, PageDelegate<*>>()

    /** A PageDelegate hosted by this dialog: it binds with the content view (tag "main" supplies its layout). */
    protected fun addDelegate(delegate: PageDelegate<*>) {
        delegates[delegate.tag] = delegate
    }

    private var contentDelegate: PageDelegate<*>? = null

    /**
     * Hosts [delegate] like [addDelegate] and lets it drive the content the dialog shows: when
     * onCreateContentView builds that view itself, the delegate is bound to it.
     */
    fun setContentFragment(delegate: PageDelegate<*>) {
        contentDelegate = delegate
        addDelegate(delegate)
    }

    /**
     * Every delegate binds first, then each receives the "main" delegate's root and binding. The
     * content is onCreateContentView's view, else main's root, else an empty View. If the content
     * delegate's root differs from the chosen content, that delegate is rebound to the content.
     */
    open fun createContentView(inflater: LayoutInflater, container: ViewGroup, savedInstanceState: Bundle?): View {
        delegates.values.forEach { it.bindFragment(inflater, container, this) }
        val mainBinding = delegates["main"]?.getBinding<ViewDataBinding>()
        delegates.values.forEach { it.setViews(mainBinding?.root, mainBinding) }
        val content = onCreateContentView(inflater, container, savedInstanceState) ?: mainBinding?.root ?: View(inflater.context)
        contentDelegate?.let { delegate ->
            if (delegate.rootView !== content) {
                delegate.setViews(content, DataBindingUtil.bind<ViewDataBinding>(content))
            }
        }
        return content
    }

    /**
     * Always true; SlideController checks it before any swipe or tap dismiss.
     */
    override val isSlideEnabled: Boolean
        get() = true

    override fun onContentShown() {
    }

    override fun onContentHidden() {
    }

    override fun performOperation(operation: TransitionStyle) {
        // Ignored once state is saved. HIDE and SHOW go to the slide controller, FADE dismisses
        // with fade=true, and SLIDE dismisses with fade=false.
        if (isStateSaved) return

        when (operation) {
            TransitionStyle.HIDE -> slideController?.hide()
            TransitionStyle.FADE -> dismissWithFade(true)
            TransitionStyle.SHOW -> slideController?.show()
            TransitionStyle.SLIDE -> dismissWithFade(false)
        }
    }

    /**
     * Returns HIDE whatever the target is.
     */
    override fun getSlideOperation(target: BottomDialog): DialogAction {
        return DialogAction.HIDE
    }
}
