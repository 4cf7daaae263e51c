package com.netease.lookabroad.appcommon.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding

/**
 * A FragmentBase whose content is one data-binding layout: the binding of the "main" page delegate
 * when one is added, else [getLayoutId] inflated. It lives from onCreateView to onDestroyView.
 * After the view is created [onInitData] runs, then [onLoadData] when [shouldLoadData] agrees.
 */
abstract class BindingFragmentBase<B : ViewDataBinding> : FragmentBase() {

    var binding: B? = null
        private set

    abstract fun getLayoutId(): Int

    open fun getFragmentPageId(): String = ""

    /** from: 0 when the view has just been created. */
    open fun shouldLoadData(bundle: Bundle?, from: Int): Boolean = true

    open fun onInitData() {
    }

    open fun onLoadData(bundle: Bundle?) {
    }

    @Suppress("UNCHECKED_CAST")
    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
        mainBinding: ViewDataBinding?
    ): View? {
        val b = (mainBinding as? B) ?: DataBindingUtil.inflate<B>(inflater, getLayoutId(), container, false)
        binding = b
        return b?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.lifecycleOwner = viewLifecycleOwner
        onInitData()
        if (shouldLoadData(arguments, 0)) {
            onLoadData(arguments)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }
}
