/*
 * Adapter base that runs the subclass's initAdapter setup hook while the object is being
 * constructed.
 */
package com.netease.cloudmusic.common.ktxmvvm.ui.ktxrecycleview

abstract class KtxInitAdapter(recyclerView: KtxRecycleView<*>) :
    KtxInflaterAdapter<KtxBaseViewHolder<*, *>>(recyclerView) {
    init {
        initAdapter()
    }

    /**
     * Runs during the base constructor, before any subclass property initializers, so an override
     * must not rely on the subclass's own fields.
     */
    abstract fun initAdapter()
}
