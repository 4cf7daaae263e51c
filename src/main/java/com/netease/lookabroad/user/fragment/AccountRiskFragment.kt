/*
 * Shows an account-risk prompt as a dialog whose layout sends all clicks to one listener. Each
 * click is wrapped in ClickTracker start and end calls. The bind button additionally opens
 * AccountBindWrapperFragment through the activity, and every click closes this prompt.
 */
package com.netease.lookabroad.user.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.netease.cloudmusic.bottom.CommonDialogFragment
import com.netease.cloudmusic.bottom.showDialog
import com.netease.cloudmusic.tracker.click.ClickTracker
import com.netease.lookabroad.user.R
import com.netease.lookabroad.user.binding.AccountRiskBinding

/**
 * 账号安全风控提示
 */
class AccountRiskFragment : CommonDialogFragment() {
    
    private var binding: AccountRiskBinding? = null
    
    private val clickListener = View.OnClickListener {
        onRiskClick(it)
    }
    
    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup, savedInstanceState: Bundle?): View {
        return AccountRiskBinding.inflate(inflater, container, false).also {
            this.binding = it
            it.lifecycleOwner = viewLifecycleOwner
            it.setClickHandler(clickListener)
        }.root
    }
    
    override fun clearCache() {
    
    }
    
    private fun onRiskClick(v: View) {
        ClickTracker.onClickStart(v)
        // Only bind_button gets extra handling; any other clickable view falls through to the
        // dismiss below.
        when (v.id) {
            R.id.bind_button -> {
                activity?.let {
                    it.showDialog(AccountBindWrapperFragment::class.java)
                }
            }
        }
        dismiss()
        ClickTracker.onClickEnd(v)
    }
}
