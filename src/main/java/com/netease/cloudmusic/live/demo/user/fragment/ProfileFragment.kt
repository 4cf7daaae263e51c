/*
 * Shows a user's info card inside a live room as a full-width bottom dialog. onCreate picks the
 * user id and sets up the page view model. onCreateContentView inflates a data-bound layout tied
 * to a fragment-scoped profile view model and an activity-scoped room view model. onViewCreated
 * attaches the header, revenue and plugin helpers to that binding and starts a load; refresh and
 * nickname events repeat the same load. onDestroyView clears the profile, releases the presenter
 * and drops the binding, so the binding is only usable between view creation and destruction.
 */
package com.netease.cloudmusic.live.demo.user.fragment

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import com.netease.cloudmusic.bilog.annotation.BILogPage
import com.netease.cloudmusic.bottom.CommonDialogFragment
import com.netease.cloudmusic.bottom.DialogConfig
import com.netease.cloudmusic.common.ServiceLocator
import com.netease.cloudmusic.eventcenter.IEventCenter
import com.netease.cloudmusic.live.demo.databinding.LiveRoomUserBinding
import com.netease.cloudmusic.live.demo.room.detail.RoomDetailViewModel
import com.netease.cloudmusic.live.demo.user.vm.UserProfileViewModel
import com.netease.cloudmusic.live.demo.micmanage.UserCardPlugin
import com.netease.cloudmusic.live.demo.userpanel.AnchorProfileHelper
import com.netease.cloudmusic.live.demo.userpanel.ProfileHeaderPresenter
import com.netease.cloudmusic.live.demo.userpanel.RevenuePanel
import com.netease.cloudmusic.structure.plugin.ConstraintFakeLocator
import com.netease.lookabroad.appcommon.profile.Profile
import com.netease.lookabroad.appcommon.profile.ProfileStringEvents
import com.netease.lookabroad.appcommon.profile.Session2
import com.netease.lookabroad.user.ViewResourceIds
import com.netease.lookabroad.user.vm.ProfileRefreshEvent
import com.netease.lookabroad.user.vm.UserPageViewModel

@BILogPage(path = "page_infocard")
class ProfileFragment : CommonDialogFragment() {


    /**
     * Set in onCreateContentView and cleared in onDestroyView; onViewCreated builds its helpers
     * only while this is non-null.
     */
    private var binding: LiveRoomUserBinding? = null
    private val presenterLazy = lazy { AnchorProfileHelper(this) }
    private val presenter: AnchorProfileHelper get() = presenterLazy.value
    /**
     * Scoped to this fragment, so each new card starts from fresh profile state rather than
     * sharing it with other screens.
     */
    private val userInfoViewModelLazy = lazy { ViewModelProvider(this).get(UserProfileViewModel::class.java) }
    private val userInfoViewModel: UserProfileViewModel get() = userInfoViewModelLazy.value
    /**
     * Scoped to the activity, so this is the same room state the rest of the room screen uses;
     * requireActivity throws if first read before the fragment is attached.
     */
    private val roomVmLazy = lazy { ViewModelProvider(requireActivity()).get(RoomDetailViewModel::class.java) }
    private val roomVm: RoomDetailViewModel get() = roomVmLazy.value
    private val userPageViewModelLazy = lazy { ViewModelProvider(this).get(UserPageViewModel::class.java) }
    private val userPageViewModel: UserPageViewModel get() = userPageViewModelLazy.value
    private var pluginController: UserCardPlugin? = null
    private var badgeBinder: ProfileHeaderPresenter? = null
    /**
     * Any value set before the dialog is shown is replaced in onCreate by the "userId" argument or
     * the session user.
     */
    @JvmField
    var userId = ""

    private var avatarBinder: RevenuePanel? = null

    /**
     * Asks for the card data of userId as seen in the room of roomVm's anchor; both ids are read
     * at call time, so a reload picks up the current values.
     */
    private fun loadUserInfo() {
        userInfoViewModel.loadRoomInfo(Profile.fromUserId(userId), roomVm.anchorUserId)
    }

    /**
     * The event payload is ignored; any refresh event reloads the whole card.
     */
    private fun onUserInfoChanged(it: Any?) {
        loadUserInfo()
    }

    /**
     * The new name is not used directly; the card is reloaded so every field stays consistent with
     * the server.
     */
    private fun onProfileUpdated(name: String?) {
        loadUserInfo()
    }

    /**
     * The viewed user's id is logged both as the content id and as the target.
     */
    override fun buildLogParams(): Map<String, Any> {
        return mapOf("s_cid" to userId, "s_ctype" to "user", "target_ext" to userId)
    }

    override fun initData() {

    }

    /**
     * Full width with a transparent background and no horizontal or bottom padding, so the layout
     * itself draws the card edge to edge at the bottom.
     */
    override fun createDialogConfig(): DialogConfig {
        return  super.createDialogConfig().apply {
            setFullWidth(true)
            setBackground(ColorDrawable(Color.TRANSPARENT))
            setHorizontalPadding(0)
            setBottomPadding(0)
        }
    }

    override fun onCreateContentView(
            inflater: LayoutInflater,
            container: ViewGroup,
            savedInstanceState: Bundle?
    ): View {
        // Setting lifecycleOwner lets the layout's LiveData expressions update while the view
        // lives; vm and roomVm are the layout's binding variables.
        binding = LiveRoomUserBinding.inflate(layoutInflater, container, false).apply {
            lifecycleOwner = this@ProfileFragment
            vm = this@ProfileFragment.userInfoViewModel
            roomVm = this@ProfileFragment.roomVm
        }
        return binding!!.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no "userId" argument the card falls back to the signed-in user, i.e. the viewer's
        // own profile.
        userId = arguments?.getString("userId") ?: Session2.currentUserId()
        userPageViewModel.setProfileByUserId(userId)
        // The page view model's userId is the live id its follow/unfollow requests send as "liveId".
        userPageViewModel.userId = roomVm.liveId
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the profile and unbinding below stop the view model and the layout from holding
        // on to the destroyed view.
        userPageViewModel.setProfile(null)
        presenter.release()
        binding?.unbind()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.let {
            // The helpers take the fragment and the binding and are created fresh for each new
            // view.
            badgeBinder = ProfileHeaderPresenter(this, it)
            avatarBinder = RevenuePanel(this, it)
            // Plugin views are placed into the binding's root layout through InfoCardBottomPlugin.
            pluginController = UserCardPlugin(InfoCardBottomPlugin(it.rootView), this)
        }

        // Observed with the fragment as owner, so the subscription follows its lifecycle; each
        // refresh event reloads the card.
        ServiceLocator[IEventCenter::class.java].of(ProfileRefreshEvent::class.java).refresh()
            .observeNoSticky(this, ::onUserInfoChanged)
        ServiceLocator[IEventCenter::class.java].of(ProfileStringEvents::class.java).nicknameChange()
            .observeNoSticky(this, ::onProfileUpdated)

        // The first load; the two event subscriptions above only cover later changes.
        loadUserInfo()
    }

    /**
     * Lays each plugin view full width in the card root, placed below the view with
     * ViewResourceIds.pluginAnchorId and pinned to the parent's bottom.
     */
    class InfoCardBottomPlugin(rootView: ConstraintLayout) : ConstraintFakeLocator(rootView) {
        override fun attachView(view: View) {
            view.layoutParams = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                topToBottom = ViewResourceIds.pluginAnchorId
                endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
            }
            viewGroup.addView(view)
        }
    }
}
