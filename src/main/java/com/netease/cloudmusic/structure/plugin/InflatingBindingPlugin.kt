/*
 * Extends the binding plugin so the layout is first inflated into a spare container of the same
 * type as the target parent, which can happen off the main thread, with the binding step then done
 * on the main thread. On attach, a single ConstraintLayout root inflated into a ConstraintLayout
 * container, or a container holding several roots, hands its children to a VirtualViewGroup. If
 * that group wraps content, the original group is attached directly and kept as fakeGroup instead.
 * Other shapes are attached as the bare root. Visibility changes and detaching then act on
 * whichever wrapper is held, and a retained binding keeps its wrapper for the next attach.
 */
package com.netease.cloudmusic.structure.plugin

import android.content.Context
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.TraceCompat
import androidx.core.view.isVisible
import androidx.databinding.DataBindingUtil
import androidx.databinding.NMDataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LifecycleOwner
import com.netease.cloudmusic.utils.AppUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

abstract class InflatingBindingPlugin<BINDING : ViewDataBinding, T>(
    locator: ViewAttacher,
    input: LifecycleOwner,
    duration: Long = 0L,
    private val fakeEnabled: Boolean = true
) :
    BindingPlugin<BINDING, T>(locator, input, duration) {

    /**
     * Mode 1 keeps the wrapper attached and only toggles its visibility, while mode 2 removes and
     * re-adds it. Here the mode is attachMode, which starts at 1, and subclasses may override this
     * method.
     */
    override fun getMode(): Int {
        return attachMode
    }

    /**
     * Set when the root's children were handed to a VirtualViewGroup, and cleared together with
     * the binding on a non-retained detach.
     */
    private var swapContainer: VirtualViewGroup? = null
    /**
     * Set when a group whose swap container would wrap content is attached directly instead of
     * through the swap container.
     */
    private var fakeGroup: ViewGroup? = null
    /**
     * Passed to the swap container whenever children are added or reattached.
     */
    protected var animate = true

    /** Set by plugins that inflate their layout themselves when first shown. */
    var isAutoInflate = false
    private var attachMode = 1

    override fun inflateView(): BindingHolder<BINDING> {
        // With fakeEnabled off, inflation is the base class's plain DataBindingUtil.inflate
        // against the locator's parent, with no container recorded.
        if (!fakeEnabled) {
            return super.inflateView()
        }
        val context = locator.parent.context
        // The container has the parent's own type so that inflating into it gives the children
        // layout params made by that kind of parent. A FakeLocator builds the container itself;
        // otherwise the parent's class is instantiated by reflection.
        val container = if (locator is FakeLocator<*>) {
            (locator as FakeLocator<*>).createContainer()
        } else {
            val parent = locator.parent
            var container: ViewGroup? = null
            // Tries the (Context, AttributeSet) constructor first, then the (Context) one, and
            // only logs each failure.
            try {
                container = parent.javaClass
                    .getConstructor(Context::class.java, AttributeSet::class.java)
                    .newInstance(parent.context, null) as ViewGroup
            } catch (e: Throwable) {
                e.printStackTrace()
            }
            if (container == null) {
                try {
                    container =
                        parent.javaClass.getConstructor(Context::class.java)
                            .newInstance(parent.context) as ViewGroup
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
            }
            // With neither constructor usable, the plain inflate is used, so the holder carries no
            // container and attachBinding takes its slow path.
            if (container == null) {
                return super.inflateView()
            }
            container
        }
        // On the main thread, inflating and binding happen in one call. Off it, the views are
        // created here and only the binding step is sent to the main thread.
        val binding = if (Looper.getMainLooper().thread == Thread.currentThread()) {
            DataBindingUtil.inflate<BINDING>(
                LayoutInflater.from(context),
                inflateLayout(),
                container,
                true
            )
        } else {
            //create views
            LayoutInflater.from(context).inflate(inflateLayout(), container, true)
            //bind views
            val childCount = container.childCount
            // runBlocking holds the background thread until binding on the main thread has
            // finished, so the holder is returned already bound.
            runBlocking(Dispatchers.Main) {
                if (AppUtils.isDebuggable()) {
                    TraceCompat.beginSection("bind " + this@InflatingBindingPlugin::class.java)
                }
                // Several root views are bound together as one array through NMDataBindingUtil,
                // while a single root goes through DataBindingUtil.bind, whose result is asserted
                // non-null.
                val binding = if (childCount > 1) {
                    val list = ArrayList<View>()
                    for (i in 0 until childCount) {
                        val childAt = container.getChildAt(i)
                        list.add(childAt)
                    }
                    NMDataBindingUtil.bind<BINDING>(list.toTypedArray(), inflateLayout())
                } else {
                    DataBindingUtil.bind<BINDING>(container.getChildAt(0))!!
                }
                if (AppUtils.isDebuggable()) {
                    TraceCompat.endSection()
                }
                binding
            }
        }
        val holder = BindingHolder(binding)
        // Recording the container marks the holder as inflated into a spare container, and
        // attachBinding later takes the views out of it.
        holder.setParent(container)
        return holder
    }

    override fun attachBinding(holder: BindingHolder<BINDING>?) {
        if (!fakeEnabled) {
            super.attachBinding(holder)
            return
        }
        // A binding still held after a retained detach is put back under the locator through
        // whichever wrapper holds it: the swap container, the fake group, or the bare root.
        val binding = currentBinding()
        if (binding != null) {
            //没有detach. 检查parent
            var parent: ViewParent? = null
            val swap = swapContainer
            val group = fakeGroup
            if (swap != null) {
                parent = swap.parent
                // A wrapper left under some other parent is taken off first, with a swap container
                // detaching its children before removal. A wrapper already under the locator's
                // parent is left where it is.
                if (parent is ViewGroup && parent != locator.parent) {
                    swap.detachChildren()
                    parent.removeView(swap)
                    parent = null
                }
                if (null == parent) {
                    locator.attachView(swap)
                    swap.reattachChildren(animate)
                }
            } else if (group != null) {
                parent = group.parent
                if (parent is ViewGroup && parent != locator.parent) {
                    parent.removeView(group)
                    parent = null
                }
                if (null == parent) {
                    locator.attachView(group)
                }
            } else {
                parent = binding.root.parent
                if (parent is ViewGroup && parent != locator.parent) {
                    parent.removeView(binding.root)
                    parent = null
                }
                if (null == parent) {
                    locator.attachView(binding.root)
                }
            }
            return
        }
        val context = locator.parent.context
        // A null holder means the layout is inflated synchronously here.
        val toBind = holder ?: inflateView()
        val preAddedContainer = toBind.getParent()
        if (null == preAddedContainer) {
            //说明之前的inflate失败了或者首次没有快速inflate, 直接慢加载即可。
            super.attachBinding(toBind)
            return
        }
        // The binding is made current before the attach shape is chosen, so every return below
        // leaves it set.
        val newBinding = toBind.binding!!
        setBinding(newBinding)
        val childCount = preAddedContainer.childCount
        val root = newBinding.root
        var swapId = View.generateViewId()
        var newContainer: ViewGroup = preAddedContainer
        // With exactly one root, a root that is not a ViewGroup, or any pairing other than a
        // ConstraintLayout root in a ConstraintLayout container, is moved straight under the
        // locator. With several roots, the container itself is the group whose children are handed
        // over.
        if (childCount == 1) {
            //单个根节点， 采取节点替换方案（对于viewgroup 采用延迟加载子元素+碎片化， 对于单个元素直接添加）
            if (root !is ViewGroup) {
                //直接添加原始view
                preAddedContainer.removeAllViews()
                locator.attachView(newBinding.root)
                onBound(newBinding)
                return
            }
            //添加一层virtualGroup的碎片化延迟添加布局layout
            if (root !is ConstraintLayout || preAddedContainer !is ConstraintLayout) {
                //直接添加原始view
                preAddedContainer.removeAllViews()
                locator.attachView(newBinding.root)
                onBound(newBinding)
                return
            }
            preAddedContainer.removeAllViews()
            //指定延迟加载的placeHolder和实现加载的view
            newContainer = root
            // The swap container takes over the root's id when the root has one. For example, a
            // root with id R leaves the swap container holding R and the root getting a fresh id,
            // so a lookup by R finds the swap container.
            if (newContainer.id != 0) {
                swapId = newContainer.id
            }
        }
        // The swap container copies the layout params and background of the group it stands in
        // for.
        val swapContainer = VirtualViewGroup(context)
        if (null != newContainer.layoutParams) {
            swapContainer.layoutParams = newContainer.layoutParams
        }
        swapContainer.background = newContainer.background
        swapContainer.id = swapId
        this.locator.attachView(swapContainer)
        val layoutParams = swapContainer.layoutParams
        // A swap container that wraps content in either dimension is not used. It is removed
        // again, and the original group is attached directly under the swap id and kept as
        // fakeGroup.
        if (layoutParams.width == ViewGroup.LayoutParams.WRAP_CONTENT || layoutParams.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            val removeView = swapContainer.parent as? ViewGroup
            removeView?.removeView(swapContainer)

            newContainer.id = swapId
            locator.attachView(newContainer)
            fakeGroup = newContainer
            onBound(newBinding)
            return
        }
        // Otherwise each child, followed by the emptied group itself, is given to the swap
        // container. The group is left with a fresh id, zero size and GONE, so it takes no space.
        val children = ArrayList<View>()
        val childCount1 = newContainer.childCount
        for (i in 0 until childCount1) {
            val childAt = newContainer.getChildAt(i)
            children.add(childAt)
        }
        children.add(newContainer)
        newContainer.id = View.generateViewId()
        newContainer.layoutParams = ConstraintLayout.LayoutParams(0, 0)
        newContainer.visibility = View.GONE
        newContainer.removeAllViews()
        swapContainer.addChildren(children, animate)
        this.swapContainer = swapContainer
        onBound(newBinding)
    }

    /**
     * The modes below act only on a held wrapper; with neither wrapper set, the base class toggles
     * the root's visibility instead.
     */
    override fun applyVisibility(visibility: Boolean, data: T?) {
        if (fakeGroup == null && swapContainer == null) {
            super.applyVisibility(visibility, data)
        }
        when (getMode()) {
            1 -> {
                //布局常驻，只切换显隐
                fakeGroup?.let {
                    it.isVisible = visibility
                } ?: swapContainer?.let {
                    // In mode 1, only an attached swap container changes: its children are
                    // detached, re-added only when showing, and the container's visibility
                    // follows.
                    if (null != it.parent) {
                        it.detachChildren()
                        if (visibility) {
                            it.reattachChildren(animate)
                        }
                        it.isVisible = visibility
                    }
                }

            }
            2 -> {
                //安装或者卸载布局
                fakeGroup?.let {
                    // In mode 2, the wrapper is taken off any parent and, when showing, attached
                    // under the locator again. A swap container detaches its children before
                    // removal and reattaches them afterwards.
                    val parent = it.parent
                    if (visibility) {
                        if (parent is ViewGroup) {
                            parent.removeView(it)
                        }
                        locator.attachView(it)
                    } else {
                        if (parent is ViewGroup) {
                            parent.removeView(it)
                        }
                    }
                } ?: swapContainer?.let {
                    val parent = it.parent
                    if (visibility) {
                        if (parent is ViewGroup) {
                            it.detachChildren()
                            parent.removeView(it)
                        }
                        locator.attachView(it)
                        it.reattachChildren(animate)
                    } else {
                        if (parent is ViewGroup) {
                            it.detachChildren()
                            parent.removeView(it)
                        }
                    }
                }
            }
        }
    }

    /**
     * The held wrapper, or the bare root when there is none, is removed from the locator's parent.
     * A retained binding keeps both the binding and its wrapper, so the next attachBinding takes
     * the re-attach path.
     */
    override fun detachBinding() {
        val binding = currentBinding()
        if (binding != null) {
            //释放布局
            val parent = locator.parent
            fakeGroup?.let {
                parent.removeView(it)
            } ?: swapContainer?.let {
                it.detachChildren()
                parent.removeView(it)
            } ?: parent.removeView(binding.root)
            // Without retention, the wrapper references are cleared along with the binding, so the
            // next attach inflates anew.
            if (!isRetained()) {
                //不保留binding 则释放
                releaseBinding(binding)
                //释放容器
                swapContainer = null
                fakeGroup = null
                setBinding(null)
            }
        }
    }
}
