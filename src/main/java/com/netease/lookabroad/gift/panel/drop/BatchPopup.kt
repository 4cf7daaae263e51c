/*
 * Shows the batch options as a modal list popup anchored to a target view. The popup's height
 * comes from the option count, and its horizontal offset puts its right edge at anchorX. Picking a
 * row forwards the pick to the caller's binder and closes the popup. The optional arrow drawable
 * is expanded in show and collapsed by the dismiss listener, so both paths keep it in step.
 */
package com.netease.lookabroad.gift.panel.drop

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.view.View
import android.widget.PopupWindow
import androidx.appcompat.widget.ListPopupWindow
import com.netease.cloudmusic.common.list.ItemBinder
import com.netease.cloudmusic.ui.drawable.RotateArrowDrawable
import com.netease.cloudmusic.utils.ReflectUtils
import com.netease.cloudmusic.utils.ScreenUtils
import com.netease.lookabroad.gift.GiftDrawables
import com.netease.play.gift.meta.BatchInfo

class BatchPopup constructor(
        context: Context, private val stateListener: RotateArrowDrawable?, target: View, data: List<BatchInfo>, anchorX: Int, callback: ItemBinder<BatchInfo>) {
    private val popup: ListPopupWindow

    private fun setLoading(loading: Boolean) {
        stateListener?.setExpanded(loading)
    }

    fun show() {
        popup.show()
        setLoading(true)
    }

    init{

        popup = ListPopupWindow(context)
        if (Build.VERSION.SDK_INT >= 21) {
            try {
                // The inner PopupWindow is private; reach it to drop its elevation and set its background
                val field = ListPopupWindow::class.java
                val mPopupField = ReflectUtils.getFieldValue(field, popup, "mPopup") as PopupWindow
                mPopupField.elevation = 0F
                mPopupField.setBackgroundDrawable(ColorDrawable(Color.YELLOW))
            } catch (e: ClassCastException) {
                e.printStackTrace()
            }
        }
        // Wraps the caller's binder so the popup closes after each pick, which in turn collapses
        // the arrow through the dismiss listener.
        val itemListener = ItemBinder<BatchInfo> { view, position, item ->
            callback.bindItem(view, position, item)
            popup.dismiss()
        }
        popup.setOnDismissListener { setLoading(false) }
        // Copies the list, so later changes to the caller's list do not alter the rows.
        popup.setAdapter(BatchAdapter(data.toList(), itemListener))
        popup.setModal(true)
        popup.setBackgroundDrawable(context.getDrawable(GiftDrawables.batchPopupBackground))
        val width = ScreenUtils.dpToPx(132F)
        // Each row gets 32 dp, so for example 4 options make a popup 128 dp tall.
        val height = ScreenUtils.dpToPx(32F) * data.size
        popup.setVerticalOffset(-ScreenUtils.dpToPx(10F))
        // Shifting left by the width puts the popup's right edge at anchorX. For example, anchorX
        // 400 px and a width of 264 px give an offset of 136 px.
        popup.setHorizontalOffset(anchorX - width)

        popup.setAnchorView(target)
        popup.setContentWidth(width)
        popup.height = height
        popup.inputMethodMode = PopupWindow.INPUT_METHOD_NOT_NEEDED
    }

}
