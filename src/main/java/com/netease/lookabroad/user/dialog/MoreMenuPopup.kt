/*
 * A popup menu shown below or above an anchor view, offering edit, block and report actions. init
 * clears the bound user state and then observes the view model's state list, binding its first
 * entry. It also registers exposure and click tracking on the buttons. Each click is routed to the
 * matching caller callback, and then the popup dismisses. showAsDropDown always uses END|BOTTOM
 * gravity. After the window is placed, it adds a pointer arrow at the top or bottom of the item
 * container, depending on whether the popup opened above the anchor.
 */
package com.netease.lookabroad.user.dialog

import android.content.Context
import android.view.Gravity
import android.view.View
import androidx.lifecycle.LifecycleOwner
import com.netease.cloudmusic.bilog.track.BiLog
import com.netease.cloudmusic.core.livedata.ResourceObserver
import com.netease.cloudmusic.tracker.click.ClickTracker
import com.netease.cloudmusic.utils.dipToPixels
import com.netease.lookabroad.appcommon.base.BindingPopupWindow
import com.netease.lookabroad.user.LayoutIds
import com.netease.lookabroad.user.ViewResourceIds
import com.netease.lookabroad.user.binding.UserStateBinding
import com.netease.lookabroad.user.vm.UserModifyViewModel
import com.netease.lookabroad.user.vm.UserStateMeta

class MoreMenuPopup constructor(
    context: Context,
    lifecycleOwner: LifecycleOwner,
    private val userModifyViewModel: UserModifyViewModel,
    private val onEditClick: ((View) -> Unit)?,
    private val onBlockClick: ((View) -> Unit)?,
    private val onReportClick: ((View) -> Unit)?,
) : BindingPopupWindow<UserStateBinding>(context, lifecycleOwner) {
    override fun init(anchor: View) {
        super.init(anchor)
        // Cleared first so the previous state is not shown until the observer delivers new data.
        binding?.setUserStateMeta(null)
        // The observer is bound to lifecycleOwner, so LiveData only delivers while that owner is
        // started and removes the observer once it is destroyed.
        userModifyViewModel.stateModel.liveData().observe(lifecycleOwner, object :
            ResourceObserver<String, List<UserStateMeta>>() {
            override fun onData(param: String, data: List<UserStateMeta>) {
                super.onData(param, data)
                // An empty list returns early and keeps the current meta, which is null after
                // init. Otherwise only the first element is bound.
                binding?.setUserStateMeta(data.takeIf(List<UserStateMeta>::isNotEmpty)?.get(0)?:return)
            }
        })
        binding?.bindMenuItems()
        // Ids not matched below still dismiss the popup. A null callback also just dismisses.
        binding?.setClickListener { v: View ->
            ClickTracker.onClickStart(v)
            when(v.id) {
                ViewResourceIds.menuEdit -> { onEditClick?.invoke(v) }
                ViewResourceIds.menuBlock -> { onBlockClick?.invoke(v)}
                ViewResourceIds.menuReport ->{ onReportClick?.invoke(v) }
            }
            dismiss()
            ClickTracker.onClickEnd(v)
        }
        // Fixed at 120 by 96 dp, whatever the content measures.
        width = dipToPixels(120)
        height = dipToPixels(96)
    }

    private fun UserStateBinding.bindMenuItems() {
        val application = BiLog
        application.watchExposure(root, true, 100)
        // All three buttons share the element id "btn_more_item". They are told apart by position
        // (1, 2, 3), name and target_ext.
        application
            .bind(blockButton)
            .setElementId("btn_more_item")
            .enableClick()
            .setPosition(1)
            .setName("blocking").setKey("spm").putExtra("target_ext", "blocking")
        application
            .bind(unblockButton)
            .setElementId("btn_more_item")
            .enableClick()
            .setPosition(2)
            .setName("unblocking").setKey("spm").putExtra("target_ext", "unblocking")
        application
            .bind(reportButton)
            .setElementId("btn_more_item")
            .enableClick()
            .setPosition(3)
            .setKey("spm").setName("report").putExtra("target_ext", "report")
    }

    override fun layout(): Int {
        return LayoutIds.popupMoreMenu
    }


    override fun showAsDropDown(anchor: View, xoff: Int, yoff: Int, gravity: Int) {
        // The gravity argument passed by the caller is ignored.
        super.showAsDropDown(anchor, xoff, yoff, Gravity.END or Gravity.BOTTOM)
        // isAboveAnchor is only set once the window has been positioned, so the arrow is built
        // after the super call.
        val binding = this.binding ?: return
        // Guards against repeated shows. With one existing child, adding the arrow brings the
        // count to two, so later shows skip this block.
        if (binding.itemContainer.childCount <= 1) {
            val arrowView = createArrow(
                binding.root.context,
                anchor,
                isAboveAnchor
            )
            binding.itemContainer.run {
                // Above the anchor, the arrow goes last, at the bottom near the anchor. Below the
                // anchor, it goes at index 0, at the top.
                if (isAboveAnchor) {
                    addView(arrowView)
                } else {
                    addView(arrowView, 0)
                }
            }
        }
    }
}
