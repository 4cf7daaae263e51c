package com.netease.lookabroad.home.message

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.netease.cloudmusic.utils.ViewHelper
import com.netease.cloudmusic.utils.setMarginTop
import com.netease.lookabroad.appcommon.base.FragmentBase
import com.netease.lookabroad.home.impl.binding.MineFragmentBinding
import com.netease.lookabroad.privateMsg.vm.ExtendViewModel

class MessageFragment : FragmentBase() {

    private var binding: MineFragmentBinding? = null

    /**
     * Scoped to the activity, so every fragment in the same activity shares this instance and its
     * live values.
     */
    private val privateMsgViewModel: ExtendViewModel by lazy {
        ViewModelProvider(requireActivity()).get(ExtendViewModel::class.java)
    }

    private val fansCountManager:MessageFansCountManager by lazy {
        ViewModelProvider(requireActivity())[MessageFansCountManager::class.java]
    }

    /**
     * These flags are reset on every creation of this fragment, so the shared view model starts at
     * refreshing, top shown, body hidden, not empty.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //设置私信ViewModel的初始值
        privateMsgViewModel.topVisibleLive.value = true
        privateMsgViewModel.visibleLive.value = false
        privateMsgViewModel.hasMoreLive.value = true
        privateMsgViewModel.emptyLive.value = false
        privateMsgViewModel.refreshingLive.value = true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The binding is created here and is non-null from now on, so the non-null assertion on
        // the next line holds.
        binding = MineFragmentBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.apply {
            with(topView) {
                // Pushes the top view below the status bar by that bar's height in pixels.
                this.setMarginTop(ViewHelper.getStatusBarHeight(context))
            }
        }
        // Runs after the view exists; the count itself arrives through the observer in the
        // manager.
        fansCountManager.refresh()
    }

    override fun clearCache() {
        //no cache
    }
}
