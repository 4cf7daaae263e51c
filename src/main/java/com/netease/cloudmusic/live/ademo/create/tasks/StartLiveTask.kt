/*
 * Creates the live on the server and, on success, opens the anchor room and closes the creation
 * screen. run observes the view model's create request once; StartLiveCallback builds a route URI
 * and a RoomDetail from the response and the CreateParam, routes to it, marks the current profile
 * as an anchor and finishes the activity. Errors go to NetworkErrorHandler and report -1.
 */
package com.netease.cloudmusic.live.ademo.create.tasks

import android.net.Uri
import androidx.fragment.app.FragmentActivity
import com.netease.cloudmusic.common.list.change.StatusResult
import com.netease.cloudmusic.core.NetworkErrorHandler
import com.netease.cloudmusic.core.livedata.observeOnce
import com.netease.cloudmusic.live.ademo.create.vm.CreateViewModel
import com.netease.cloudmusic.live.demo.loading.TimeoutLoadingDialog
import com.netease.cloudmusic.live.demo.room.detail.RoomDetail
import com.netease.cloudmusic.live.demo.room.detail.RoomInfo
import com.netease.cloudmusic.utils.UriUtils
import com.netease.lookabroad.appcommon.profile.Session2
import com.netease.lookabroad.appcommon.router.KRouter
import com.netease.lookabroad.appcommon.statistic.BiLog
import com.sankuai.waimai.router.core.UriRequest

class StartLiveTask constructor(vm: CreateViewModel) : LiveCreateTask(vm) {

    /**
     * Sets the anchor flag on the in-memory profile, then asks Session2 to refresh it.
     */
    private fun becomeAnchor() {
        Session2.currentProfile()?.anchor = true
        Session2.refreshProfile()
    }

    override fun run(activity: FragmentActivity, callback: ActionCallback, param: CreateParam) {
        vm.createLive(param).observeOnce(activity,
            StartLiveCallback(callback, param, activity, this))
    }

    class StartLiveCallback constructor(
        private val callback: ActionCallback,
        private val param: CreateParam,
        private val activity: FragmentActivity,
        private val task: StartLiveTask
    ) : TimeoutLoadingDialog<CreateParam, CreateLiveInfo>(activity, false) {
        override fun onSuccess(result: StatusResult<CreateParam, CreateLiveInfo>?) {
            super.onSuccess(result)
            // A logged-in profile is needed for anchorNo and RoomDetail below; without one the
            // chain gets -1 even though the server call succeeded.
            if (Session2.currentProfile() == null) {
                BiLog.logValues(
                        "process", "livecreate", "task", "StartLiveTask",
                        "msg", "fail caused by Session.profile null"
                )
                callback.onResult(-1, param)
                return
            }

            val resultData = result?.data
            // The room is opened by URI, with id taken from the profile's anchorNo and pushUrl
            // from the response.
            val uri = Uri.parse("mimolive://nml/look/anchor")
                    .buildUpon()
                    .appendQueryParameter("id", "${Session2.currentProfile()!!.anchorNo}")
                    .appendQueryParameter("pushUrl", resultData?.pushUrl)
                    .build()
            val info = RoomInfo(resultData?.id ?: 0)
            info.chatRoomId = resultData?.chatRoomId?.toString() ?: ""
            info.title = param.title
            // With no response data the cover URL is built from the cover key in param; otherwise
            // the server's cover is used.
            info.liveCoverUrl = if (resultData == null) UriUtils.buildImageUrl(param.cover) else resultData.cover
            info.bgCoverUrl = resultData?.bgCover ?: ""
            // Animation URLs and stream type come from the param as earlier steps left it.
            info.backgroundAnimateUrl = param.backgroundMaterialUrl
            info.foregroundAnimateUrl = param.foregroundMaterialUrl
            info.liveType = param.streamType
            val request = UriRequest(activity, uri)
            request.putField("detail", RoomDetail(info, Session2.currentProfile()!!).apply {
                liveStatus = 1
            })
            request.putField("voiceChat", resultData?.voiceChat)
            KRouter.route(request)
            // Routing, anchor marking and finishing all happen before 0 is reported, so any later
            // task runs after the activity has been told to finish.
            task.becomeAnchor()
            activity.finish()
            callback.onResult(0, param)
        }

        override fun onError(result: StatusResult<CreateParam, CreateLiveInfo>?) {
            super.onError(result)
            BiLog.logValues(
                    "process", "livecreate", "task", "StartLiveTask",
                    "msg", "fail caused by code: ${result?.code}, msg: ${result?.message}"
            )
            NetworkErrorHandler.handleRequestError(result)
            callback.onResult(-1, param)
        }
    }
}
