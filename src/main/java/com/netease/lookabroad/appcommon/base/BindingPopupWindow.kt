package com.netease.lookabroad.appcommon.base

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LifecycleOwner

/**
 * A drop-down popup whose content is the data-bound layout [layout] names. The binding is made on
 * the first show, then [init] runs with the anchor; later shows reuse both.
 */
abstract class BindingPopupWindow<B : ViewDataBinding>(
    private val popupContext: Context,
    protected val lifecycleOwner: LifecycleOwner
) : PopupWindow(popupContext) {

    protected var binding: B? = null

    open var clickListener: View.OnClickListener? = null

    @LayoutRes
    abstract fun layout(): Int

    open fun init(anchor: View) {
    }

    override fun showAsDropDown(anchor: View, xoff: Int, yoff: Int, gravity: Int) {
        if (binding == null) {
            val bound: B = DataBindingUtil.inflate(LayoutInflater.from(popupContext), layout(), null, false)
            bound.lifecycleOwner = lifecycleOwner
            binding = bound
            contentView = bound.root
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            isOutsideTouchable = true
            isFocusable = true
            init(anchor)
        }
        super.showAsDropDown(anchor, xoff, yoff, gravity)
    }
}
