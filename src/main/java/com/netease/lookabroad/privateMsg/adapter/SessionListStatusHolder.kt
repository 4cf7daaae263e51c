/*
 * Status holder for the session list whose empty state is a data-bound layout tied to the
 * activity's ExtendViewModel. That layout takes the layout params the base class would give its
 * own empty view.
 */
package com.netease.lookabroad.privateMsg.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.netease.cloudmusic.common.framework2.base.StatusStyle
import com.netease.lookabroad.privateMsg.vm.ExtendViewModel
import com.netease.lookabroad.user.DrawableRes2
import com.netease.lookabroad.user.binding.TextColorBindingBase

class SessionListStatusHolder(context: Context, listener: View.OnClickListener?) : LookAbroadStatusViewHolder(context, listener, emptyIcon = DrawableRes2.liveRoomNo){
    private val vm by lazy {
        // The context must be a FragmentActivity, or the cast throws.
        ViewModelProvider(context as FragmentActivity).get(ExtendViewModel::class.java)
    }
    private val emptyBinding by lazy {
        // The layout is inflated once and not attached, so every empty-state request reuses this
        // view.
        TextColorBindingBase.inflate(LayoutInflater.from(context), container, false).also {
            it.viewModel = vm
        }
    }
    override fun createEmptyView(style:StatusStyle, text: String?, containerLp: ViewGroup.LayoutParams, lp: FrameLayout.LayoutParams): View {
        // The base empty view is built only to borrow its params.
        val params=super.createEmptyView(style, text, containerLp, lp).layoutParams
        val view=emptyBinding.root
        view.layoutParams=params
        return view
    }
}
