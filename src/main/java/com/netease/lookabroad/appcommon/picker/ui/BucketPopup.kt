/*
 * Shows the bucket list as a modal drop-down anchored under a target view and keeps an optional
 * arrow drawable in step with it. show() opens the list and expands the arrow, and every dismissal
 * collapses it again through the dismiss listener. A row click travels through BucketAdapter and
 * BucketViewHolder into onItemPicked, which calls the caller's callback and then closes the popup.
 */
package com.netease.lookabroad.appcommon.picker.ui

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.appcompat.widget.ListPopupWindow
import com.netease.cloudmusic.common.list.ItemBinder
import com.netease.cloudmusic.ui.drawable.RotateArrowDrawable
import com.netease.cloudmusic.utils.ReflectUtils
import com.netease.cloudmusic.utils.ScreenUtils
import com.netease.lookabroad.appcommon.picker.meta.Bucket

class BucketPopup(
    context: Context, private val host: RotateArrowDrawable?,
    target: View,
    data: List<Bucket>,
    callback: ItemBinder<Bucket>
) {

    private val popup = ListPopupWindow(context)

    init {
        // Reads ListPopupWindow's private mPopup field by reflection to set its elevation to zero,
        // which removes the platform shadow; if the value is not a PopupWindow, the
        // ClassCastException is only printed.
        if (Build.VERSION.SDK_INT >= 21) {
            try {
                val mPopup = ReflectUtils.getFieldValue(
                    ListPopupWindow::class.java,
                    popup,
                    "mPopup"
                ) as PopupWindow
                mPopup.elevation = 0.0f
                mPopup.setBackgroundDrawable(ColorDrawable(Color.YELLOW))
            } catch (e: ClassCastException) {
                e.printStackTrace()
            }
        }
        val binder: ItemBinder<Bucket> =
            ItemBinder<Bucket> { view, pos, bucket -> onItemPicked(callback, this, view, pos, bucket) }
        popup.setOnDismissListener { onDismiss(this) }
        popup.setAdapter(BucketAdapter(data, binder))
        // Modal makes the popup take focus, so back or an outside touch dismisses it and fires
        // onDismiss.
        popup.isModal = true
        popup.setBackgroundDrawable(ColorDrawable(Color.WHITE))
        popup.setDropDownGravity(Gravity.BOTTOM)
        popup.anchorView = target
        popup.setContentWidth(ScreenUtils.getScreenWidth(context))
        popup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
        popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
        popup.setAnimationStyle(com.netease.lookabroad.appcommon.R.style.second_animation_window)
        popup.inputMethodMode = PopupWindow.INPUT_METHOD_NOT_NEEDED
    }

    private fun onItemPicked(
        callback: ItemBinder<Bucket>,
        bucketPopup: BucketPopup, view: View, pos: Int, bucket: Bucket
    ) {
        // The callback runs while the popup is still showing; dismiss then fires onDismiss, which
        // collapses the arrow.
        callback.bindItem(view, pos, bucket)
        bucketPopup.popup.dismiss()
    }

    private fun onDismiss(bucketPopup: BucketPopup) {
        bucketPopup.setActive(false)
    }

    private fun setActive(expanded: Boolean) {
        host?.setExpanded(expanded)
    }

    fun show() {
        popup.show()
        setActive(true)
    }

}
