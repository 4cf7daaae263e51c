/*
 * Keeps three class-keyed maps: selectors that choose a holder class for each item class, listener
 * sets keyed by either holder class or item class, and descriptors giving each holder class a
 * factory and a layout id. The adapter asks it to pick, build and lay out holders and to dispatch
 * view clicks. Every lookup returns null, false or 0 when nothing is registered, so the caller can
 * fall back to its own behaviour. Listener sets for holder classes and for item classes share one
 * map, which is keyed only by the Class object.
 */
package com.netease.cloudmusic.common.nova.autobind

import android.view.View
import androidx.databinding.ViewDataBinding
import com.netease.cloudmusic.common.list.ItemBinder

class AutoBindRegistry {
    private val holderSelectors: HashMap<Class<*>, HolderClassSelector<*>> = HashMap()
    private val listenerSets: HashMap<Class<*>, ListenerSet<*>> = HashMap()
    private val holderDescriptors: HashMap<Class<*>, HolderDescriptor<*>> = HashMap()


    // Listeners registered for the holder class win; otherwise fall back to those registered for the item class.
    fun <T : Any> dispatchViewEvent(view: View, i: Int, meta: T, c: Class<out TypeBindingViewHolder<T, out ViewDataBinding>>?): Boolean {
        // With holder class H and view id 5, the lookup tries H's listener for id 5, then H's id 0
        // listener; if neither exists, takeIf turns false into null and both lookups are repeated
        // on the item's runtime class. The result is true only when some listener ran.
        return c?.let {
            val listenerSet = listenerSets[it] as? ListenerSet<T>
            val listener: ItemBinder<in T>? = listenerSet?.getListener(view.id) ?: listenerSet?.getListener(0)
            listener?.bindItem(view, i, meta)
            listener != null
        }?.takeIf { it } ?: run {
            val clz = meta.javaClass
            val listenerSet = listenerSets[clz] as? ListenerSet<T>
            val listener: ItemBinder<in T>? = listenerSet?.getListener(view.id) ?: listenerSet?.getListener(0)
            listener?.bindItem(view, i, meta)
            listener != null
        }
    }

    fun createViewHolder(binding: ViewDataBinding?, c: Class<*>?): TypeBindingViewHolder<Any, ViewDataBinding>? {
        // The inner return exits the method directly; the result is null when c, binding, the
        // descriptor or its factory is missing.
        return c?.let { binding?.let { b ->
            return holderDescriptors[it]?.factory()?.let { factory ->
                factory.create(b) as TypeBindingViewHolder<Any, ViewDataBinding>
            }
        } }
    }

    fun getLayoutResId(c: Class<out TypeBindingViewHolder<Any, ViewDataBinding>>?): Int {
        // Yields 0 when c is null or has no descriptor.
        return c?.let { holderDescriptors[it]?.layoutResId() } ?: 0
    }


    fun <T: Any> getOrCreateHolderListeners(holderClazz: Class<out TypeBindingViewHolder<T, out ViewDataBinding>>) : ListenerSet<T> {
        // The stored set itself is returned, so listeners put into it later are seen by
        // dispatchViewEvent.
        return listenerSets[holderClazz] as ListenerSet<T>? ?: run {
            val newSet = ListenerSet<T>()
            listenerSets[holderClazz] = newSet
            newSet
        }
    }

    fun <T : Any> getOrCreateClassListeners(clazz: Class<T>): ListenerSet<T> {
        return listenerSets[clazz] as ListenerSet<T>? ?: run {
            val newSet = ListenerSet<T>()
            listenerSets[clazz] = newSet
            newSet
        }
    }

    fun <T : Any> addListener(clazz: Class<T>, listener: ItemBinder<in T>) {
        // Creates and stores the set if needed, then replaces any earlier id 0 listener for this
        // class.
        val set = (listenerSets[clazz] as ListenerSet<T>?) ?: ListenerSet<T>().also { listenerSets[clazz] = it }
        set.putListener(0, listener)
    }


    fun <T : Any> registerSelector(clazz: Class<T>, select: (T) -> (Class<out TypeBindingViewHolder<T, out ViewDataBinding>>)) {
        val selector: HolderClassSelector<T> = LambdaHolderSelector(select)
        // Replaces any earlier selector for the same class.
        holderSelectors[clazz] = selector
    }

    fun <T> selectHolderClass(clazz: Class<T>, o: T): Class<out TypeBindingViewHolder<T, out ViewDataBinding>>? {
        // Matches only the exact class key and returns null when no selector is registered.
        val selector = holderSelectors[clazz] as? HolderClassSelector<T>
        return selector?.select(clazz, o)
    }



    internal class LambdaHolderSelector<T>(private val select: (T) -> (Class<out TypeBindingViewHolder<T, out ViewDataBinding>>)) : HolderClassSelector<T> {
        /**
         * The class argument is ignored; only the item is passed to the lambda.
         */
        override fun select(clazz: Class<T>, o: T): Class<out TypeBindingViewHolder<T, out ViewDataBinding>> {
            return select(o)
        }
    }
}
