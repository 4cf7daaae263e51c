/*
 * Hosts a live room. Launcher.start passes an EnterLive as an extra, and onCreate gives it to a
 * LiveInitHelper along with switchListener. The helper reports back which room type to show, and
 * the listener swaps in a fresh LiveContainerFragment whenever that type changes. Before each swap
 * it resets the activity-scoped RoomDetailViewModel. Later intents go to the current fragment's
 * tryEnterLive, and if that fails the entry's operation is routed. Back presses reach the
 * fragments first.
 */
package com.netease.cloudmusic.live.demo.room

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.netease.cloudmusic.common.list.change.StatusResult
import com.afollestad.materialdialogs.DialogBase
import com.netease.cloudmusic.bottom.BottomDialogs
import com.netease.cloudmusic.common.ServiceLocator
import com.netease.cloudmusic.core.livedata.observeOnce
import com.netease.cloudmusic.dialog.BackPressHandler
import com.netease.cloudmusic.im.IIMService
import com.netease.cloudmusic.live.demo.R
import com.netease.cloudmusic.live.demo.loading.TimeoutLoadingDialog
import com.netease.cloudmusic.live.demo.room.container.LiveContainerFragment
import com.netease.cloudmusic.live.demo.room.container.meta.EnterLive
import com.netease.cloudmusic.live.demo.room.detail.RoomDetailViewModel
import com.netease.cloudmusic.live.demo.room.init.LiveInitHelper
import com.netease.cloudmusic.live.demo.room.init.RoomSwitcher
import com.netease.cloudmusic.live.demo.room.r.BackgroundTransition
import com.netease.cloudmusic.live.istartlive.meta.BackgroundItem
import com.netease.cloudmusic.live.istartlive.meta.REQUEST_CODE_CHANGE_BACKGROUND
import com.netease.cloudmusic.utils.ToastUtils
import com.netease.live.im.manager.ISessionService
import com.netease.lookabroad.appcommon.base.ActivityBase
import com.netease.lookabroad.appcommon.titlebar.ActivityTitleBar
import com.netease.lookabroad.appcommon.profile.Session2
import com.netease.lookabroad.appcommon.router.KRouter
import com.netease.lookabroad.appcommon.statistic.BiLog
import com.sankuai.waimai.router.core.UriRequest

class LiveActivity : ActivityBase() {
    companion object Launcher {
        fun start(context: Context, enter: EnterLive) {
            val intent = Intent(context, LiveActivity::class.java).also {
                // onCreate and onNewIntent read this same key back.
                it.putExtra("enter_live", enter)
            }
            context.startActivity(intent)
        }
    }

    private var roomController: LiveInitHelper? = null
    private var currentFragment: LiveContainerFragment? = null

    /**
     * Starts at -1, so the first non-negative type always causes a switch.
     */
    private var roomType = -1
    private val switchListener = object : RoomSwitcher {
        override fun switchToRoom(type: Int, enterLive: EnterLive?) {
            // This check runs before the type check, so with no current profile the activity
            // finishes even for a valid type.
            if (Session2.currentProfile() == null) {
                ToastUtils.showToastRes(R.string.live_account_invalid)
                finish()
                BiLog.logValues("action", "liveprocessor", "step", "redirect", "failed", "acount_invalid");
                return
            }

            // Any negative type closes the activity; only -2 also shows the open-failed toast.
            if (type < 0) {
                if (type == -2) {
                    ToastUtils.showToastRes(R.string.live_open_failed)
                }
                finish()
                BiLog.logValues("action", "liveprocessor", "step", "redirect", "failed", "open_live_failed");
            } else if (roomType != type) {
                BiLog.logValues("action", "liveprocessor", "step", "redirect", "switchToRoom", "true", "source", enterLive?.source);
                roomType = type
                // 切换房间

                val fragment = LiveContainerFragment()
                // The reset happens only when an existing fragment is replaced, so the first room
                // keeps the view model's initial state. enterLive is set after the reset so that
                // the reset does not clear it.
                if (currentFragment != null) {
                    detailVm.resetWithDefaultStatus()
                }
                detailVm.enterLive = enterLive

                currentFragment = fragment
                // Committing now means the fragment is attached when switchToRoom returns.
                // Allowing state loss lets a switch that happens after the state is saved go
                // through without an exception.
                supportFragmentManager.beginTransaction()
                    .replace(R.id.live_container, fragment)
                    .commitNowAllowingStateLoss()
            } else {
                BiLog.logValues("action", "liveprocessor", "step", "redirect", "sametype", "return");
            }
        }
    }
    /**
     * Scoped to the activity, so the same instance survives each fragment replacement.
     */
    private val detailVm by lazy {
        ViewModelProvider(this)[RoomDetailViewModel::class.java]
    }

