/*
 * Extends the base binding adapter so that holder class selection, holder creation, layout lookup
 * and click handling are answered first by an AutoBindRegistry, and by the base adapter only when
 * the registry has nothing registered. Callers register selectors and listeners through this
 * adapter, which passes them on to the registry. Both constructors install an internal click
 * dispatcher as the base click listener. For each click, the dispatcher works out the item's
 * holder class and lets the registry run a matching listener; only when none runs does the click
 * reach the user listener. An optional status factory can take over creating the status view
 * holder and deciding which load states show it.
 */
package com.netease.cloudmusic.common.nova.autobind

import android.content.Context
import android.view.View
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.DiffUtil
import com.netease.cloudmusic.common.framework2.base.StatusViewHolder
import com.netease.cloudmusic.common.list.change.LoadState
import com.netease.cloudmusic.common.list.ItemBinder

open class AutoBindAdapter<T : Any> : BaseBindingAdapter<T, TypeBindingViewHolder<Any, ViewDataBinding>> {

    /**
     * Created on first access, and shared by every selector, listener and holder lookup below.
     */
    private val registry: AutoBindRegistry by lazy { AutoBindRegistry() }

    private var viewHolderFactory: StatusViewFactory? = null

    /**
     * Receives only the clicks that no registry listener handled.
     */
    private var userClickListener: ItemBinder<T>? = null
    private val internalClickListener : ItemBinder<T> = ClickDispatcher()

    constructor(listener: View.OnClickListener? = null) : super(null, listener) {
        // Item clicks now go through the dispatcher, so userClickListener is reached only from
        // there.
        clickListener = internalClickListener
    }

    constructor(
        retry: View.OnClickListener,
        callback: DiffUtil.ItemCallback<T>
    ) : super(null, retry, callback) {
        clickListener = internalClickListener
    }


    private inner class ClickDispatcher : ItemBinder<T> {
        /**
         * Uses the item itself, not the position, to find the holder class, then tries registry
         * listeners for that class and for the item's class before falling back to the user
         * listener.
         */
        override fun bindItem(view: View, i: Int, meta: T) {
            @Suppress("UNCHECKED_CAST")
            val clazz = getHolderClass(i, meta) as Class<out TypeBindingViewHolder<T, out ViewDataBinding>>
            val dispatched = registry.dispatchViewEvent(view, i, meta, clazz)
            if (!dispatched) {
                userClickListener?.bindItem(view, i, meta)
            }
        }
    }



    /**
     * Returns the stored set for this holder class, creating it if absent; listeners put into it
     * are checked before listeners for the item class.
     */
    fun <T : Any> getHolderListeners(holderClazz: Class<out TypeBindingViewHolder<T, out ViewDataBinding>>): ListenerSet<T> {
        return registry.getOrCreateHolderListeners(holderClazz)
    }

    fun setUserClickListener(listener: ItemBinder<T>) {
        userClickListener = listener
    }

    /**
     * Returns the stored set for this item class, creating it if absent; these listeners are used
     * when the holder class has none that match.
     */
    fun <T : Any> getClassListeners(clazz: Class<T>): ListenerSet<T> {
        return registry.getOrCreateClassListeners(clazz)
    }

    /**
     * Registers under id 0, the catch-all for views whose id has no listener of its own.
     */
    fun <T : Any> addListener(clazz: Class<T>, listener: ItemBinder<in T>) {
        registry.addListener(clazz, listener)
    }

    /**
     * The selector is looked up by an item's exact runtime class, so a selector for a superclass
     * does not apply to subclass items.
     */
    fun <T : Any> registerSelector(clazz: Class<T>, which: (T) -> (Class<out TypeBindingViewHolder<T, out ViewDataBinding>>)) {
        registry.registerSelector(clazz, which)
    }



    fun setViewHolderFactory(statusViewFactory: StatusViewFactory?) {
        viewHolderFactory = statusViewFactory
    }

    /**
     * The factory's holder is used when it is non-null; otherwise the base adapter builds one.
     */
    override fun createStatusViewHolder(context: Context): StatusViewHolder {
        val factory = viewHolderFactory
        val result = factory?.let { it.createStatusViewHolder(context) }
        return result ?: super.createStatusViewHolder(context)
    }

    /**
     * When a factory is set, it alone decides whether this state shows the status view.
     */
    override fun isStatusState(state: LoadState?): Boolean {
        val factory = viewHolderFactory
        return factory?.let { it.shouldShowStatus(state) } ?: super.isStatusState(state)
    }



    override fun createBindingViewHolder(binding: ViewDataBinding?, c: Class<*>?, handler: AutoBindHandler?): TypeBindingViewHolder<Any, ViewDataBinding> {
        // The registry returns null when no descriptor is registered for c or when binding is
        // null.
        return registry.createViewHolder(binding, c) ?: super.createBindingViewHolder(binding, c, handler)
    }

    override fun getLayoutId(c: Class<out TypeBindingViewHolder<Any, ViewDataBinding>>?): Int {
        // A result of 0 means no layout is registered for this holder class.
        val id = registry.getLayoutResId(c)
        return if (id == 0) super.getLayoutId(c) else id
    }

    override fun selectViewHolder(position: Int): Class<out TypeBindingViewHolder<Any, ViewDataBinding>> {
        val item = getItem(position) as T

        val clzTypeSelector = item.javaClass as Class<T>
        // Returns null when no selector is registered for the item's runtime class, and the base
        // selection is then used.
        val holderClz = registry.selectHolderClass(clzTypeSelector, item)

        return (holderClz as? Class<out TypeBindingViewHolder<Any, ViewDataBinding>>) ?: super.selectViewHolder(position)
    }

    /**
     * Same choice as selectViewHolder but based on the given item, and called by the click
     * dispatcher.
     */
    override fun getHolderClass(position: Int, item: T): Class<out TypeBindingViewHolder<Any, ViewDataBinding>> {
        // from the item itself: its row may have moved since it was bound
        return (registry.selectHolderClass(item.javaClass, item) as? Class<out TypeBindingViewHolder<Any, ViewDataBinding>>)
            ?: super.selectViewHolder(position)
    }



}
