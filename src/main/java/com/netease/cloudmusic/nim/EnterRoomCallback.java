/*
 * Handles the outcome of one chat room entry attempt made with the given NimTransObj and
 * EnterChatRoomData. On success it records the room id with the manager, then either dispatches an
 * empty message list at once or pulls recent text history; HistoryQueryCallback finishes and
 * dispatches that history. On exception or failure it reports a statistic. While retryCount is
 * above zero, it posts a RetryEnterRunnable to the manager's work handler after 500 ms; otherwise
 * it dispatches the transObj with need-sync off and error code 2. Each path either dispatches the
 * transObj here or hands it to a later callback.
 */
package com.netease.cloudmusic.nim;

import com.netease.cloudmusic.utils.IoUtils;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.play.nim.aidl.NimTransObj;

import java.util.ArrayList;

/**
 * 进入指定聊天室的结果回调。
 * <p>
 * 成功后按需拉取历史消息，失败后按照 {@link #retryCount} 重试，同时记录统计事件。
 * </p>
 * <p>
 * 功能概述：
 * <ul>
 *     <li>封装聊天室进入成功/失败的统一逻辑</li>
 *     <li>根据剩余重试次数触发 {@link RetryEnterRunnable}</li>
 *     <li>通过 {@link HistoryQueryCallback} 拉取聊天室历史</li>
 * </ul>
 * </p>
 */
class EnterRoomCallback implements RequestCallback<EnterChatRoomResultData> {

    final NimManager2 manager;
    final NimTransObj transObj;
    final EnterChatRoomData roomData;
    /**
     * Remaining retries for this attempt; when it is zero, the next exception or failure is final.
     */
    final int retryCount;

    EnterRoomCallback(NimManager2 manager, NimTransObj transObj, EnterChatRoomData roomData, int retryCount) {
        this.manager = manager;
        this.transObj = transObj;
        this.roomData = roomData;
        this.retryCount = retryCount;
    }

    private boolean hasRetriesLeft(String roomId) {
        return retryCount > 0;
    }

    private void scheduleRetry(NimTransObj transObj, EnterChatRoomData roomData, int count) {
        // Posts to workHandler rather than retrying inline, so the next attempt starts 500 ms
        // later on that handler's thread.
        manager.workHandler.postDelayed(new RetryEnterRunnable(this, transObj, count, roomData), 500L);
    }

    @Override
    public void onSuccess(EnterChatRoomResultData data) {
        manager.statBi("step", "enterChatroomSuccess", "roomId", data.getRoomId());
        // Records the entered room id with the manager before any history is requested.
        manager.roomIds.push(data.getRoomId());
        // When transObj is not enabled, no history is pulled: the caller gets an empty message
        // list with need-sync set and error code 2.
        if (!transObj.isEnabled()) {
            transObj.setNeedSync(true);
            transObj.setErrorCode(2);
            ArrayList<IMMessage> list = new ArrayList<>();
            transObj.setMessages(list);
            manager.dispatchCallback(transObj);
        } else {
            MsgTypeEnum[] msgTypes = new MsgTypeEnum[]{MsgTypeEnum.text};
            // Asks for up to 20 text messages older than the current time. The result goes to
            // HistoryQueryCallback, which holds this callback to reach transObj and manager.
            NIMClient.getService(ChatRoomService.class)
                    .pullMessageHistoryExType(transObj.getSessionId(), System.currentTimeMillis(), 20, QueryDirectionEnum.QUERY_OLD, msgTypes)
                    .setCallback(new HistoryQueryCallback(this));
        }
    }

    @Override
    public void onException(Throwable e) {
        // The crash report built from the throwable is sent as the reason, alongside the session
        // id as room id.
        manager.statBi("target", "enterChatroomException", "roomId", transObj.getSessionId(), "reason", IoUtils.buildCrashReport(e));
        if (hasRetriesLeft(transObj.getSessionId())) {
            // Example: with retryCount 2 the retry is scheduled with 1; with retryCount 0 the else
            // branch runs and the failure is dispatched as final.
            scheduleRetry(transObj, roomData, retryCount - 1);
        } else {
            transObj.setNeedSync(false);
            transObj.setErrorCode(2);
            manager.dispatchCallback(transObj);
        }
    }

    @Override
    public void onFailed(int code) {
        // Same retry rule as onException, but the reason logged is the integer failure code
        // instead of a crash report.
        manager.statBi("step", "enterChatroomFail", "roomId", transObj.getSessionId(), "reason", code);
        if (hasRetriesLeft(transObj.getSessionId())) {
            scheduleRetry(transObj, roomData, retryCount - 1);
        } else {
            transObj.setNeedSync(false);
            transObj.setErrorCode(2);
            manager.dispatchCallback(transObj);
        }
    }
}
