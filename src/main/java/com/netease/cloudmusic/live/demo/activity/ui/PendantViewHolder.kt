/*
 * Common base for pendant rows, so the adapter can bind any holder type with a single bind(config)
 * call.
 */
package com.netease.cloudmusic.live.demo.activity.ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.netease.cloudmusic.live.demo.activity.vm.PendantConfig

abstract class PendantViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    abstract fun bind(config: PendantConfig)

    companion object
}
