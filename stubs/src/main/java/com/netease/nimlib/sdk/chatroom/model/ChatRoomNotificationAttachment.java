// Stand-in for the NetEase IM SDK (com.netease.nimlib), not served by any registry this build may use.
package com.netease.nimlib.sdk.chatroom.model;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import org.json.JSONException;
import org.json.JSONObject;

/** Attachment of the room's own notification messages (member in / out). */
public class ChatRoomNotificationAttachment implements MsgAttachment {
    public enum NotificationType {
        ChatRoomMemberIn(301), ChatRoomMemberExit(302);

        private final int value;

        NotificationType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    private final NotificationType type;
    private final String operator;

    public ChatRoomNotificationAttachment(NotificationType type, String operator) {
        this.type = type;
        this.operator = operator;
    }

    public NotificationType getType() {
        return type;
    }

    public String getOperator() {
        return operator;
    }

    @Override
    public String toJson(boolean send) {
        JSONObject json = new JSONObject();
        try {
            json.put("id", type.getValue());
            json.put("operator", operator);
        } catch (JSONException ignored) {
        }
        return json.toString();
    }
}
