package com.netease.cloudmusic.common.nova.autobind

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.DiffUtil
import com.netease.cloudmusic.common.framework.BindingInstanceFactory
import com.netease.cloudmusic.common.framework2.base.PagedStatusAdapter
import com.netease.cloudmusic.common.list.ItemBinder

/**
 * Paged list adapter whose rows are TypeBindingViewHolders over data-binding layouts: the holder
 * class of a row comes from selectViewHolder (by default the adapter's VH type argument), its
 * layout from getLayoutId (by default the layout AutoBinder registered for the holder class), and
 * the holder is built by reflection from the inflated binding.
 */
open class BaseBindingAdapter<T, VH : TypeBindingViewHolder<*, *>> : PagedStatusAdapter<T, VH> {

    protected var clickListener: ItemBinder<T>? = null

    private val holderClasses = ArrayList<Class<*>>()

    constructor(clickListener: ItemBinder<T>?) : this(clickListener, null)

    constructor(clickListener: ItemBinder<T>?, retry: View.OnClickListener?) : super(clickListener, retry) {
        this.clickListener = clickListener
    }

    constructor(
        clickListener: ItemBinder<T>?,
        retry: View.OnClickListener?,
        callback: DiffUtil.ItemCallback<T>
    ) : super(clickListener, retry, callback) {
        this.clickListener = clickListener
    }

    @Suppress("UNCHECKED_CAST")
    open fun selectViewHolder(position: Int): Class<out TypeBindingViewHolder<Any, ViewDataBinding>> {
        return BindingInstanceFactory.getTypeArgument(javaClass, 1) as Class<out TypeBindingViewHolder<Any, ViewDataBinding>>
    }

    open fun getHolderClass(position: Int, item: T): Class<out TypeBindingViewHolder<Any, ViewDataBinding>> {
        // the item's own row: a click may report its position encoded (a long press as -position - 1)
        val index = currentList?.indexOf(item) ?: -1
        return selectViewHolder(if (index >= 0) index else if (position < 0) -position - 1 else position)
    }

    open fun getLayoutId(clazz: Class<out TypeBindingViewHolder<Any, ViewDataBinding>>?): Int {
        return AutoBinder.getLayoutId(clazz)
    }

    @Suppress("UNCHECKED_CAST")
    open fun createBindingViewHolder(binding: ViewDataBinding?, c: Class<*>?, handler: AutoBindHandler?): VH {
        return BindingInstanceFactory.createInstance(binding, c, handler) as VH
    }

    override fun getCustomItemViewType(position: Int): Int {
        val clazz = selectViewHolder(position)
        var index = holderClasses.indexOf(clazz)
        if (index < 0) {
            holderClasses.add(clazz)
            index = holderClasses.size - 1
        }
        return TYPE_BASE + index
    }

    @Suppress("UNCHECKED_CAST")
    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): VH {
        val clazz = holderClasses[viewType - TYPE_BASE] as Class<out TypeBindingViewHolder<Any, ViewDataBinding>>
        val binding = DataBindingUtil.inflate<ViewDataBinding>(
            LayoutInflater.from(parent.context), getLayoutId(clazz), parent, false
        )
        return createBindingViewHolder(binding, clazz, null)
    }

    @Suppress("UNCHECKED_CAST")
    override fun bindItemViewHolder(holder: VH, position: Int) {
        (holder as TypeBindingViewHolder<T, *>).render(getItem(position), position, clickListener)
    }

    private companion object {
        const val TYPE_BASE = 100
    }
}
