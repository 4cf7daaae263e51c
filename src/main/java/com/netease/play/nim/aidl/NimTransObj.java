/*
 * Bundles the data of one message event so it can be sent through NimCallback.onTransObj. That
 * data covers a batch of messages, recent contacts, pinned sessions and attachment progress, plus
 * a session id, an error code and several flags. Callers fill it with setters, addMessage and the
 * extension methods, and the receiver reads it through getters and helpers that pick the first or
 * all chat-room messages. Setters and getters store and hand out the caller's own list and map
 * references. writeToParcel and the Parcel constructor must handle the same fields in the same
 * order, and each boolean's byte encoding must be mirrored on both sides.
 */
package com.netease.play.nim.aidl;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.AttachmentProgress;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.msg.model.StickTopSessionInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class NimTransObj implements Parcelable {
    /**
     * Passes the message a fresh map with the single entry resultCode rather than adding to its
     * current map, so a call with 404 sets the map {resultCode=404}.
     */
    public static void putResultCode(IMMessage message, int resultCode) {
        Map<String, Object> map = new HashMap<>();
        map.put("resultCode", resultCode);
        message.setLocalExtension(map);
    }

    private int errorCode;
    private ArrayList<IMMessage> messages;
    /**
     * enabled and needSync default to true and travel inverted, so a freshly built object writes 0
     * for both.
     */
    private boolean enabled = true;
    private ArrayList<RecentContact> recentContacts;
    private boolean needSync = true;
    private ArrayList<StickTopSessionInfo> stickTopSessions;
    private ArrayList<AttachmentProgress> progressList;
    private int loadCount;
    private String sessionId;
    private Map<String, Object> localExtension;
    /**
     * Defaults are chatType 2, sendMode 2 and flag 0; isSendMode and isFlag test for 1, so both
     * are false until a parcel supplies 1.
     */
    private int chatType = 2;
    private byte flag = 0;
    /**
     * Kept as a raw int and converted to SessionTypeEnum only in getSessionType.
     */
    private int sessionType;
    private int sendMode = 2;
    private Map<String, String> extras;
    private boolean retryable = true;
    private boolean finished = false;

    public NimTransObj() {}

    /**
     * Looks only at index 0: for the list [plain IMMessage, ChatRoomMessage] it returns null,
     * because the first element is not a ChatRoomMessage.
     */
    public ChatRoomMessage getChatRoomMessage() {
        if (messages != null && messages.size() > 0) {
            IMMessage message = messages.get(0);
            if (message instanceof ChatRoomMessage) {
                return ((ChatRoomMessage) message);
            }
        }
        return null;
    }

    public ArrayList<ChatRoomMessage> getChatRoomMessages() {
        // Returns a new list on each call, in the original order; it is empty when messages is
        // null or holds no chat-room entries.
        ArrayList<ChatRoomMessage> list = new ArrayList<>();
        if (messages != null && messages.size() > 0) {
            for (IMMessage message : messages) {
                if (message instanceof ChatRoomMessage) {
                    list.add((ChatRoomMessage) message);
                }
            }
        }
        return list;
    }

    public RecentContact getFirstRecentContact() {
        RecentContact contact = null;
        if (recentContacts != null && recentContacts.size() > 0) {
            contact = recentContacts.get(0);
        }

        return contact;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public boolean isSendMode() {
        return sendMode == 1;
    }

    public boolean isFinished() {
        return finished;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isNeedSync() {
        return needSync;
    }

    /**
     * Creates the map on first use even when ext is null. A null ext is skipped, so it never
     * removes or overwrites a key. Returns this for chaining.
     */
    public NimTransObj putExtension(String key, Object ext) {
        if (localExtension == null) {
            localExtension = new HashMap<>();
        }

        if (ext != null) {
            localExtension.put(key, ext);
        }

        return this;
    }

    /**
     * Ignores this object's fields and builds a new object from the parcel, as CREATOR does.
     */
    public NimTransObj fromParcel(Parcel source) {
        return new NimTransObj(source);
    }

    public void setChatType(int chatType) {
        this.chatType = chatType;
    }

    public void setProgressList(ArrayList<AttachmentProgress> progressList) {
        this.progressList = progressList;
    }

    public void setRecentContacts(ArrayList<RecentContact> recentContacts) {
        this.recentContacts = recentContacts;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setMessages(ArrayList<IMMessage> messages) {
        this.messages = messages;
    }

    /**
     * ext must not be null, because HashMap.putAll throws NullPointerException on a null map; keys
     * already present are overwritten by ext's values.
     */
    public NimTransObj putAllExtensions(HashMap<String, Object> ext) {
        if (localExtension == null) {
            localExtension = new HashMap<>();
        }
        localExtension.putAll(ext);

        return this;
    }

    /**
     * Creates the list on first use, so getFirstMessage and getChatRoomMessages see the message
     * even if setMessages was never called.
     */
    public void addMessage(IMMessage message) {
        if (messages == null) {
            messages = new ArrayList<>();
        }
        messages.add(message);
    }

    public boolean isRetryable() {
        return retryable;
    }

    public void setNeedSync(boolean needSync) {
        this.needSync = needSync;
    }

    public int getChatType() {
        return chatType;
    }

    public void setLoadCount(int loadCount) {
        this.loadCount = loadCount;
    }

    public ArrayList<AttachmentProgress> getProgressList() {
        return progressList;
    }

    public void setSessionType(int sessionType) {
        this.sessionType = sessionType;
    }

    public void setStickTopSessions(ArrayList<StickTopSessionInfo> stickTopSessions) {
        this.stickTopSessions = stickTopSessions;
    }

    public ArrayList<RecentContact> getRecentContacts() {
        return recentContacts;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getSessionId() {
        return sessionId;
    }

    public Map<String, String> getExtras() {
        return extras;
    }

    public ArrayList<IMMessage> getMessages() {
        return messages;
    }

    public Map<String, Object> getLocalExtension() {
        return localExtension;
    }

    /**
     * Gives the same result as getHeadMessage: element 0, or null when the list is null, empty or
     * starts with a null.
     */
    public IMMessage getFirstMessage() {
        if (messages != null && messages.size() > 0) {
            IMMessage message = messages.get(0);
            if (message instanceof IMMessage) {
                return message;
            }
        }
        return null;
    }

    public IMMessage getHeadMessage() {
        IMMessage message = null;
        if (messages != null && messages.size() > 0) {
            message = messages.get(0);
        }
        return message;
    }

    public boolean isFlag() {
        return flag == 1;
    }

    @NonNull
    @Override
    public String toString() {
        return "id=" + sessionId;
    }

    public int getLoadCount() {
        return loadCount;
    }

    public SessionTypeEnum getSessionType() {
        return SessionTypeEnum.typeOfValue(sessionType);
    }

    public ArrayList<StickTopSessionInfo> getStickTopSessions() {
        return stickTopSessions;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes in the read order of the Parcel constructor: errorCode, needSync, four lists,
        // loadCount, sessionId, localExtension, chatType, flag, sessionType, sendMode, enabled,
        // retryable, finished, extras.
        dest.writeInt(this.errorCode);
        // needSync and enabled are stored inverted: 0 means true
        dest.writeByte((byte) (needSync ? 0 : -1));

        // A list element the parcel cannot write throws here; the error is only printed, the
        // partial list is discarded and written as null, and writing goes on.
        int position = dest.dataPosition();
        try {
            dest.writeList(this.messages);
        } catch (RuntimeException e) {
            e.printStackTrace();
            dest.setDataPosition(position);
            dest.writeList(null);
        }

        // Each later list recovers the same way: rewinding to the saved position drops whatever
        // the failed write produced, and writing null keeps the slot so the reader stays aligned.
        position = dest.dataPosition();
        try {
            dest.writeList(this.recentContacts);
        } catch (RuntimeException e) {
            e.printStackTrace();
            dest.setDataPosition(position);
            dest.writeList(null);
        }

        position = dest.dataPosition();
        try {
            dest.writeList(this.stickTopSessions);
        } catch (RuntimeException e) {
            e.printStackTrace();
            dest.setDataPosition(position);
            dest.writeList(null);
        }
        position = dest.dataPosition();
        try {
            dest.writeList(this.progressList);
        } catch (RuntimeException e) {
            e.printStackTrace();
            dest.setDataPosition(position);
            dest.writeList(null);
        }
        dest.writeInt(this.loadCount);
        dest.writeString(this.sessionId);

        // writeMap can fail in the same way on a value the parcel cannot write, and the map is
        // then sent as null.
        position = dest.dataPosition();
        try {
            dest.writeMap(this.localExtension);
        } catch (RuntimeException e) {
            e.printStackTrace();
            dest.setDataPosition(position);
            dest.writeMap(null);
        }

        dest.writeInt(this.chatType);
        dest.writeByte(this.flag);
        dest.writeInt(this.sessionType);
        dest.writeInt(this.sendMode);

        // enabled uses the inverted 0/-1 encoding like needSync, while retryable and finished use
        // plain 1/0; for enabled=false, retryable=true, finished=false the bytes are -1, 1, 0.
        dest.writeByte((byte) (enabled ? 0 : -1));
        dest.writeByte((byte) (retryable ? 1 : 0));
        dest.writeByte((byte) (finished ? 1 : 0));


        position = dest.dataPosition();
        try {
            dest.writeMap(this.extras);
        } catch (RuntimeException e) {
            e.printStackTrace();
            dest.setDataPosition(position);
            dest.writeMap(null);
        }
    }

    public static final Creator<NimTransObj> CREATOR = new Creator<NimTransObj>() {
        @Override
        public NimTransObj createFromParcel(Parcel source) {
            return new NimTransObj(source);
        }

        @Override
        public NimTransObj[] newArray(int size) {
            return new NimTransObj[size];
        }
    };

    /**
     * Must read in exactly the order writeToParcel wrote; a field added or moved on one side
     * shifts every later read.
     */
    protected NimTransObj(Parcel in) {
        this.errorCode = in.readInt();
        // Any byte other than 0 reads as false, which matches the -1 written for false.
        this.needSync = in.readByte() == 0;
        // Elements are looked up with this class's class loader; a list written as null, including
        // one dropped after a failed write, reads back as null.
        this.messages = in.readArrayList(getClass().getClassLoader());
        this.recentContacts = in.readArrayList(getClass().getClassLoader());
        this.stickTopSessions = in.readArrayList(getClass().getClassLoader());
        this.progressList = in.readArrayList(getClass().getClassLoader());
        this.loadCount = in.readInt();
        this.sessionId = in.readString();
        this.localExtension = in.readHashMap(getClass().getClassLoader());
        this.chatType = in.readInt();
        this.flag = in.readByte();
        this.sessionType = in.readInt();
        this.sendMode = in.readInt();
        this.enabled = in.readByte() == 0;
        // Only a byte of exactly 1 reads as true for retryable and finished, which matches the 1/0
        // that writeToParcel writes.
        this.retryable = in.readByte() == 1;
        this.finished = in.readByte() == 1;
        // extras is read last because writeToParcel writes it last, after the three flag bytes.
        this.extras = in.readHashMap(getClass().getClassLoader());
    }
}
