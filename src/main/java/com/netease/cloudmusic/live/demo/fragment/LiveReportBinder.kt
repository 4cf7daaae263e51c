/*
 * Uploads screenshots and caches where they landed. A File emitted by the activity-scoped
 * LiveGiftViewModel is sent to UploadViewModel, and the returned url and key are written to
 * preferences for the current live room. The local file is then deleted. Observers are attached in
 * init and detached when the host fragment is destroyed, and debug builds toast each upload
 * outcome.
 */
package com.netease.cloudmusic.live.demo.fragment

import android.net.Uri
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.alibaba.fastjson.JSON
import com.netease.cloudmusic.core.iaws.fullKey
import com.netease.cloudmusic.live.demo.room.detail.RoomDetailViewModel
import com.netease.cloudmusic.live.demo.screenshot.LiveGiftViewModel
import com.netease.cloudmusic.utils.AppUtils
import com.netease.cloudmusic.utils.PreferenceUtils
import com.netease.cloudmusic.utils.ToastUtils
import com.netease.cloudmusic.utils.attach
import com.netease.lookabroad.user.AccountStrings
import com.netease.lookabroad.user.vm.UploadResponse
import com.netease.lookabroad.user.vm.UploadViewModel
import java.io.File

class LiveReportBinder(
    private val hostFragment: Fragment
) {
    /**
     * Fetched only when saving, so the live id, avatar and cover are read at the time the upload
     * response arrives.
     */
    private val roomDetailViewModel: RoomDetailViewModel by lazy {
        ViewModelProvider(hostFragment.requireActivity()).get(RoomDetailViewModel::class.java)
    }
    private val userViewModel: UploadViewModel by lazy {
        ViewModelProvider(hostFragment.requireActivity()).get(UploadViewModel::class.java)
    }
    private val reportViewModel: LiveGiftViewModel by lazy {
        ViewModelProvider(hostFragment.requireActivity()).get(LiveGiftViewModel::class.java)
    }
    private val snapFileObserver = Observer<File> {
        onFileChanged(it)
    }

    private val userSnapObserver = Observer<UploadResponse?> {
        it?.let { response -> onSnapInfoChanged(response) }
    }

    private val toastObserver = Observer<Boolean?> {
        // A null value counts as failure.
        onToastChanged(it == true)
    }

    /**
     * This block touches two lazy view models through requireActivity, so the binder must be built
     * while the fragment is attached.
     */
    init {
        reportViewModel.screenShotData.observeForeverWithNoStick(snapFileObserver)
        userViewModel.response.observeForever(userSnapObserver)
        userViewModel.success.observeForever(toastObserver)
        hostFragment.attach(onDestroy = {
            reportViewModel.screenShotData.removeObserver(snapFileObserver)
            userViewModel.response.removeObserver(userSnapObserver)
            userViewModel.success.removeObserver(toastObserver)
        })
    }

    private fun onSnapInfoChanged(response: UploadResponse) {
        // A response missing url or key is ignored, and the local file is then kept.
        val url = response.url ?: return
        val nosKey = response.key?.fullKey ?: return
        saveSnapCache(nosKey, url)
        // 清理本地数据
        val file = reportViewModel.screenShotData.value
        if (file != null && file.exists()) {
            file.delete()
        }
    }

    private fun onFileChanged(file: File) {
        userViewModel.uploadUri(Uri.fromFile(file))
    }

    private fun onToastChanged(success: Boolean) {
        if (AppUtils.isDebuggable()) {
            ToastUtils.showToastRes(if (success) AccountStrings.uploadSuccess else AccountStrings.uploadFailed)
        }
    }

    private fun saveSnapCache(nosKey: String, url: String) {
        // The key is the live id plus a suffix, e.g. live id 42 gives "42_report_snap"; avatar and
        // cover may be null.
        PreferenceUtils.getPreferences("h5kvCache", true).edit()
            .putString("${roomDetailViewModel.liveId}_report_snap", JSON.toJSON(mapOf(
                "url" to url,
                "nosKey" to nosKey,
                "avatar" to roomDetailViewModel.anchorProfile?.avatarUrl,
                "cover" to roomDetailViewModel.roomDetail?.roomInfo?.liveCoverUrl
            )).toString()
            ).apply()
    }
}
