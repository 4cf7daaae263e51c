/*
 * Picks the view-holder class for each foreground entry from its type: TYPE_ADD gets the add
 * holder, TYPE_NONE the none holder, and every other type the normal holder. It is registered with
 * the foreground list's adapter, so it can change without affecting the background list.
 */
package com.netease.cloudmusic.live.demo.background

import androidx.databinding.ViewDataBinding
import com.netease.cloudmusic.common.nova.autobind.TypeBindingViewHolder
import com.netease.cloudmusic.live.demo.background.adapter.BackgroundAddViewHolder
import com.netease.cloudmusic.live.demo.background.adapter.BackgroundNoneViewHolder
import com.netease.cloudmusic.live.demo.background.adapter.BackgroundNormalViewHolder
import com.netease.cloudmusic.live.demo.background.meta.BackgroundWrapper

internal class ForegroundTypeResolver : (BackgroundWrapper) -> Class<out TypeBindingViewHolder<BackgroundWrapper, out ViewDataBinding>> {

  companion object {
    /**
     * A single stateless instance is shared by every registration, since the result depends only
     * on the wrapper.
     */
    val instance = ForegroundTypeResolver()
  }

  override fun invoke(wrapper: BackgroundWrapper): Class<out TypeBindingViewHolder<BackgroundWrapper, out ViewDataBinding>> {
    return when (wrapper.type) {
      BackgroundWrapper.TYPE_ADD -> {
        BackgroundAddViewHolder::class.java
      }
      BackgroundWrapper.TYPE_NONE -> {
        BackgroundNoneViewHolder::class.java
      }
      else -> {
        BackgroundNormalViewHolder::class.java
      }
    }
  }
}
