/*
 * Shows a user's profile page: a collapsing header with avatar, live cover and edit and more
 * buttons, above a multi-type list of revenue, profile and about rows. onCreate reads the user id
 * from the arguments. onViewCreated then wires the header, the adapter and the observers, and
 * starts the first load. loadProfile asks UserPageViewModel for the page and UserModifyViewModel
 * for the user state. The page result is handled in a ResourceObserver, which stores the profile,
 * submits the list rows and re-binds click logging. App bar scrolling fades in the toolbar
 * background and flips the title style, and three event-center events trigger a reload of the same
 * user.
 */
package com.netease.lookabroad.user.fragment

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.appbar.AppBarLayout
import com.netease.cloudmusic.adapter.MultiTypeAdapter
import com.netease.cloudmusic.bilog.annotation.BILogPage
import com.netease.cloudmusic.bilog.track.BiLog
import com.netease.cloudmusic.common.ServiceLocator
import com.netease.cloudmusic.common.framework.AbsModel
import com.netease.cloudmusic.common.list.ItemBinder
import com.netease.cloudmusic.common.list.change.StatusResult
import com.netease.cloudmusic.core.livedata.ResourceObserver
import com.netease.cloudmusic.eventcenter.IEventCenter
import com.netease.cloudmusic.image.browser.strategy.ShowImage
import com.netease.cloudmusic.structure.plugin.toggle
import com.netease.cloudmusic.utils.ToastUtils
import com.netease.cloudmusic.utils.dipToPixels
import com.netease.cloudmusic.utils.setDrawableLeft
import com.netease.lookabroad.appcommon.base.BindingFragmentBase
import com.netease.lookabroad.appcommon.base.ViewBindingActivity
import com.netease.lookabroad.appcommon.insets.applyDynamicInsetById
import com.netease.lookabroad.appcommon.live.LiveRouter
import com.netease.lookabroad.appcommon.picker.BaeImageBrowserActivity
import com.netease.lookabroad.appcommon.profile.Profile
import com.netease.lookabroad.appcommon.profile.ProfileStringEvents
import com.netease.lookabroad.appcommon.profile.Session2
import com.netease.lookabroad.appcommon.router.KRouter
import com.netease.lookabroad.appcommon.router.RouteUris
import com.netease.lookabroad.appcommon.image.ToastHelper
import com.netease.lookabroad.appcommon.ui.BindingAdapters
import com.netease.lookabroad.appcommon.webview.HostConfig
import com.netease.lookabroad.privateMsg.meta.ProfileEditJumpMeta
import com.netease.lookabroad.user.R
import com.netease.lookabroad.user.adapter.AboutViewHolder
import com.netease.lookabroad.user.adapter.ProfileViewHolder
import com.netease.lookabroad.user.adapter.RevenueViewHolder
import com.netease.lookabroad.user.binding.UserHomeBinding
import com.netease.lookabroad.user.dialog.MoreMenuPopup
import com.netease.lookabroad.user.dialog.SimpleOptionDialog
import com.netease.lookabroad.user.login2.ProfileTracker
import com.netease.lookabroad.user.meta.AboutMeta
import com.netease.lookabroad.user.meta.ProfileMeta
import com.netease.lookabroad.user.meta.RevenueMeta
import com.netease.lookabroad.user.meta.UserPageInfo
import com.netease.lookabroad.user.ui.ProfileBottomBtnPlugin
import com.netease.lookabroad.user.vm.PersonalPageRequest
import com.netease.lookabroad.user.vm.ProfileBottomBtnViewModel
import com.netease.lookabroad.user.vm.ProfileRefreshEvent
import com.netease.lookabroad.user.vm.UserModifyViewModel
import com.netease.lookabroad.user.vm.UserPageViewModel
import com.sankuai.waimai.router.core.UriRequest
import kotlin.math.abs

@BILogPage(path = "page_userhome")
class ProfileInnerFragment : BindingFragmentBase<UserHomeBinding>() {

  override fun getLayoutId(): Int = R.layout.fragment_profile_inner

  /**
   * Built from userId, which is an empty string until onCreate has read the arguments; s_cid and
   * target_ext carry the same id.
   */
  override fun createStatisticParams(): Map<String, Any> = mapOf(
        "s_cid" to userId,
        "s_ctype" to "user",
        "target_ext" to userId
    )


  /**
   * Assigned in onViewCreated, so it is null before the view exists; the data observer submits
   * rows through it.
   */
  internal var adapter: MultiTypeAdapter<AbsModel>? = null
  internal var profileDialog: SimpleOptionDialog? = null
  /**
   * A new plugin is made for each view in onViewCreated and switched off in onDestroyView.
   */
  private var bottomBtnPlugin: ProfileBottomBtnPlugin? = null
  @JvmField
  var userId: String = ""

