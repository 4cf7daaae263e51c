/*
 * Implements MicRepo by forwarding each call to the matching MicApi endpoint. Every method looks
 * up INetworkService through ServiceLocator, takes its API Retrofit and creates a new MicApi proxy
 * per call. It then returns the endpoint's LiveData unchanged, so success or failure arrives only
 * through the ApiResult it emits. ManageAction arguments are sent as their value field.
 */
package com.netease.cloudmusic.micconnect

import androidx.lifecycle.LiveData
import com.netease.cloudmusic.common.ServiceLocator
import com.netease.cloudmusic.imicconnect.ManageAction
import com.netease.cloudmusic.imicconnect.ManageInviteModel
import com.netease.cloudmusic.imicconnect.MicRepo
import com.netease.cloudmusic.imicconnect.RequestModel
import com.netease.cloudmusic.imicconnect.TokenModel
import com.netease.cloudmusic.network.INetworkService
import com.netease.cloudmusic.network.retrofit.ApiResult

internal class MicApiClient : MicRepo {

    override fun requestToken(
        agoraRoomNo: Long,
        channel: String,
        suplier: String
    ): LiveData<ApiResult<TokenModel>> = ServiceLocator.getService(INetworkService::class.java)
        .getApiRetrofit()
        .create(MicApi::class.java)
        .fetchRtcToken(agoraRoomNo, channel, suplier)

    /**
     * The ManageAction is reduced to action.value because the endpoint's actionType field is an
     * Int.
     */
    override fun manageInvite(
        action: ManageAction,
        agoraRoomNo: Long,
        channel: String
    ): LiveData<ApiResult<ManageInviteModel>> = ServiceLocator.getService(INetworkService::class.java)
        .getApiRetrofit()
        .create(MicApi::class.java)
        .processInviteUser(action.value, agoraRoomNo, channel)

    override fun userUpload(
        action: ManageAction,
        agoraRoomNo: Long,
        channel: String
    ): LiveData<ApiResult<Any>> = ServiceLocator.getService(INetworkService::class.java)
        .getApiRetrofit()
        .create(MicApi::class.java)
        .uploadResUser(action.value, agoraRoomNo, channel)

    override fun userOperate(
        action: ManageAction,
        agoraRoomNo: Long,
        channel: String
    ): LiveData<ApiResult<Any>> = ServiceLocator.getService(INetworkService::class.java)
        .getApiRetrofit()
        .create(MicApi::class.java)
        .operateInnerUser(action.value, agoraRoomNo, channel)

    /**
     * Arguments are reordered because processAnchorQueue takes channel before userId; both are
     * Strings, so a swap would still compile but send each value under the other field name.
     */
    override fun manageRequest(
        action: ManageAction,
        agoraRoomNo: Long,
        userId: String,
        channel: String
    ): LiveData<ApiResult<Any>> = ServiceLocator.getService(INetworkService::class.java)
        .getApiRetrofit()
        .create(MicApi::class.java)
        .processAnchorQueue(action.value, agoraRoomNo, channel, userId)

    /**
     * inviteManager takes userId first, then the room number and channel; a wrong order of the two
     * Strings would still compile.
     */
    override fun invite(
        agoraRoomNo: Long,
        userId: String,
        channel: String
    ): LiveData<ApiResult<Any>> = ServiceLocator.getService(INetworkService::class.java)
        .getApiRetrofit()
        .create(MicApi::class.java)
        .inviteManager(userId, agoraRoomNo, channel)

    override fun requestMic(
        action: ManageAction,
        agoraRoomNo: Long,
        channel: String
    ): LiveData<ApiResult<RequestModel>> = ServiceLocator.getService(INetworkService::class.java)
        .getApiRetrofit()
        .create(MicApi::class.java)
        .operateQueueUser(action.value, agoraRoomNo, channel)

    /**
     * Sends no action: setManagerOn receives channel before agoraRoomNo and replies with a
     * RequestModel, like requestMic.
     */
    override fun adminRequestMic(
        agoraRoomNo: Long,
        channel: String
    ): LiveData<ApiResult<RequestModel>> = ServiceLocator.getService(INetworkService::class.java)
        .getApiRetrofit()
        .create(MicApi::class.java)
        .setManagerOn(channel, agoraRoomNo)

    /**
     * position is forwarded as is, and userId moves to the last argument of operatePosition.
     */
    override fun micManagement(
        action: ManageAction,
        agoraRoomNo: Long,
        userId: String,
        position: Int,
        channel: String
    ): LiveData<ApiResult<Any>> = ServiceLocator.getService(INetworkService::class.java)
        .getApiRetrofit()
        .create(MicApi::class.java)
        .operatePosition(action.value, agoraRoomNo, channel, position, userId)
}
