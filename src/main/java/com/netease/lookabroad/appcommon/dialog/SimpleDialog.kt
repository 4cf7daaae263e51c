package com.netease.lookabroad.appcommon.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.netease.lookabroad.appcommon.databinding.PanelItemBinding

internal class SimpleDialog : BaeDialog() {

    /**
     * Close is bound before the title here, and button layout is handed to bindButtons, which
     * also receives the separator lines.
     */
    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup, savedInstanceState: Bundle?): View {
        val mBinding = PanelItemBinding.inflate(inflater, container, false)
        bindClose(mBinding.close)
        bindTitle(mBinding.title, mBinding.content)
        bindButtons(
            mBinding.positive, mBinding.negative, mBinding.verticalLine,
            mBinding.bottomLine
        )
        return mBinding.root
    }
}