  /**
   * All three ViewModels are scoped to the fragment, not its view, so they outlive view
   * recreation; lazy means each is created on first use.
   */
  internal val pageModel by lazy {
    ViewModelProvider(this)[ProfileBottomBtnViewModel::class.java]
  }
  internal val relationModel by lazy {
    ViewModelProvider(this)[UserModifyViewModel::class.java]
  }
  internal val profileModel by lazy {
    ViewModelProvider(this)[UserPageViewModel::class.java]
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Must run before onViewCreated, which builds the local Profile from userId.
    readUserId(arguments)
  }

  fun onRetry() {

  }

  override fun onDestroyView() {
    // The listener is removed while binding is still reachable, before super tears the view down.
    binding?.run {
      appBarLayout?.removeOnOffsetChangedListener(offsetListener)
    }
    super.onDestroyView()
    bottomBtnPlugin?.toggle(false)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    binding?.run {
      // Wraps the coordinator layout so the bottom button plugin can place its view there.
      bottomBtnPlugin = ProfileBottomBtnPlugin(BottomViewPlugin(coordinatorLayout), this@ProfileInnerFragment, ProfileTracker.profile)
      userViewModel = profileModel
      BindingAdapters.setDraweeAnimSrc(coverImage, "res:///" + R.drawable.icon_living)
      toolbarContainer.applyDynamicInsetById(StatusBarInsetListener)
      // mutate() gives this view its own drawable state, so the alpha changes in offsetListener
      // don't reach other users of the same drawable.
      toolbarContainer.background = toolbarContainer.background?.mutate()
      // Posted so the toolbar has been measured; before layout its height would read as 0.
      toolbarContainer.post {
        syncToolbarHeight()
      }
      bannerImage.setOnClickListener {
        onAvatarClick(it)
      }
      appBarLayout.addOnOffsetChangedListener(offsetListener)
      coverImage.setOnClickListener {
        onViewerClick(it)
      }
      backButton.setOnClickListener {
        onBackClick(it)
      }
      shareButton.setOnClickListener {
        onMoreClick(it)
      }
      userEditBtn.setOnClickListener {
        onEditClick(it)
      }
      // The pull gesture is off here, but bindRefreshing still drives the spinner from the load
      // state.
      refreshLayout.isEnabled = false
      refreshLayout.setOnRefreshListener { onRefresh() }
      // bind recyclerView
      recyclerView.adapter = MultiTypeAdapter<AbsModel>().also {
        adapter = it
        // Each meta type maps to a selector; the holders fetched below get click listeners keyed
        // by child view id.
        it.register(RevenueMeta::class.java, RevenueViewHolderSelector)
        it.register(ProfileMeta::class.java, ProfileViewHolderSelector)
        it.register(AboutMeta::class.java, AboutViewHolderSelector)
        val revenueHolder = it.holder(RevenueViewHolder::class.java)
        revenueHolder.putListener(R.id.fansContainer, ItemBinder<RevenueMeta> { v, p, d -> onFansClick(v, p, d) })
        revenueHolder.putListener(R.id.followedContainer, ItemBinder<RevenueMeta> { v, p, d -> onFollowedClick(v, p, d) })
        revenueHolder.putListener(R.id.outcomeContainer, ItemBinder<RevenueMeta> { v, p, d -> onOutcomeClick(v, p, d) })
        revenueHolder.putListener(R.id.incomeContainer, ItemBinder<RevenueMeta> { v, p, d -> onIncomeClick(v, p, d) })
        it.holder(AboutViewHolder::class.java).putListener(R.id.signature, ItemBinder<AboutMeta> { v, p, d -> onSignatureEditClick(v, p, d) })
        it.holder(ProfileViewHolder::class.java).putListener(R.id.anchorNo, ItemBinder<ProfileMeta> { v, p, d -> onCopyAnchorNo(v, p, d) })
      }
      // bind userViewModel.
      profileModel.userPageSource.liveData().observe(viewLifecycleOwner) {
        bindRefreshing(it)
      }
      profileModel.userPageSource.liveData().observe(viewLifecycleOwner, object: ResourceObserver<PersonalPageRequest, UserPageInfo>() {
        override fun onData(param: PersonalPageRequest, data: UserPageInfo) {
          // refreshLocal is true only for loads started by the update() event, so only those also
          // write the basic info into the session profile.
          if (param.refreshLocal) {
            data.userBasicInfo?.also {
              Session2.updateProfile(it)
            }
          }
          profileModel.setProfile(data.userBasicInfo)
          adapter?.submitList(data.toProfileListMeta())
          // Re-run on each result because the cover image's log target id comes from the loaded
          // profile.
          bindStats(this@run)
        }
      })
      // Captured once, so every event-driven reload below requests the same user id.
      val localProfile = Profile.fromUserId(userId)
      ServiceLocator.getService(IEventCenter::class.java).of(ProfileRefreshEvent::class.java).refresh()
          .observeNoSticky(viewLifecycleOwner) { loadProfile(localProfile) }
      ServiceLocator.getService(IEventCenter::class.java).of(ProfileStringEvents::class.java).nicknameChange()
          .observeNoSticky(viewLifecycleOwner) { loadProfile(localProfile) }
      ServiceLocator.getService(IEventCenter::class.java).of(ProfileStringEvents::class.java).update()
          .observeNoSticky(viewLifecycleOwner) { loadProfile(localProfile, true) }
      // Set before loading so the profile is available to onRefresh, onAvatarClick and
      // onViewerClick before the network result arrives.
      profileModel.setProfile(localProfile)
      loadProfile(localProfile)
    }
  }

