/*
 * Maps FlowRecordInfo items to rows built from the avatar-info layout: initAdapter registers one
 * binder for that type, and the binder inflates the layout and hands it to a FlowRecordViewHolder,
 * which fills it.
 */
package com.netease.lookabroad.gift.record.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import com.netease.cloudmusic.common.ktxmvvm.ui.ktxrecycleview.KtxInitAdapter
import com.netease.cloudmusic.common.nova.typebind.TypeBindedViewHolder
import com.netease.cloudmusic.common.nova.typebind.TypeBinder
import com.netease.lookabroad.gift.binding.AvatarInfoBinding
import com.netease.lookabroad.gift.record.meta.FlowRecordInfo

class FlowRecordAdapter(recyclerView: FlowRecordRecyclerView) : KtxInitAdapter(recyclerView) {

    override fun initAdapter() {
        bindType(FlowRecordInfo::class.java, FlowRecordBinder())
    }

    class FlowRecordBinder : TypeBinder() {

        override fun createViewHolder(
            inflater: LayoutInflater,
            parent: ViewGroup
        ): TypeBindedViewHolder<*> {
            // attachToParent is false because the list adds the row to parent itself; true would
            // attach it twice.
            val binding = AvatarInfoBinding.inflate(inflater, parent, false)
            return FlowRecordViewHolder(binding)
        }
    }
}
