/*
 * Holder for the comment button; it adds nothing to the base click binding.
 */
package com.netease.cloudmusic.live.demo.bottom.dynamic.adapter

import com.netease.cloudmusic.live.demo.databinding.LiveLabelBinding

class CommentBottomViewHolder(binding: LiveLabelBinding) : BaseBottomViewHolder(binding.root) {

}
