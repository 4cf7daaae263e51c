/*
 * Displays one special-tone grid cell. bind shows the label for the app language and registers
 * tracking, and clicks forward the cell's item and position to the item binder. onSelectionChanged
 * switches the icon between a playing animation and the tone's own icon. The animatable cached by
 * AnimatedImageCallback lets a reselected cell restart without another load.
 */
package com.netease.cloudmusic.live.ademo.music.specialtone

import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.view.View
import androidx.fragment.app.Fragment
import com.netease.cloudmusic.bilog.track.BiLog
import com.netease.cloudmusic.common.ServiceLocator2
import com.netease.cloudmusic.common.nova.widget.NovaRecyclerView
import com.netease.cloudmusic.common.list.ItemBinder
import com.netease.cloudmusic.core.iimage.IImage
import com.netease.cloudmusic.tracker.click.ClickTracker
import com.netease.cloudmusic.live.startlive.binding.SpecialToneBinding
import com.netease.lookabroad.appcommon.language.LanguageHelper

class SpecialToneViewHolder(
    private val binding: SpecialToneBinding,
    clickListener: ItemBinder<SpecialToneMeta>,
    fragment: Fragment
) : NovaRecyclerView.NovaViewHolder(binding.root) {

    private var currentMeta: SpecialToneMeta? = null

    /**
     * This is the position recorded at the last bind; it is compared with the selection payload
     * and sent with clicks.
     */
    private var position = 0

    /**
     * It is lazy, so a single callback instance serves every animated load of this holder.
     */
    private val imageCallback:AnimatedImageCallback by lazy {
        AnimatedImageCallback(this,fragment)
    }

    internal var animatable:Animatable? = null

    init {
        binding.root.setOnClickListener {
            onClick(clickListener, this, it)
        }
    }

    private fun onClick(
        clickListener: ItemBinder<SpecialToneMeta>,
        holder: SpecialToneViewHolder,
        it: View
    ) {
        ClickTracker.onClickStart(it)
        clickListener.bindItem(
            it,
            holder.position,
            holder.currentMeta
        )
        ClickTracker.onClickEnd(it)
    }

    fun bind(meta: SpecialToneMeta, position: Int) {
        currentMeta = meta
        this.position = position
        binding.setSpecialToneMeta(meta)
        // English and Chinese use their own text, and any other language falls back to
        // indoContent.
        binding.nameView.text = when {
            LanguageHelper.isEnglish() -> meta.englishContent
            LanguageHelper.isChinese() -> meta.chineseContent
            else -> meta.indoContent
        }
        // This applies the binding at once, so the cell shows the new item immediately.
        binding.executePendingBindings()
        BiLog.forView(binding.root).page("page_SFX_voice").element("btn_SFX_voice").params().scope("spm").name("btn_SFX_voice").extra("target_ext", meta.chineseContent)
    }

    fun onSelectionChanged(position: Int, payload: Int) {
        // the selected holder plays the animation, the others show their static icon
        if (payload == this.position) {
            // A cached animatable from an earlier load is restarted and shown directly, skipping
            // another image request.
            if(animatable != null){
                animatable?.start()
                binding.iconView.setImageDrawable(animatable as Drawable)
                return
            }
            ServiceLocator2.get(IImage::class.java).loadAnimatedImage(
                binding.iconView,
                "https://cdn.example/obj/special_tone_playing.webp",
                imageCallback
            )
        } else {
            // Any running animation stops before the static icon returns, and the animatable stays
            // cached for a later reselection.
            animatable?.stop()
            ServiceLocator2.get(IImage::class.java).loadImage(binding.iconView,currentMeta?.iconUrl)
        }
    }

}
