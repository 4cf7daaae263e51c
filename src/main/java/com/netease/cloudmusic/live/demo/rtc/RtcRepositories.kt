/*
 * Holds one instance of each RTC repository, all sharing the coroutine scope given to the
 * constructor. Each getter reads its lazy value. A repository is therefore built on its first
 * request, and later calls return the same instance. Repositories that are never requested are
 * never created.
 */
package com.netease.cloudmusic.live.demo.rtc

import kotlinx.coroutines.CoroutineScope

class RtcRepositories(scope: CoroutineScope) {

    /**
     * Kotlin's lazy is synchronized by default, so concurrent first calls still create only one
     * instance.
     */
    private val requestRepo = lazy {
        RtcRequestRepository(scope)
    }

    private val inviteRepo = lazy {
        RtcInviteRepo(scope)
    }

    private val acceptRepo = lazy {
        RtcAcceptRepo(scope)
    }

    private val kickRepo = lazy {
        RtcKickRepo(scope)
    }

    private val tokenRepo = lazy {
        RtcTokenRepo(scope)
    }

    private val muteRepo = lazy {
        RtcMuteRepo(scope)
    }

    private val applyRepo = lazy {
        RtcApplyRepo(scope)
    }

    private val acceptInviteRepo = lazy {
        RtcAcceptInviteRepo(scope)
    }

    /**
     * The room getter returns an RtcListRepo.
     */
    private val roomRepo = lazy {
        RtcListRepo(scope)
    }

    private val viewerRejectRepo = lazy {
        RtcViewerRejectInviteRepo(scope)
    }

    private val viewerJoinRepo = lazy {
        RtcViewerJoinRepo(scope)
    }

    private val viewerLeaveRepo = lazy {
        RtcViewerLeaveRepo(scope)
    }

    fun getRequestRepo() = requestRepo.value

    fun getInviteRepo() = inviteRepo.value

    fun getAcceptRepo() = acceptRepo.value

    fun getKickRepo() = kickRepo.value

    fun getTokenRepo() = tokenRepo.value

    fun getMuteRepo() = muteRepo.value

    fun getApplyRepo() = applyRepo.value

    fun getAcceptInviteRepo() = acceptInviteRepo.value

    fun getRoomRepo() = roomRepo.value

    fun getViewerJoinRepo() = viewerJoinRepo.value

    fun getViewerLeaveRepo() = viewerLeaveRepo.value

    fun getViewerRejectRepo() = viewerRejectRepo.value
}
