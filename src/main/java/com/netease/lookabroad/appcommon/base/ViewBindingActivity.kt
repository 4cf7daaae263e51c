package com.netease.lookabroad.appcommon.base

import android.os.Bundle
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.netease.lookabroad.appcommon.titlebar.ActivityTitleBar

/**
 * An activity whose content is one data-binding layout (getLayoutId), bound to this activity's
 * lifecycle; binding stays null if the layout has no binding class.
 */
abstract class ViewBindingActivity<B : ViewDataBinding> : ActivityBase() {

    var binding: B? = null
        protected set

    abstract fun getLayoutId(): Int

    open fun getToolbarConfig(): ActivityTitleBar = ActivityTitleBar(this)

    override fun createImmersiveCallback(): ActivityTitleBar = getToolbarConfig()

    open fun getStatParams(): Map<String, Any>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val created: B? = DataBindingUtil.inflate(layoutInflater, getLayoutId(), null, false)
        if (created != null) {
            created.lifecycleOwner = this
            binding = created
            setContentView(created.root)
        } else {
            setContentView(getLayoutId())
        }
    }
}