  private val morePopup by lazy {
    // Lazy because requireContext() needs an attached fragment; the popup is built on the first
    // More click.
    MoreMenuPopup(requireContext(), this, relationModel, BlockClickListener(this), UnblockClickListener(this), ReportClickListener(this))
  }

  private val offsetListener = object : AppBarLayout.OnOffsetChangedListener{
    // Starts null so the first offset callback always applies a title style.
    private var lastLightColor: Boolean? = null

    override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
      appBarLayout ?: return
      binding?.run {
        val minHeight = contentLayout.minimumHeight
        val height = appBarLayout.height
        // Fades in over the first third of the collapse range. Example: height 600 and minHeight
        // 200 give a range of 400. An offset of -40 gives 40/400*3 = 0.3, so the alpha is
        // (255*0.3).toInt() = 76. An offset of -134 gives over 1 and is capped at 1, which is
        // fully opaque.
        val alpha = (abs(verticalOffset).toFloat() / (height - minHeight) * 3).coerceAtMost(1f)
        toolbarContainer.background?.alpha = (0xFF * alpha).toInt()

        val lightColor = alpha < .5f
        // Restyling only when the side of the 0.5 threshold changes avoids restarting the
        // animations on every scroll pixel.
        if (lightColor != lastLightColor) {
          setTitleStyle(lightColor)
          lastLightColor = lightColor
        }
      }
    }
  }

  /**
   * lightColor true means the header is mostly expanded: the tabs fade out and slide up 30px, and
   * dark status bar icons are turned off.
   */
  internal fun setTitleStyle(lightColor: Boolean) {
    val b = binding?: return
    if (lightColor) {
      b.tabLayout.animate().alpha(0f).setDuration(200).translationY(-30f).start()
    } else {
      b.tabLayout.animate().alpha(1f).setDuration(200).translationY(0f).start()
    }

    val activity = activity as? ViewBindingActivity<*>
    activity?.immersiveHelper?.setLightStatusBar(!lightColor)

    profileModel.loadingFlag.value = lightColor
    val color: Int
    when (lightColor) {
      true -> ContextCompat.getColor(b.userEditBtn.context, R.color.profile_icon_light)
      else -> ContextCompat.getColor(b.userEditBtn.context, R.color.profile_icon_dark)
    }.also {
      color = it
    }

    // Slot 0 of compoundDrawables is the left drawable. It is mutated before tinting so the tint
    // stays on this button; if it is null, null is passed on.
    b.userEditBtn.setDrawableLeft(b.userEditBtn.compoundDrawables[0]?.mutate()?.also {
      DrawableCompat.setTint(it, color)
    })
  }

  private fun onRefresh() {
    // Reloads whatever profile the model holds; it does nothing when no profile has been set.
    val localProfile = profileModel.profile
    if (localProfile != null) {
      loadProfile(localProfile)
    }
  }

  private fun onAvatarClick(v: View) {
    val image = profileModel.profile?.avatarUrl
    // A null or empty avatar URL opens nothing; the browser is opened with saving disabled.
    if (image.isNullOrEmpty()) {
      return
    }
    BaeImageBrowserActivity.launch(this@ProfileInnerFragment, ShowImage.ofUrlArray(image).apply {
      mode.setSaveEnabled(false)
    })
  }

  private fun onViewerClick(v: View) {
    (profileModel.profile)?.also {
      // Opens the viewer route with the anchor number as the "id" query parameter.
      KRouter.route(UriRequest(requireContext(), RouteUris.buildPathUri("viewer").buildUpon()
          .appendQueryParameter("id", "${it.anchorNo}")
          .build()))
    }
  }

  private fun onBackClick(v: View) {
    activity?.finish()
  }

  private fun onMoreClick(v: View) {
    morePopup.showAsDropDown(v)
  }

  private fun onEditClick(v: View) {
    // The same edit route as onSignatureEditClick, but without a jump meta.
    KRouter.route(UriRequest(requireContext(), RouteUris.buildPathUri("com/netease/lookabroad/user/activities/profile/edit")))
  }

  private fun syncToolbarHeight() {
    binding?.run {
      // 折叠后保留工具栏高度加 20dp 间距
      contentLayout.minimumHeight = toolbarContainer.height + dipToPixels(20)
    }
  }

  private fun onSignatureEditClick(v: View, pos: Int, item: AboutMeta) {
    // The jump meta names ProfileEditSignatureFragment as the start destination, so the edit
    // screen opens on the signature step.
    KRouter.route(UriRequest(requireContext(), RouteUris.buildPathUri("com/netease/lookabroad/user/activities/profile/edit"))
        .putExtra("profileJumpMeta", ProfileEditJumpMeta().also {
          it.startDestination = ProfileEditSignatureFragment::class.java.name
        }))
  }
  private fun onCopyAnchorNo(v: View, pos: Int, item: ProfileMeta) {
    // Returns quietly if the clipboard service can't be cast; a null anchor number puts null text
    // on the clip.
    val clipboardManager = requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager?: return
    clipboardManager.setPrimaryClip(ClipData.newPlainText("anchorNo", item.profile?.anchorNo?.toString()))
    ToastUtils.show(R.string.copy_success)
  }
  private fun onFansClick(v: View, pos: Int, item: RevenueMeta) {
    // The live route is tried first; only when LiveRouter reports false does it fall back to the
    // web follow list.
    if (LiveRouter.routeToUri(requireContext(), RouteUris.buildPathUri("live/userprofile").buildUpon()
            .appendQueryParameter("userId", profileModel.profileLiveData.value?.userId)
            .build())) {
      return
    }
    // The last argument, 0 here and 1 in onFollowedClick, is the only difference between the two
    // follow-list links.
    KRouter.route(UriRequest(requireContext(), Uri.parse(HostConfig.resolveUrl("follow_list")).appendProfileParams(item.profile, item.userRelation?.fans, item.userRelation?.followed, 0)))
  }

  private fun onFollowedClick(v: View, pos: Int, item: RevenueMeta) {
    if (LiveRouter.routeToUri(requireContext(), RouteUris.buildPathUri("live/userprofile").buildUpon()
            .appendQueryParameter("userId", profileModel.profileLiveData.value?.userId)
            .build())) {
      return
    }
    KRouter.route(UriRequest(requireContext(), Uri.parse(HostConfig.resolveUrl("follow_list")).appendProfileParams(item.profile, item.userRelation?.fans, item.userRelation?.followed, 1)))
  }

  private fun onOutcomeClick(v: View, pos: Int, item: RevenueMeta) {
    // A missing revenueInfo shows 0.0.
    ToastHelper.showPriceToast(v.context, item.revenueInfo?.getOutcomeInt() ?: 0.0)
  }

  private fun onIncomeClick(v: View, pos: Int, item: RevenueMeta) {
    ToastHelper.showDistanceToast(v.context, item.revenueInfo?.getIncomeInt() ?: 0.0)
  }
  private fun bindRefreshing(result: StatusResult<*, *>) {
    // isLoading from the page source's status directly sets the spinner.
    binding?.refreshLayout?.isRefreshing = result.isLoading
  }

  private fun loadProfile(localProfile: Profile, refreshLocal: Boolean = false) {
    // refreshLocal defaults to false; the page and the relation state are both requested for the
    // same user id.
    profileModel.loadUserPage(PersonalPageRequest(localProfile.userId, refreshLocal = refreshLocal))
    relationModel.getUserState(localProfile.userId)
  }

  private fun readUserId(arguments: Bundle?) {
    // Reset first so missing arguments or a missing key leave an empty id rather than a previous
    // value.
    userId = ""
    arguments?.run {
      userId = getString("userId") ?: ""
    }
  }
  /**
   * Takes the binding as a parameter because it is called from inside the binding scope in the
   * data observer.
   */
  internal fun bindStats(binding: UserHomeBinding) {
    BiLog.run {
      logView(binding.shareButton).elementId("btn_more").click().targetType("spm").targetId("home").extra("target_ext", "home")
      logView(binding.coverImage).elementId("btn_live").click().targetType("user").targetId(profileModel.profileLiveData.value?.userId).extra("target_ext", profileModel.profileLiveData.value?.userId)
      // 编辑按钮
      logView(binding.userEditBtn).elementId("btn_edit").click()
    }
  }

}
