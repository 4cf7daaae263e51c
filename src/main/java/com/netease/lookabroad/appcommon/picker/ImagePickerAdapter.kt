/*
 * Serves a list page keyed "main" with PickerViewModel, whose adapter shows MediaInfo items.
 * createAdapter chooses a view holder class from each item's type, and getLayoutId maps that class
 * back to a layout, so the two must stay in step. The listener is read only when the adapter is
 * built, so setClickListener must come before that.
 */
package com.netease.lookabroad.appcommon.picker

import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.GridLayoutManager
import com.netease.cloudmusic.common.framework2.base.CommonRecyclerView
import com.netease.cloudmusic.common.framework2.base.PagedStatusAdapter
import com.netease.cloudmusic.common.framework2.base.page.ListPageDelegate
import com.netease.cloudmusic.common.list.ItemBinder
import com.netease.cloudmusic.common.nova.autobind.BaseBindingAdapter
import com.netease.cloudmusic.common.nova.autobind.TypeBindingViewHolder
import com.netease.lookabroad.appcommon.AppResourceLayouts
import com.netease.lookabroad.appcommon.R
import com.netease.lookabroad.appcommon.picker.meta.MediaInfo
import com.netease.lookabroad.appcommon.picker.meta.MediaType
import com.netease.lookabroad.appcommon.picker.paging.PickerViewModel

/**
 * The picker's page ("main"): a 3-column grid of the media store's images paged by
 * PickerViewModel; the camera entry (type 1000) gets the camera tile.
 */
class ImagePickerAdapter :
    ListPageDelegate<MediaInfo>("main", PickerViewModel::class.java, R.layout.fragment_image_picker) {

    /**
     * Null until set; a null reaches the adapter if the adapter is built first.
     */
    private var clickListener: ItemBinder<MediaInfo>? = null

    fun setClickListener(listener: ItemBinder<MediaInfo>) {
        clickListener = listener
    }

    /**
     * createAdapter builds an adapter of MediaInfo, so this cast holds for it; it is unchecked
     * only because of erasure.
     */
    @Suppress("UNCHECKED_CAST")
    fun listAdapter(): PagedStatusAdapter<MediaInfo, *> = adapter as PagedStatusAdapter<MediaInfo, *>

    override fun createAdapter(): PagedStatusAdapter<*, *> =
        object : BaseBindingAdapter<MediaInfo, TypeBindingViewHolder<MediaInfo, *>>(clickListener) {
            // A null item at the position has no Camera type, so it gets ImagePickerHolder.
            @Suppress("UNCHECKED_CAST")
            override fun selectViewHolder(position: Int): Class<out TypeBindingViewHolder<Any, ViewDataBinding>> =
                (if (getItem(position)?.type == MediaType.Camera) CameraPickerHolder::class.java else ImagePickerHolder::class.java)
                    as Class<out TypeBindingViewHolder<Any, ViewDataBinding>>

            // A null or any other class falls to the image item layout.
            override fun getLayoutId(clazz: Class<out TypeBindingViewHolder<Any, ViewDataBinding>>?): Int =
                if (clazz == CameraPickerHolder::class.java) AppResourceLayouts.cameraPickerItem else AppResourceLayouts.imagePickerItem
        }

    override fun bindRecyclerView(recyclerView: CommonRecyclerView) {
        // With the default span of one per item, each row holds three tiles.
        recyclerView.layoutManager = GridLayoutManager(recyclerView.context, 3)
    }
}
