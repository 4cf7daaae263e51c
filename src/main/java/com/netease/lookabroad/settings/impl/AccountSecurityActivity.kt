/*
 * Shows whether phone and Facebook logins are bound to the account, and lets the user bind either
 * one or unbind Facebook. loadAccountBindList fetches the binds from ILiveLogin and turns them
 * into one AccountSecurityMeta per method plus a trailing tips row. It submits these to a
 * MultiTypeAdapter whose action button drives binding, unbinding or routing. A FlagEvents flag
 * change with the value true reloads the list. bindFacebook posts that flag after success or
 * error, so the list refreshes after every Facebook bind attempt.
 */
package com.netease.lookabroad.settings.impl

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.netease.cloudmusic.adapter.MultiTypeAdapter
import com.netease.cloudmusic.common.ServiceLocator
import com.netease.cloudmusic.common.framework.AbsModel
import com.netease.cloudmusic.eventcenter.IEventCenter
import com.netease.cloudmusic.tracker.click.ClickTracker
import com.netease.live.login.abroad.impl.MiddleLoginTypeList
import com.netease.live.login.interfaces.ILiveLogin
import com.netease.live.login.meta.AccountBindInfo
import com.netease.live.login.meta.MiddleLoginType
import com.netease.lookabroad.appcommon.base.ViewBindingActivity
import com.netease.lookabroad.appcommon.image.ToastHelper
import com.netease.lookabroad.appcommon.live.FlagEvents
import com.netease.lookabroad.appcommon.router.KRouter
import com.netease.lookabroad.appcommon.router.RouteUris
import com.netease.lookabroad.appcommon.titlebar.ActivityTitleBar
import com.netease.lookabroad.appcommon.ui.TipDialog
import com.netease.lookabroad.appcommon.webview.HostConfig
import com.netease.lookabroad.settings.impl.binding.CommonListBinding
import com.sankuai.waimai.router.core.UriRequest

class AccountSecurityActivity : ViewBindingActivity<CommonListBinding>() {

    private val adapter = MultiTypeAdapter<AbsModel>()

    /**
     * Shared listener for the layout. The log-off view opens the resolved protocol_logoff page,
     * back closes the screen, and any other view only records the click.
     */
    private val clickListener = View.OnClickListener {
        ClickTracker.onClickStart(it)
        when (it.id) {
            R2.id.logoff -> {
                KRouter.routeInternal(
                    it.context,
                    HostConfig.resolveUrl("protocol_logoff")
                )
            }
            R2.id.back -> {
                finish()
            }
            else -> {
            }
        }
        ClickTracker.onClickEnd(it)
    }

    /**
     * Looked up once when the activity is constructed. Used both for loading the bind list and for
     * binding Facebook.
     */
    private val liveLogin: ILiveLogin = ServiceLocator.getService(ILiveLogin::class.java)

    override fun createImmersiveCallback(): ActivityTitleBar {
        return super.createImmersiveCallback().apply {
            setShowTitleBar(false)
            setOverlay(true)
            setShowBackIcon(true)
            setStyle(0)
        }
    }

