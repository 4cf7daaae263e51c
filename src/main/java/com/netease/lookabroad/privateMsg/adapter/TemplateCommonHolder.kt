/*
 * View holder that binds a TemplateMessage into a TemplateBinding, using only the base class's
 * rendering.
 */
package com.netease.lookabroad.privateMsg.adapter

import com.netease.cloudmusic.common.nova.autobind.TypeBindingViewHolder
import com.netease.lookabroad.privateMsg.meta.msg.TemplateMessage
import com.netease.lookabroad.user.binding.TemplateBinding

class TemplateCommonHolder(binding: TemplateBinding) : TypeBindingViewHolder<TemplateMessage, TemplateBinding>(binding)