    override fun createImmersiveCallback(): ActivityTitleBar {
        return super.createImmersiveCallback().also {
            it.setBackVisible(false)
            it.setTitleColor(resources.getColor(R.color.live_background))
            val bg = ColorDrawable(resources.getColor(R.color.live_background))
            it.setBackgroundDrawable(bg)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // If an extra is missing or has another type, null is passed in its place.
        if (requestCode == REQUEST_CODE_CHANGE_BACKGROUND && resultCode == Activity.RESULT_OK) {
            detailVm.requestBackground(
                data?.getSerializableExtra("RESULT_BACKGROUND") as? BackgroundItem,
                data?.getSerializableExtra("RESULT_FOREGROUND") as? BackgroundItem
            ).observeOnce(this@LiveActivity, TimeoutLoadingDialog<BackgroundTransition, Any>(this, false).let { dialog ->
                Observer<StatusResult<BackgroundTransition, Any>?> { dialog.onChanged(it) }
            })
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        var enterLive: EnterLive? = null
        // A failure while reading the extra is logged and handled like a missing entry: the
        // invalid-entry toast is shown and the activity finishes.
        try{
            enterLive = intent.getSerializableExtra("enter_live") as? EnterLive
        } catch (e: Exception) {
            BiLog.logValues("LiveActivity", "onCreate", "enterException", e.message.toString())
        }
        roomController = LiveInitHelper(this, switchListener)

        if (enterLive != null) {
            roomController?.start(enterLive)
        } else {
            ToastUtils.showToastRes(R.string.live_enter_invalid)
            finish()
        }

        setContentView(R.layout.activity_live)

        // 开启沉浸式体验
        titleBar.setImmersive(true)

        ServiceLocator.get(ISessionService::class.java).bindService(2)
        ServiceLocator.get(IIMService::class.java).bindService()
    }

    // The room's fragments take the back press first (exit confirm, leaving the room).
    override fun onBackPressed() {
        // none stops at the first fragment whose onBackPressed returns true. Later fragments are
        // then not asked. The default back behaviour runs only when every handler returns false.
        if (supportFragmentManager.fragments.filterIsInstance<BackPressHandler>().none { it.onBackPressed() }) {
            super.onBackPressed()
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)

        // Null when the new intent carries no usable entry; in that case only the log below runs.
        val enterLive = intent?.getSerializableExtra("enter_live") as? EnterLive

        if (enterLive != null) {
            // Makes later getIntent calls return the new entry.
            intent?.let {
                setIntent(it)
            }

            var success = false

            currentFragment?.let {
                // Bottom dialogs and DialogBase dialogs showing for this activity are closed
                // before the fragment tries the new entry.
                BottomDialogs.dismissForActivity(this)
                DialogBase.showingFor(this).forEach {
                    it.dismiss()
                }
                success = it.tryEnterLive(enterLive)
            }

            // Routing is the fallback when there is no fragment yet or tryEnterLive returns false.
            // An empty operation leaves the current room as it is.
            if (!success && enterLive.operation.isNotEmpty()) {
                KRouter.route(UriRequest(this, enterLive.operation))
            }
        }

        // Runs for every new intent; enternull is true when no entry was found.
        BiLog.logValues("action", "liveprocessor", "step", "onNewIntent", "enternull", enterLive == null, "source", enterLive?.source);
    }
}
