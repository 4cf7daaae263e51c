/*
 * Requests for mic connection tokens and seat actions, each returning LiveData that emits an
 * ApiResult. Six of the calls take a ManageAction naming the operation, along with a seat id and a
 * channel or role string. The token, invite-management and mic-request calls return typed models,
 * and the rest carry a plain Object.
 */
package com.netease.cloudmusic.imicconnect;

import androidx.lifecycle.LiveData;

import com.netease.cloudmusic.network.retrofit.ApiResult;

public interface MicRepo {

    LiveData<ApiResult<TokenModel>> requestToken(long channelId, String channelName, String channelType);

    LiveData<ApiResult<ManageInviteModel>> manageInvite(ManageAction action, long seatId, String mcChannel);

    LiveData<ApiResult<Object>> userOperate(ManageAction action, long seatId, String mcChannel);

    LiveData<ApiResult<Object>> userUpload(ManageAction action, long seatId, String microRole);

    LiveData<ApiResult<Object>> manageRequest(ManageAction action, long seatId, String mcChannel, String msg);

    LiveData<ApiResult<Object>> invite(long seatId, String mcChannel, String streamId);

    LiveData<ApiResult<RequestModel>> requestMic(ManageAction action, long seatId, String mcChannel);

    LiveData<ApiResult<RequestModel>> adminRequestMic(long seatId, String mcChannel);

    LiveData<ApiResult<Object>> micManagement(ManageAction action, long seatId, String microRole, int index, String mcChannel);

}
