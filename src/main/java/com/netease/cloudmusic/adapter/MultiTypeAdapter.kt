package com.netease.cloudmusic.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.netease.cloudmusic.common.framework.BindingInstanceFactory
import com.netease.cloudmusic.common.framework2.base.PagedStatusAdapter
import com.netease.cloudmusic.common.list.ItemBinder
import com.netease.cloudmusic.common.nova.autobind.AutoBinder
import com.netease.cloudmusic.common.nova.autobind.TypeBindingViewHolder

/**
 * A plain-list adapter over data-binding rows: each item class is registered with the holder class
 * that shows it (its layout is the one AutoBinder has for that holder, the holder is built from the
 * inflated binding), and clicks on a row's view with a given id go to the listener set for the
 * item class with binderFor(...).setOnItemClick(id). A status adapter (what CommonRecyclerView
 * lists take) over a plain list: no status row is shown unless a load state is set.
 */
class MultiTypeAdapter<T : Any> : PagedStatusAdapter<T, TypeBindingViewHolder<Any, ViewDataBinding>>() {

    private val selectors = HashMap<Class<*>, (Any) -> Class<*>>()
    private val binders = HashMap<Class<*>, ItemBinders<*>>()
    private val holderBinders = HashMap<Class<*>, ItemBinders<*>>()
    private val holderClasses = ArrayList<Class<*>>()

    val items: List<T> get() = list
    private var list: List<T> = emptyList()

    @Suppress("UNCHECKED_CAST")
    fun <I : T> register(clazz: Class<I>, select: (I) -> Class<out TypeBindingViewHolder<*, *>>) {
        selectors[clazz] = { item: Any -> select(item as I) }
    }

    @Suppress("UNCHECKED_CAST")
    fun <I : T> binderFor(clazz: Class<I>): ItemBinders<I> {
        return binders.getOrPut(clazz) { ItemBinders<I>() } as ItemBinders<I>
    }

    /** The click listeners of the rows a holder class shows, by view id (as binderFor, keyed by holder class). */
    @Suppress("UNCHECKED_CAST")
    fun <I> holder(clazz: Class<out TypeBindingViewHolder<I, *>>): ItemBinders<I> {
        return holderBinders.getOrPut(clazz) { ItemBinders<I>() } as ItemBinders<I>
    }

    fun submitList(newList: List<T>) {
        list = ArrayList(newList)
        notifyDataSetChanged()
    }

    /** Sets the list, then runs [committed] once the rows show it. */
    fun submitList(newList: List<T>, committed: () -> Unit) {
        submitList(newList)
        committed()
    }

    private var itemClickListener: ItemBinder<T>? = null

    /** Clicks a row reports (through the binder its holder renders with) that no id listener takes. */
    fun setOnItemClickListener(listener: ItemBinder<T>) {
        itemClickListener = listener
    }

    override fun getDataItemCount() = list.size

    override fun getItemAt(position: Int): T? = list.getOrNull(position)

    override fun getCustomItemViewType(position: Int): Int {
        val item = list[position]
        val holder = selectors[item.javaClass]?.invoke(item)
            ?: throw IllegalStateException("no holder registered for ${item.javaClass.name}")
        var index = holderClasses.indexOf(holder)
        if (index < 0) {
            holderClasses.add(holder)
            index = holderClasses.size - 1
        }
        return index + TYPE_BASE
    }

    @Suppress("UNCHECKED_CAST")
    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): TypeBindingViewHolder<Any, ViewDataBinding> {
        val clazz = holderClasses[viewType - TYPE_BASE]
        val binding = DataBindingUtil.inflate<ViewDataBinding>(
            LayoutInflater.from(parent.context), AutoBinder.getLayoutId(clazz), parent, false
        )
        return BindingInstanceFactory.createInstance(binding, clazz, null) as TypeBindingViewHolder<Any, ViewDataBinding>
    }

    override fun bindItemViewHolder(holder: TypeBindingViewHolder<Any, ViewDataBinding>, position: Int) {
        val item = list[position]
        val itemBinders = listOfNotNull(binders[item.javaClass], holderBinders[holder.javaClass])
        val dispatcher = ItemBinder<Any> { view, pos, data ->
            if (itemBinders.any { view.id in it.ids() }) {
                itemBinders.forEach { it.dispatch(view, pos, data) }
            } else {
                @Suppress("UNCHECKED_CAST")
                itemClickListener?.bindItem(view, pos, data as T)
            }
        }
        itemBinders.flatMap { it.ids() }.forEach { id ->
            holder.itemView.findViewById<View>(id)?.setOnClickListener {
                dispatcher.bindItem(it, holder.adapterPosition, item)
            }
        }
        holder.render(item, position, dispatcher)
    }

    private companion object {
        /** Item view types start above the status row's type. */
        const val TYPE_BASE = 100
    }

    /** The click listeners of one item class, by the id of the clicked view. */
    class ItemBinders<I> {
        private val listeners = LinkedHashMap<Int, (View, Int, I) -> Unit>()

        fun setOnItemClick(id: Int, listener: (View, Int, I) -> Unit): ItemBinders<I> {
            listeners[id] = listener
            return this
        }

        fun putListener(id: Int, listener: ItemBinder<I>): ItemBinders<I> {
            return setOnItemClick(id) { view, position, item -> listener.bindItem(view, position, item) }
        }

        internal fun ids(): Set<Int> = listeners.keys

        @Suppress("UNCHECKED_CAST")
        internal fun dispatch(view: View, position: Int, item: Any) {
            listeners[view.id]?.invoke(view, position, item as I)
        }
    }
}
