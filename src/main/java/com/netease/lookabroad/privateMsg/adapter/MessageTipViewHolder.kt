/*
 * Binds tip messages through TypeBindingViewHolder and gives the layout binding the
 * activity-scoped ExtendViewModel, so every tip row shares one instance per activity.
 */
package com.netease.lookabroad.privateMsg.adapter

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.netease.cloudmusic.common.nova.autobind.TypeBindingViewHolder
import com.netease.lookabroad.privateMsg.meta.msg.TipMessage
import com.netease.lookabroad.privateMsg.vm.ExtendViewModel
import com.netease.lookabroad.user.binding.MessageTextBaseBinding

class MessageTipViewHolder(binding: MessageTextBaseBinding) :
    TypeBindingViewHolder<TipMessage, MessageTextBaseBinding>(binding) {

    private val vm by lazy {
        // The cast throws if the row's context is not a FragmentActivity. init forces this lazy
        // value at construction.
        ViewModelProvider(binding.root.context as FragmentActivity).get(ExtendViewModel::class.java)
    }

    init {
        binding.setViewModel(vm)
    }

}
