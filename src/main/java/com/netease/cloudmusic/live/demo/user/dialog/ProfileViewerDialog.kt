/*
 * Shows a single-action popup whose only entry, titleText, is tagged for BiLog tracking and
 * forwards its tap to the helper's click listener after dismissing. Unlike the anchor and manager
 * popups, it neither observes profile data nor keeps the helper, which is used only to seed
 * clickListener. showAsDropDown forces bottom-end gravity and adds an arrow toward the anchor
 * once.
 */
package com.netease.cloudmusic.live.demo.user.dialog

import android.content.Context
import android.view.Gravity
import android.view.View
import androidx.lifecycle.LifecycleOwner
import com.netease.cloudmusic.INoProguard
import com.netease.cloudmusic.bilog.track.BiLog
import com.netease.cloudmusic.live.demo.LayoutIds
import com.netease.cloudmusic.live.demo.databinding.TextLayoutBinding
import com.netease.cloudmusic.live.demo.userpanel.AnchorProfileHelper
import com.netease.cloudmusic.tracker.click.ClickTracker
import com.netease.cloudmusic.utils.dipToPixels
import com.netease.lookabroad.appcommon.base.BindingPopupWindow
import com.netease.lookabroad.user.dialog.createArrow

class ProfileViewerDialog(
    context: Context, lifecycleOwner: LifecycleOwner,
    userModifierHelper: AnchorProfileHelper
) : BindingPopupWindow<TextLayoutBinding>(context, lifecycleOwner), INoProguard {
    /**
     * The only reference taken from the helper; the titleText handler reads it at click time.
     */
    override var clickListener: View.OnClickListener? = userModifierHelper.clickListener

    /**
     * Logs the single entry with flag 0 and the identifier "report".
     */
    private fun initStatisticLog(binding: TextLayoutBinding) {
        BiLog.logger.let {
            it.setOrder(binding.root, true, 10)
            it.of(binding.titleText)
                .withElementId("btn_more_item")
                .track().withFlag(0)
                .withIdentifier("report")
                .withSpm("spm")
                .withTargetExt("target_ext", "report")
        }
    }

    override fun init(anchor: View) {
        super.init(anchor)
        binding?.let {
            initStatisticLog(it)
            // The listener is attached to titleText itself rather than through a binding variable,
            // so taps elsewhere in the popup do nothing.
            it.titleText.setOnClickListener { v ->
                ClickTracker.beginClick(v)
                dismiss()
                this.clickListener?.onClick(v)
                ClickTracker.endClick(v)
            }
        }
        // Fixed size of 120 by 58 dp.
        setWidth(dipToPixels(120))
        setHeight(dipToPixels(58))
    }

    override fun layout(): Int {
        return LayoutIds.viewerLayout
    }

    /**
     * The passed gravity is replaced by bottom-end, and isAboveAnchor is checked after super has
     * placed the popup.
     */
    override fun showAsDropDown(anchor: View, xoff: Int, yoff: Int, gravity: Int) {
        super.showAsDropDown(anchor, xoff, yoff, Gravity.BOTTOM or Gravity.END)
        binding?.let {
            val contentLayout = it.contentLayout
            // The arrow toward the anchor is added only once, on the side facing it
            if (contentLayout.childCount <= 1) {
                val arrow = createArrow(it.root.context, anchor, isAboveAnchor)
                contentLayout.apply {
                    if (isAboveAnchor) {
                        addView(arrow)
                    } else {
                        addView(arrow, 0)
                    }
                }
            }
        }
    }
}
