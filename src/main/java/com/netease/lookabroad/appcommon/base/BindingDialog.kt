package com.netease.lookabroad.appcommon.base

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatDialog
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding

/**
 * A dialog whose content is the data-bound layout getLayoutId names; binding is set in onCreate,
 * so it is null until the dialog is first shown.
 */
abstract class BindingDialog<B : ViewDataBinding>(context: Context) : AppCompatDialog(context) {

    protected var binding: B? = null

    @LayoutRes
    abstract fun getLayoutId(): Int

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bound: B = DataBindingUtil.inflate(LayoutInflater.from(context), getLayoutId(), null, false)
        binding = bound
        setContentView(bound.root)
    }
}
