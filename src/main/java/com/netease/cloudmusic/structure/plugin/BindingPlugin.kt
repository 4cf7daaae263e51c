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
    protected val locator: ViewAttacher,
    private val host: LifecycleOwner,
    private val duration: Long = 0
) : PluginNodeBase<T>() {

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

    fun bindData(data: T?) {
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
