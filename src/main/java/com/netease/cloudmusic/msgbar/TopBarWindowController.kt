/*
 * Shows one message bar at a time in its own window over the foreground activity. show builds or
 * reuses a FrameLayout and the config's plug, slides the bar in and attaches it, and every later
 * activity resume re-attaches it through handleActivityResumed. hide fades the bar out, tears the
 * window down, then calls back the scheduler that BarScheduler sets here. All paths share the
 * container, plug and animators, and cancelAnimator with immediately set is the teardown path.
 */
package com.netease.cloudmusic.msgbar

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.app.Application
import android.content.Context
import android.graphics.PixelFormat
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout

import androidx.core.view.OneShotPreDrawListener
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

import com.netease.cloudmusic.appground.IAppGroundManager
import com.netease.cloudmusic.common.AppContext
import com.netease.cloudmusic.common.ServiceLocator2
import com.netease.cloudmusic.log.Logger2
import com.netease.cloudmusic.structure.plugin.Plug
import com.netease.cloudmusic.utils.dipToPixelsFloat

import java.lang.ref.WeakReference

class TopBarWindowController<T>(config: MsgBarConfig<T>) : LifecycleOwner, ViewModelStoreOwner {

    private val tag = TopBarWindowController::class.java.simpleName

    private lateinit var lifecycleRegistry: LifecycleRegistry
    private val windowManagerLazy = lazy {
        AppContext.get().getSystemService(Context.WINDOW_SERVICE) as WindowManager
    }
    private val windowManager: WindowManager
        get() = windowManagerLazy.value

    /**
     * Start and end translation of the animations: 130 dp above the bar's resting place, converted
     * to pixels.
     */
    private val hiddenY: Float = dipToPixelsFloat(-100 - 30)

    private var container: FrameLayout? = null
    private var windowToken: WeakReference<IBinder?>? = null
    private var layoutParams: WindowManager.LayoutParams? = null
    private var slideAnimator: ObjectAnimator? = null
    private var fadeAnimator: AnimatorSet? = null
    private var currentY = hiddenY

    /**
     * Plug built for the current container; it is kept across bars until the container is torn
     * down, and is then hidden and rebuilt by the next show.
     */
    private var pendingTask: Plug<DecodeResult<T>>? = null

    public var config: MsgBarConfig<T>? = config
        private set
    /**
     * Set by BarScheduler when it is built; used to release the whole queue when a HideTopBar
     * activity resumes.
     */
    internal var scheduler: Scheduler<*>? = null
    private lateinit var nowActivityService: NowActivityActionService

    private val lifecycleCallbacks = object : Application.ActivityLifecycleCallbacks {

        override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
            //no-op
        }

        override fun onActivityStarted(activity: Activity) {
            //no-op
        }

        override fun onActivityResumed(activity: Activity) {
            handleActivityResumed(activity)
        }

        override fun onActivityPaused(activity: Activity) {
            //no-op
        }

        override fun onActivityStopped(activity: Activity) {
            //no-op
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
            //no-op
        }

