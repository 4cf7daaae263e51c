/*
 * Finishes the history step of a chat room entry by turning the pulled messages into the
 * transObj's message list and dispatching it through the manager. All three outcomes set need-sync
 * true and error code 2. Only success also replaces the messages, so after an exception or failure
 * the transObj keeps whatever list it already held.
 */
package com.netease.cloudmusic.nim;

import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * 处理聊天室历史消息查询结果的回调类。
 * <p>
 * 用于处理进入聊天室后拉取的历史消息，按消息类型和起始时间筛选后派发回调。
 * </p>
 */
class HistoryQueryCallback implements RequestCallback<List<ChatRoomMessage>> {

    final EnterRoomCallback outer;

    HistoryQueryCallback(EnterRoomCallback outer) {
        this.outer = outer;
    }

    /**
     * 历史消息查询成功后的处理逻辑。
     * <p>
     * 保留文本、图片、自定义类型且不早于起始时间的消息，填充到传输对象中再派发回调。
     * </p>
     *
     * @param messages 拉取到的聊天室消息列表
     */
    @Override
    public void onSuccess(List<ChatRoomMessage> messages) {
        outer.transObj.setNeedSync(true);
        outer.transObj.setErrorCode(2);
        ArrayList<IMMessage> filtered = new ArrayList<>();
        long startTime;
        // The start time comes from the local extension key params_start_time and must be stored
        // as a Long. When the key is absent, startTime stays 0 and the time filter is off.
        if (outer.transObj.getLocalExtension() != null && outer.transObj.getLocalExtension().containsKey("params_start_time")) {
            startTime = (Long) outer.transObj.getLocalExtension().get("params_start_time");
        } else {
            startTime = 0L;
        }
        // Walking from last to first reverses the SDK's order in the filtered list; for example,
        // messages [a, b, c] that all pass become [c, b, a].
        for (int i = messages.size() - 1; i >= 0; i--) {
            IMMessage message = messages.get(i);
            // A message is kept only if it is text, image or custom and, when a start time is set,
            // its time is at or after it; e.g. startTime 1000 keeps a text message at 1000 but
            // drops one at 999.
            if ((message.getMsgType() == MsgTypeEnum.text || message.getMsgType() == MsgTypeEnum.image || message.getMsgType() == MsgTypeEnum.custom)
                    && (startTime == 0L || message.getTime() >= startTime)) {
                filtered.add(message);
            }
        }
        outer.transObj.setMessages(filtered);
        outer.manager.dispatchCallback(outer.transObj);
    }

    @Override
    public void onException(Throwable e) {
        outer.transObj.setNeedSync(true);
        outer.transObj.setErrorCode(2);
        outer.manager.dispatchCallback(outer.transObj);
    }

    @Override
    public void onFailed(int code) {
        outer.transObj.setNeedSync(true);
        outer.transObj.setErrorCode(2);
        outer.manager.dispatchCallback(outer.transObj);
    }
}
