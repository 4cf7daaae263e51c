package com.netease.cloudmusic.imicconnect;

import androidx.lifecycle.LiveData;

import com.netease.cloudmusic.network.retrofit.ApiResult;

/**
 * Every call returns LiveData wrapping an ApiResult, so callers observe the outcome. Calls with no
 * useful response body use ApiResult<Object>.
 */
public interface MicRepo {

    LiveData<ApiResult<TokenModel>> fetchRtcToken(long channelId, String channelName, String channelType);

    LiveData<ApiResult<ManageInviteModel>> manageInvitation(ManageAction action, long seatId, String mcChannel);

    LiveData<ApiResult<Object>> updateMicStatus(ManageAction action, long seatId, String mcChannel);

    /**
     * Unlike its neighbours, the third argument here is a role, not a channel.
     */
    LiveData<ApiResult<Object>> updateMicRole(ManageAction action, long seatId, String microRole);

    LiveData<ApiResult<Object>> sendMicMessage(ManageAction action, long seatId, String mcChannel, String msg);

    LiveData<ApiResult<Object>> leaveRoom(long seatId, String mcChannel, String streamId);

    LiveData<ApiResult<RequestModel>> requestMic(ManageAction action, long seatId, String mcChannel);

    LiveData<ApiResult<RequestModel>> queryRequestStatus(long seatId, String mcChannel);

    /**
     * Takes both a role and a channel, plus a seat index.
     */
    LiveData<ApiResult<Object>> manageMic(ManageAction action, long seatId, String microRole, int index, String mcChannel);

}