    override fun getLayoutId(): Int = LayoutRes2.activity_settings_account_security

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding?.apply {
            commonList.apply {
                itemAnimator = null
                layoutManager = LinearLayoutManager(commonList.context, RecyclerView.VERTICAL, false)
                adapter = this@AccountSecurityActivity.adapter
            }
        }
        // Two row types: one AccountSecurityMeta row per login method, and a single tips row with
        // its own view holder.
        adapter.register(AccountSecurityMeta::class.java) { AccountSecurityVH::class.java }
        adapter.register(
            AccountSecurityTipsConfig::class.java
        ) { AccountSecurityTipsVH::class.java }
        // Handles taps on a method row's action view. A row still marked init is ignored;
        // loadAccountBindList clears init on every row before submitting it.
        adapter.binderFor(AccountSecurityMeta::class.java)
            .setOnItemClick(R2.id.action) { _, _, d ->
                if (d.init) {
                    return@setOnItemClick
                }
                // A bound Facebook account can be unbound only when it is not the sole valid
                // binding. The unbind route receives the bindInfo of the first Facebook row.
                if (d.isBindValid() && d.isBindFacebook()) {
                    if (d.isSingleAccount) {
                        return@setOnItemClick
                    }
                    val accountToUnbind = adapter.items.firstOrNull {
                        it is AccountSecurityMeta && it.isBindFacebook()
                    } as? AccountSecurityMeta
                    UriRequest(
                        this@AccountSecurityActivity,
                        RouteUris.buildPathUri("account/unbind/facebook")
                    ).apply {
                        putExtra("accountBindInfo", accountToUnbind?.bindInfo)
                        KRouter.route(this)
                    }
                }
                // Unbound rows start binding: phone routes to the bind page, and Facebook runs the
                // in-place bind flow. A bound phone row matches neither branch, so tapping it does
                // nothing.
                if (!d.isBindValid()) {
                    if (d.isBindPhone()) {
                        KRouter.route(
                            UriRequest(
                                this@AccountSecurityActivity,
                                RouteUris.buildPathUri("account/bind/phone")
                            )
                        )
                    } else if (d.isBindFacebook()) {
                        bindFacebook()
                    }
                }
            }
        binding?.setClickListener(clickListener)
        // Only a true value triggers a reload. bindFacebook posts true once its request succeeds
        // or fails.
        ServiceLocator.getService(IEventCenter::class.java)
            .of(FlagEvents::class.java)
            .flagChange()
            .observeNoSticky(this) {
                if (it == true) {
                    loadAccountBindList()
                }
            }
        loadAccountBindList()
    }

    /**
     * Always returns exactly two metas, phone first and Facebook second. For each type, the first
     * matching entry is used and other types are ignored. A type absent from the input, including
     * an empty list, gets a placeholder built from 0L and that type.
     */
    private fun buildSecurityMetas(
        accountList: List<AccountBindInfo>
    ): List<AccountSecurityMeta> {
        val accounts = ArrayList<AccountBindInfo>()
        accounts.add(
            accountList.firstOrNull {
                it.type == MiddleLoginType.Phone.type
            } ?: AccountBindInfo(0L, type = MiddleLoginType.Phone.type)
        )
        accounts.add(
            accountList.firstOrNull {
                it.type == MiddleLoginType.Facebook.type
            } ?: AccountBindInfo(0L, type = MiddleLoginType.Facebook.type)
        )
        return accounts.map {
            AccountSecurityMeta(it)
        }
    }

    /**
     * Returns a new list with one tips row appended at the end; the input list is not modified.
     */
    private fun withTipsConfig(list: List<AbsModel>): List<AbsModel> {
        val input = ArrayList<AbsModel>()
        input.addAll(list)
        input.add(AccountSecurityTipsConfig())
        return input
    }

    private fun bindFacebook() {
        val tip = TipDialog(this)
        // The callback can fire several times. A loading state shows the dialog, and any other
        // state dismisses it.
        liveLogin.overSeaBindFacebook(this) {
            if (it.isLoading) {
                tip.show()
            } else {
                tip.dismiss()
            }
            if (it.isSuccess) {
                ToastHelper.showRes(R2.string.account_bind_toast_bind_action_success)
                ServiceLocator.getService(IEventCenter::class.java)
                    .of(FlagEvents::class.java)
                    .flagChange()
                    .post(true)
            } else if (it.isError) {
                ToastHelper.showTextToast(it.message, true)
                ServiceLocator.getService(IEventCenter::class.java)
                    .of(FlagEvents::class.java)
                    .flagChange()
                    .post(true)
            }
        }
    }

    private fun loadAccountBindList() {
        liveLogin.accountBindList(
            MiddleLoginTypeList(
                MiddleLoginType.Phone,
                MiddleLoginType.Facebook
            )
        ) {
            if (it.isLoading) {
                binding?.commonList?.showLoading()
            }
            if (it.isError) {
                binding?.commonList?.showError()
            }
            if (it.isSuccess) {
                binding?.commonList?.showReady()
                val list = buildSecurityMetas(it.data ?: emptyList())
                // True when exactly one of the two metas is validly bound. Example: Facebook bound
                // and phone placeholder gives a count of 1, so the click handler blocks unbinding
                // Facebook.
                val isSingleAccount = list.filter { m ->
                    m.isBindValid()
                }.size == 1
                // Every meta gets both flags before submission, which also lifts the init guard in
                // the click handler.
                for (item in list) {
                    item.apply {
                        this.isSingleAccount = isSingleAccount
                        init = false
                    }
                }
                adapter.submitList(withTipsConfig(list))
            }
        }
    }

}
