/*
 * Hosts a paged list of rooms above a single live fragment. onCreateView installs the looping
 * adapter and commits the live fragment at once, then posts pager setup to the main thread. Setup
 * reads the EnterLive extra from the activity intent. If the extra is there, setup creates a
 * RoomScrollHelper, registers the live fragment as its listener and scrolls to the entry position.
 * If the extra is missing, the activity finishes. Back presses go to child fragments, and later
 * enter requests go to the helper.
 */
package com.netease.cloudmusic.live.demo.room.container

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.ScrollEnableLinearLayoutManager
import com.netease.cloudmusic.common.framework2.base.CommonFragment
import com.netease.cloudmusic.dialog.BackPressHandler
import com.netease.cloudmusic.live.demo.IdRes2
import com.netease.cloudmusic.live.demo.databinding.LiveContainerBinding
import com.netease.cloudmusic.live.demo.room.LiveFragment
import com.netease.cloudmusic.live.demo.room.container.meta.EnterLive

class LiveContainerFragment: CommonFragment(), BackPressHandler {
    /**
     * This stays null until the posted setup finds an EnterLive extra.
     */
    private var roomPager: RoomScrollHelper? = null
    private var binding: LiveContainerBinding? = null
    private val handler = Handler(Looper.getMainLooper())

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val binding = LiveContainerBinding.inflate(inflater, container, false)
        val itemsAdapter = RoomItemAdapter(RoomItemDiffCallback())
        binding.containerRecyclerView.adapter = itemsAdapter
        val liveFragment = Fragment.instantiate(requireContext(), LiveFragment::class.java.name) as LiveFragment
        childFragmentManager.beginTransaction()
            .replace(IdRes2.liveFragmentContainer, liveFragment, LiveFragment::class.java.canonicalName)
            .commitNowAllowingStateLoss()

        // Setup runs in a later main-thread message, after this view has been returned. This is
        // needed because it calls requireView on the live fragment.
        handler.post {
            setupRoomPager(
                this,
                binding,
                itemsAdapter,
                liveFragment
            )
        }
        this.binding = binding
        return binding.root
    }

    private fun setupRoomPager(container: LiveContainerFragment, binding: LiveContainerBinding, adapter: RoomItemAdapter, liveFragment: LiveFragment) {
        val enterLive = container.activity?.intent?.getSerializableExtra("enter_live") as? EnterLive
        if (enterLive != null) {
            val roomPager = RoomScrollHelper(container, binding.containerRecyclerView, adapter, liveFragment.requireView(), enterLive)
            roomPager.addListener(liveFragment)
            roomPager.scrollTo(enterLive.pos)
            container.roomPager = roomPager
        }else {
            container.activity?.finish()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // This drops a still-pending setup message if the view is destroyed before it runs.
        handler.removeCallbacksAndMessages(null)
    }

    override fun onBackPressed(): Boolean {
        // any() stops at the first child that consumes the press. The result is false when no
        // child handles it.
        return childFragmentManager.fragments.filterIsInstance<BackPressHandler>().any { it.onBackPressed() }
    }

    fun clearCache( ) {
    }

    val containerLayoutManager: ScrollEnableLinearLayoutManager? get() {
        // This is null before onCreateView, and also when the recycler's layout manager is some
        // other type.
        return binding?.containerRecyclerView?.layoutManager as? ScrollEnableLinearLayoutManager
    }

    fun tryEnterLive(enterLive: EnterLive): Boolean {
        // This returns false while no pager exists, either because setup is pending or because the
        // extra was missing.
        return roomPager?.updateEnterLive(enterLive) ?: false
    }

}