        override fun onActivityDestroyed(activity: Activity) {
            //no-op
        }

    }

    private val lock = Any()

    /**
     * With immediately set, removes the bar window at once and hides and drops the plug and
     * container, so the next show starts fresh. Listeners are removed before cancel because cancel
     * would otherwise deliver onAnimationEnd and rerun hide's completion.
     */
    private fun cancelAnimator(animator: Animator, immediately: Boolean) {
        Logger2.e(tag, "cancel animator $immediately ")
        if (immediately) {
            container?.let {
                if (it.parent != null) {
                    windowManager.removeViewImmediate(it)
                }
            }
            pendingTask?.hide(null)
            pendingTask = null
            container = null
        }
        animator.removeAllListeners()
        animator.cancel()
    }


    /**
     * Built fresh on each attach. Overlay bars use an application overlay window (TYPE_PHONE
     * before Android O); other bars are sub-windows that need the activity's token.
     */
    private fun createLayoutParams(): WindowManager.LayoutParams {
        val params = WindowManager.LayoutParams()
        params.type = if (config!!.isOverlay()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
            } else {
                WindowManager.LayoutParams.TYPE_PHONE
            }
        } else {
            WindowManager.LayoutParams.FIRST_SUB_WINDOW
        }
        params.format = PixelFormat.TRANSLUCENT
        params.flags = (WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                or WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        params.gravity = Gravity.TOP or Gravity.START
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT
        params.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        return params
    }

    private fun handleActivityResumed(activity: Activity) {
        if (container == null) return
        val running = ServiceLocator2.get(IAppGroundManager::class.java)?.isBackground ?: false
        val hidden = activity.javaClass.getAnnotation(HideTopBar::class.java) != null
        // Example: on a HideTopBar activity, a non-overlay bar always releases the scheduler. An
        // overlay bar is released only when running is false, meaning the ground manager reports
        // foreground or is missing.
        if (hidden && (!config!!.isOverlay() || !running)) {
            scheduler?.release()
            return
        }
        val window: Window = activity.window
        val view: View = window.decorView
        // A freshly resumed activity may not have a window token yet, so attaching waits for the
        // decor view's first pre-draw.
        if (view.windowToken != null) {
            attachToToken(view.windowToken)
        } else {
            OneShotPreDrawListener.add(view) {
                attachToToken(view.windowToken)
            }
        }
    }

    private fun attachToToken(token: IBinder?) {
        if (container == null) return
        windowToken = WeakReference(token)
        val lp = createLayoutParams()
        layoutParams?.let {
            lp.x = it.x
            lp.y = it.y
        }
        // Only a sub-window is tied to the activity window's token; an overlay gets none.
        if (!config!!.isOverlay()) {
            lp.token = token
        } else {
            lp.token = null
        }
        // When the window type changed since the last attach, an attached view is removed so that
        // it is added again below with the new type.
        layoutParams?.takeIf {
            it.type != lp.type
        }?.takeIf {
            container?.parent != null
        }?.also {
            windowManager.removeViewImmediate(container)
        }

        layoutParams = lp
        container?.let {
            try {
                // A sub-window is always removed and re-added because its parent window can differ
                // after each resume; an overlay is updated in place once added.
                if (!config!!.isOverlay()) {
                    if (it.parent != null) {
                        windowManager.removeViewImmediate(it)
                    }
                    windowManager.addView(it, lp)
                } else {
                    if (it.parent != null) {
                        windowManager.updateViewLayout(it, lp)
                    } else {
                        windowManager.addView(it, lp)
                    }
                }
            } catch (t: Throwable) {
                // Any failure from the window manager is printed and swallowed, so show and resume
                // handling carry on without a window.
                t.printStackTrace()
            }
        }
    }

    /**
     * Puts the result into the bar plug, slides the bar in and attaches it over the current
     * activity; a fading bar is taken down at once first.
     */
    fun show(result: DecodeResult<T>) {
        // A bar still fading out is removed at once and its listener dropped, so its pending
        // onHidden never runs.
        fadeAnimator?.also { cancelAnimator(it, true) }
        val bar = container ?: FrameLayout(AppContext.get()).also { container = it }
        val plug = pendingTask ?: config!!.plug(bar, this).also { pendingTask = it }
        plug.show(result)
        bar.alpha = 1f
        slideAnimator = ObjectAnimator.ofFloat(bar, View.TRANSLATION_Y, hiddenY, 0f).also { it.start() }
        nowActivityService.nowActiveActivity?.let { handleActivityResumed(it) }
    }

    /**
     * Fades the bar out and slides it up, then removes it from the window and calls onHidden.
     */
    fun hide(onHidden: () -> Unit) {
        // The slide stops where it is without removing the window, and the fade starts from that
        // translation.
        slideAnimator?.also { cancelAnimator(it, false) }
        // With no bar to hide, the completion runs straight away so the scheduler can move on.
        val bar = container ?: return onHidden()
        fadeAnimator = AnimatorSet().also {
            it.playTogether(ObjectAnimator.ofFloat(bar, View.ALPHA, 1f, 0f),
                    ObjectAnimator.ofFloat(bar, View.TRANSLATION_Y, bar.translationY, hiddenY))
            it.addListener(object : AnimatorListenerAdapter() {
                // Teardown happens before onHidden, so a show started from onHidden builds a new
                // container.
                override fun onAnimationEnd(animation: Animator) {
                    cancelAnimator(animation, true)
                    onHidden()
                }
            })
            it.start()
        }
    }

    override fun getLifecycle(): Lifecycle {
        return lifecycleRegistry
    }

    private val store = ViewModelStore()

    override fun getViewModelStore(): ViewModelStore = store

    /**
     * Hides the plug and tears the window down through whichever animator exists; with neither,
     * the window and container stay as they are.
     */
    fun release() {
        pendingTask?.hide(null)
        slideAnimator?.also { animator ->
            cancelAnimator(animator, true)
        }
        fadeAnimator?.also { animator ->
            cancelAnimator(animator, true)
        }
    }

    init {
        lifecycleRegistry = LifecycleRegistry(this)
        // Moved straight to STARTED and never further, so observers on this owner count as active
        // for its whole life.
        lifecycleRegistry.currentState = Lifecycle.State.STARTED
        // The activities' own Application, which AppContext wraps, dispatches their callbacks.
        val application = AppContext.get().baseContext.applicationContext as Application
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks)
        // Set here, before any show, since show reads the foreground activity from it.
        nowActivityService = NowActivityActionService(application)
    }
}
