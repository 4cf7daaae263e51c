// Stand-in for the NetEase IM SDK (com.netease.nimlib), not served by any registry this build may use.
package com.netease.nimlib.local;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;

public class ChatRoomMessageImpl extends MessageImpl implements ChatRoomMessage {
}
