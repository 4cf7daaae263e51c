package com.netease.cloudmusic.structure.plugin

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.os.TraceCompat
import androidx.core.view.isVisible
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.netease.cloudmusic.utils.AppUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.concurrent.CancellationException

/**
 * 布局实例化和绑定插件
 *
 * A plug whose view is a data-binding layout: showing it (bindData) inflates and attaches the
 * layout into the locator's parent and makes it visible; hiding it hides and, unless retained,
 * releases the layout. It stops binding once its host stops or is destroyed.
 */
abstract class BindingPlugin<BINDING : ViewDataBinding, T>(
    locator: ViewAttacher,
    private val host: LifecycleOwner,
    private val duration: Long = 0
) : PluginNodeBase<T>() {

    protected var locator: ViewAttacher = locator
        private set

    private var currentBinding: BINDING? = null
    var isStopped = false
        private set
    var isDestroyed = false
        private set

    init {
        bindOwner(host)
        host.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_START -> isStopped = false
                Lifecycle.Event.ON_STOP -> isStopped = true
                Lifecycle.Event.ON_DESTROY -> isDestroyed = true
                else -> {}
            }
        })
    }

    /**
     * A plug with a transition duration reports to the switcher's listener when it is shown.
     */
    fun shouldTransition(): Boolean = duration > 0

    open fun bindData(data: T?) {
        show(data)
    }

    override fun onAttaching() {
        if (!isDestroyed) {
            attachBinding(null)
        }
    }

    override fun onDetaching() {
        detachBinding()
    }

    override fun dispatchState(attached: Boolean, meta: T?) {
        applyVisibility(attached, meta)
        super.dispatchState(attached, meta)
    }

    protected open fun getMode(): Int {
        return 2
    }

    /**
     * inject you layout id
     * 支持多个节点的布局， 子类需要实现binding的多个节点的处理，
     */
    abstract fun inflateLayout(): Int

    open fun inflateView(): BindingHolder<BINDING> {
        val context = locator.parent.context
        val binding = DataBindingUtil.inflate<BINDING>(
            LayoutInflater.from(context),
            inflateLayout(),
            locator.parent,
            false
        )
        return BindingHolder(binding)
    }

    internal fun bindHolder(data: T?, holder: BindingHolder<BINDING>?) {
        if (!isDestroyed && !isStopped) {
            if (holder != null) {
                attachBinding(holder)
            }
        }
    }

    protected open fun detachBinding() {
        currentBinding?.let {
            val parent = locator.parent
            parent.removeView(it.root)
            if (!isRetained()) {
                releaseBinding(it)
                currentBinding = null
            }
        }
    }

    open fun attachBinding(holder: BindingHolder<BINDING>?) {
        val binding = currentBinding
        if (binding != null) {
            //没有detach. 检查parent
            val parent = binding.root.parent
            if (parent is ViewGroup && parent != locator.parent) {
                parent.removeView(binding.root)
            }
            locator.attachView(binding.root)
            return
        }
        val toBind = holder ?: inflateView()
        val bindingToBind = toBind.binding ?: return
        locator.attachView(bindingToBind.root)
        currentBinding = bindingToBind
        onBound(bindingToBind)
    }

    protected open fun applyVisibility(visibility: Boolean, data: T?) {
        currentBinding?.root?.isVisible = visibility
    }

    open fun onBound(binding: BINDING?) {

    }

    protected open fun releaseBinding(binding: BINDING) {
    }

    fun setBinding(binding: BINDING?) {
        currentBinding = binding
    }

    fun currentBinding(): BINDING? {
        return currentBinding
    }

    /**
     * Set by plugins whose showing is driven by something other than the host's resume (the
     * keyboard, a message queue).
     */
    var ignoreResume = false

    private val delayHandler = android.os.Handler(android.os.Looper.getMainLooper())

    /** The main-thread handler the plugin posts its delayed work on. */
    fun getHandler(): android.os.Handler = delayHandler

    val scheduler: android.os.Handler get() = delayHandler

    /** The lifecycle owner the plugin was built with. */
    val owner: LifecycleOwner get() = host

    /** Shows this plugin with [meta] after [delayMillis], unless the host has been destroyed by then. */
    fun showDelayed(meta: T?, delayMillis: Long) {
        delayHandler.postDelayed({ if (!isDestroyed) show(meta) }, delayMillis)
    }

    /** The meta of a show, handed on to [bindMeta]; force is true when the plugin was just attached. */
    override fun onMetaChanged(meta: T, isAttaching: Boolean) {
        super.onMetaChanged(meta, isAttaching)
        bindMeta(meta, isAttaching)
    }

    open fun bindMeta(meta: T, force: Boolean) {
    }

    /** Moves the plugin's view under [newLocator]: a bound view is taken off and attached there. */
    fun relocate(newLocator: ViewAttacher) {
        locator = newLocator
        currentBinding?.root?.let { root ->
            (root.parent as? ViewGroup)?.removeView(root)
            newLocator.attachView(root)
        }
    }

    /** The lifecycle owner the plugin was built with (the fragment's view owner). */
    fun viewOwner(): LifecycleOwner = host

    /** The plugin's own lifecycle owner: started while shown, stopped while hidden. */
    fun pluginLifecycleOwner(): LifecycleOwner = lifecycleOwner ?: bindOwner(host)

    /** The bound view's binding as the plugins read it; null while nothing is bound. */
    val binding: BINDING?
        get() = currentBinding

    /**
     * 在后台inflate布局，完成后切到主线程绑定
     */
    inner class PluginInflateTask(private val data: T?) : suspend (CoroutineScope) -> Unit {

        override suspend fun invoke(scope: CoroutineScope) {
            val holder = runCatching {
                if (AppUtils.isDebuggable()) {
                    TraceCompat.beginSection("inflate " + this@BindingPlugin::class.java)
                }
                val holder = inflateView()
                if (AppUtils.isDebuggable()) {
                    TraceCompat.endSection()
                }
                holder
            }.apply {
                onFailure { it.printStackTrace() }
            }.also {
                if (it.exceptionOrNull() is CancellationException) {
                    return
                }
            }.getOrNull()
            if (!isDestroyed && !isStopped) {
                scope.launch(Dispatchers.Main) {
                    if (!isDestroyed && !isStopped) {
                        bindHolder(data, holder)
                    }
                }
            }
        }
    }
}
