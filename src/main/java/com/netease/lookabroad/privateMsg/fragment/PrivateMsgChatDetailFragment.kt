/*
 * Shows one private-message conversation. The jump arguments are read into a profile, and the
 * session is opened on SessionManager for as long as the view exists. The chat panel binding is
 * wired to three view models, a header holder and an image-picker controller. Fragment-scoped view
 * models hold the conversation and input state, while the activity-scoped ExtendViewModel carries
 * the shared session list, popup visibility and navigation controller. Once the view is built, the
 * user info is fetched, follow state and profile events are observed, and the live info and dialog
 * type are filled in from the session list or from a contact query.
 */
package com.netease.lookabroad.privateMsg.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.alibaba.fastjson.JSON
import com.netease.cloudmusic.common.ServiceLocator
import com.netease.cloudmusic.common.list.change.StatusResult
import com.netease.cloudmusic.core.livedata.ResourceObserver
import com.netease.cloudmusic.core.livedata.observeDefault
import com.netease.cloudmusic.dialog.BackPressHandler
import com.netease.cloudmusic.tracker.click.ClickTracker
import com.netease.cloudmusic.eventcenter.IEventCenter
import com.netease.cloudmusic.network.INetworkService
import com.netease.cloudmusic.utils.SoftInputUtils
import com.netease.lookabroad.appcommon.base.BindingFragmentBase
import com.netease.lookabroad.appcommon.image.ViewUtils
import com.netease.lookabroad.appcommon.ext.hideView
import com.netease.lookabroad.appcommon.profile.Profile
import com.netease.lookabroad.appcommon.profile.ProfileStringEvents
import com.netease.lookabroad.appcommon.router.KRouter
import com.netease.lookabroad.appcommon.statistic.BiLog
import com.netease.lookabroad.privateMsg.holder.ChatImagePickerController
import com.netease.lookabroad.privateMsg.holder.PrivateMsgHolder
import com.netease.lookabroad.privateMsg.meta.PrivateMsgJumpMeta
import com.netease.lookabroad.privateMsg.session.buildContactInfo
import com.netease.lookabroad.privateMsg.session.findByUserId
import com.netease.lookabroad.privateMsg.session.structure.SessionManager
import com.netease.lookabroad.privateMsg.vm.ExtendViewModel
import com.netease.lookabroad.privateMsg.vm.InputViewModel
import com.netease.lookabroad.privateMsg.vm.PrivateMsgChatViewModel
import com.netease.lookabroad.privateMsg.vm.PrivateUserBasicInfo
import com.netease.lookabroad.user.LayoutIds
import com.netease.lookabroad.user.binding.ChatPanelBinding
import com.netease.lookabroad.user.vm.UserModifyViewModel

/**
 * Also handles back presses, which go first to the shared navigation controller.
 */
class PrivateMsgChatDetailFragment : BindingFragmentBase<ChatPanelBinding>(), BackPressHandler {
    private var headerHolder: PrivateMsgHolder? = null
    private val userInfoViewModel: UserModifyViewModel by lazy {
        ViewModelProvider(this).get(UserModifyViewModel::class.java)
    }
    private var mediaHandler: ChatImagePickerController? = null

    /**
     * Scoped to the activity rather than this fragment, so its pagedList, isVisible flag and
     * navController are the same instances other screens of the activity see.
     */
    private val privateMsgSessionViewModel: ExtendViewModel by lazy {
        ViewModelProvider(requireActivity()).get(ExtendViewModel::class.java)
    }

    private val chatInfoViewModel: InputViewModel by lazy {
        ViewModelProvider(this).get(InputViewModel::class.java)
    }

    private val chatDetailViewModel: PrivateMsgChatViewModel by lazy {
        ViewModelProvider(this).get(PrivateMsgChatViewModel::class.java)
    }

    override fun onLoadData(arguments: Bundle?) {
        super.onLoadData(arguments)
        with(chatDetailViewModel) {
            setParams(imAccId)
        }
    }

    override fun getLayoutId() = LayoutIds.fragmentPrivateMsgChatDetail

    /**
     * Both s_cid and target_ext take the page id, so they switch together between the popup and
     * full-page ids.
     */
    override fun createStatisticParams(): MutableMap<String, Any> {
        return mutableMapOf(
            "s_ctype" to "spm",
            "s_cid" to getFragmentPageId(),
            "target_ext" to getFragmentPageId()
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results reach the picker controller only after onViewCreated has created it; before that
        // mediaHandler is null and the result is dropped.
        mediaHandler?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        addDelegate(PrivateMsgChatRoomFragment())
        // This must run in onCreate, before onViewCreated, because fetchUserInfo and
        // updateDialogInfo read the profile it sets.
        parseArguments(arguments)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The session is toggled on before the view is inflated and toggled off with false in
        // onDestroyView, so the two calls pair up over the view's lifetime.
        SessionManager.toggleSession(chatDetailViewModel.imAccId)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        SessionManager.toggleSession(chatDetailViewModel.imAccId, false)
    }

    override fun onPause() {
        super.onPause()
        // The keyboard is hidden whenever the fragment leaves the foreground.
        SoftInputUtils.hideSoftInput(requireActivity())
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        mediaHandler?.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        userInfoViewModel.stateModel.liveData().observe(viewLifecycleOwner, ::onUserInfoStateChanged)

        // When basic info loads, its imAccId is overwritten with the result's accId and the follow
        // flag sets the panel's enable flag; the view model's profile is then replaced by
        // userBasicInfo, null included.
        chatDetailViewModel.userInfoModel.observe(viewLifecycleOwner, object : ResourceObserver<String, PrivateUserBasicInfo>() {
            override fun onData(param: String, data: PrivateUserBasicInfo) {
                BiLog.logValues("PrivateMsgChatDetailFragment", "privateUserBasicInfo", "accId", data.accId)
                data.userBasicInfo?.also {
                    it.imAccId = data.accId
                    binding?.setEnableFlag(data.followed)
                }
                chatDetailViewModel.profile = data.userBasicInfo
            }
        })

        binding?.also {
            // The holder and controller exist only when a binding does; both get this fragment and
            // the binding.
            headerHolder = PrivateMsgHolder(this, it)
            mediaHandler = ChatImagePickerController(this, it)
            with(it) {
                setInputViewModel(chatDetailViewModel)
                setDialogViewModel(privateMsgSessionViewModel)
                setListViewModel(chatInfoViewModel)
                callButton.hideView()
                // The top inset is applied only in the full-page form; when the session popup is
                // visible it is skipped.
                if (!privateMsgSessionViewModel.isVisible) {
                    ViewUtils.applyTopInset(leftSpace)
                }
                ViewUtils.applyBottomInset(rightSpace, true)
                attachButton.setOnClickListener {
                    ClickTracker.onClickStart(it)
                    mediaHandler?.openImagePicker()
                    ClickTracker.onClickEnd(it)
                }
                emojiButton.setOnClickListener {
                    ClickTracker.onClickStart(it)
                    // This button leaves the chat through the activity's back handling.
                    activity?.onBackPressed()
                    ClickTracker.onClickEnd(it)
                }
                refreshLayout.setOnRefreshListener {
                    chatDetailViewModel.reset()
                }
                callButton.setOnClickListener {
                    ClickTracker.onClickStart(it)
                    // With no profile userId, a tap does nothing beyond click tracking.
                    chatDetailViewModel.profile?.userId?.also { userId ->
                        chatDetailViewModel.requestUserInfo(userId)
                    }
                    ClickTracker.onClickEnd(it)
                }
                sendButton.setOnClickListener {
                    ClickTracker.onClickStart(it)
                    // With no context, nothing is routed or sent; a blank jumpUrl is treated like
                    // a null one and falls through to sendInputText.
                    context?.also { c ->
                        // a dialog type's jump replaces the send; otherwise the typed text is sent
                        dialogType?.jumpUrl?.takeUnless { url -> url.isBlank() }?.also { url ->
                            KRouter.routeInternal(c, url)
                        } ?: chatInfoViewModel.sendInputText()
                    }
                    ClickTracker.onClickEnd(it)
                }

                // The observation is not sticky, so only profile events posted after this point
                // trigger onSessionChanged and a refetch.
                ServiceLocator[IEventCenter::class.java]
                    .of(ProfileStringEvents::class.java).update().observeNoSticky(viewLifecycleOwner, ::onSessionChanged)
                chatDetailViewModel.userModel.observe2(viewLifecycleOwner, FollowStateObserver(it))
                // Both calls read the profile that parseArguments set in onCreate.
                fetchUserInfo()
                updateDialogInfo()
            }
        }
    }

    private fun onUserInfoStateChanged(state: StatusResult<*, *>?) {

    }

    override fun getFragmentPageId(): String {
        return if (privateMsgSessionViewModel.isVisible) {
            "page_private_session_popup"
        } else {
            "page_private_session"
        }
    }

    /**
     * Returns navigateUp's result when the shared navController exists, and false when it does
     * not.
     */
    override fun onBackPressed(): Boolean = privateMsgSessionViewModel.navController?.run {
        navigateUp()
    } ?: false

    override fun onInitData() {
        // Every account id the chat view model publishes is copied into the input view model's
        // sessionId.
        chatDetailViewModel.imAccIdLive.observe(viewLifecycleOwner) {
            chatInfoViewModel.sessionId.value = it
        }
    }

    /**
     * Because also returns its receiver, the same userId first starts the basic-info fetch and
     * then goes to getUserState; with no profile or userId, neither call runs.
     */
    private fun fetchUserInfo() {
        chatDetailViewModel.profile
            ?.userId?.also(chatDetailViewModel.userInfoModel::startFetch)
            ?.also(userInfoViewModel::getUserState)
    }

    // Takes the live info and dialog type from the loaded session list, or queries the contact when the user is not in it.
    private fun updateDialogInfo() {
        binding?.also { binding ->
            var success = false
            privateMsgSessionViewModel.pagedList.value?.also {
                // Only the already loaded page of the session list is searched; a null list or no
                // match leaves success false.
                val find = it.findByUserId(chatDetailViewModel.profile?.userId)
                if (find != null) {
                    success = true
                    val info = find
                    with(binding) {
                        setLiveInfo(info.getLiveInfo())
                        setDialogType(info.getMsgDialogType())
                    }
                }
            }
            if (!success) {
                // The fallback queries contacts by the live account id and uses only the first
                // result; if the list is empty or buildContactInfo returns null, the panel keeps
                // its current values.
                chatDetailViewModel.msgModel.queryContacts(chatDetailViewModel.imAccIdLive.value ?: "").observeDefault(viewLifecycleOwner, true, onError = null) { _, data ->
                    data.getOrNull(0)?.also {
                        // The network service's moshi instance is what buildContactInfo uses to
                        // build the contact info.
                        val moshi = ServiceLocator[INetworkService::class.java].moshi
                        val contactInfo = buildContactInfo(it, moshi)
                        contactInfo?.also {
                            with(binding) {
                                setLiveInfo(it.getLiveInfo())
                                setDialogType(it.getMsgDialogType())
                            }
                        }
                    }
                }
            }

        }

    }

    override fun clearCache() {

    }

    /**
     * The event id is ignored: any profile event refetches the info for the current profile.
     */
    private fun onSessionChanged(id: String?) {
        fetchUserInfo()
    }

    /**
     * Observes the follow-state request: every status change sets the call button's loading state,
     * and the Boolean result sets the panel's enable flag.
     */
    class FollowStateObserver(private val binding: ChatPanelBinding) : ResourceObserver<Map<String, Any>, Boolean>() {
        override fun onChanged(changed: StatusResult<Map<String, Any>, Boolean>?) {
            super.onChanged(changed)
            // A null status counts as not loading.
            binding.callButton.setLoading(changed?.isLoading ?: false)
        }

        override fun onData(param: Map<String, Any>, data: Boolean) {
            binding.setEnableFlag(data)
        }
    }

    private fun parseArguments(bundle: Bundle?) {
        // With no arguments, the view model's profile is left unset here.
        bundle ?: return
        val jumpMeta = bundle.getSerializable("privateMsgJumpMeta") as? PrivateMsgJumpMeta
        // A missing meta or userId falls back to user id "0"; the session id becomes the profile's
        // imAccId and may be null.
        val profile = Profile(jumpMeta?.userId ?: "0")
        profile.imAccId = jumpMeta?.sessionId
        chatDetailViewModel.profile = profile
        BiLog.logValues("PrivateMsgChatDetailFragment", "parseBundle", "jumpMeta", JSON.toJSONString(jumpMeta))
    }
}
