// Stand-in for the NetEase IM SDK (com.netease.nimlib), not served by any registry this build may use.
package com.netease.nimlib.local;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.ModeCode;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.auth.constant.LoginSyncStatus;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomStatusChangeData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.attachment.AudioAttachment;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.AttachmentProgress;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.msg.model.RevokeMsgNotification;
import com.netease.nimlib.sdk.msg.model.StickTopSessionInfo;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The in-process IM behind NIMClient: one client (the account logged in) and the server side it
 * talks to, both in memory. A P2P message goes to the sender's local history at once and to the
 * receiver's history when the receiver is, or next becomes, the account logged in here. Chat
 * rooms keep their history for everyone who enters. Observers hear events on the main thread.
 */
public final class LocalIm {
    static final int OK = 200;
    static final int LOGIN_REJECTED = 302;
    static final int BAD_ARGUMENT = 414;
    static final int NOT_LOGGED_IN = 1000;
    static final int NOT_IN_ROOM = 13002;

    private static final LocalIm INSTANCE = new LocalIm();

    public static LocalIm get() {
        return INSTANCE;
    }

    /** What one account holds on this device. */
    private static final class Store {
        final LinkedHashMap<String, MessageImpl> messages = new LinkedHashMap<>();
        final LinkedHashMap<String, RecentContactImpl> recents = new LinkedHashMap<>();
        final LinkedHashMap<String, StickTopSessionInfo> stickTop = new LinkedHashMap<>();
    }

    private final Map<String, Store> stores = new HashMap<>();
    private final Map<String, List<MessageImpl>> inbox = new HashMap<>();
    private final Map<String, List<MessageImpl>> rooms = new HashMap<>();
    private final Set<String> enteredRooms = new HashSet<>();
    private final Map<Class<?>, Object> services = new HashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    private StatusCode status = StatusCode.UNLOGIN;
    private ModeCode mode = ModeCode.INIT;
    private String account;
    private MsgAttachmentParser parser;

    private final List<Observer<List<IMMessage>>> receiveObservers = new CopyOnWriteArrayList<>();
    private final List<Observer<CustomNotification>> notificationObservers = new CopyOnWriteArrayList<>();
    private final List<Observer<RevokeMsgNotification>> revokeObservers = new CopyOnWriteArrayList<>();
    private final List<Observer<List<RecentContact>>> recentObservers = new CopyOnWriteArrayList<>();
    private final List<Observer<IMMessage>> statusObservers = new CopyOnWriteArrayList<>();
    private final List<Observer<AttachmentProgress>> progressObservers = new CopyOnWriteArrayList<>();
    private final List<Observer<LoginSyncStatus>> syncObservers = new CopyOnWriteArrayList<>();
    private final List<Observer<List<ChatRoomMessage>>> roomObservers = new CopyOnWriteArrayList<>();
    private final List<Observer<ChatRoomStatusChangeData>> roomStatusObservers = new CopyOnWriteArrayList<>();

    private LocalIm() {
        services.put(AuthService.class, new Auth());
        services.put(AuthServiceObserver.class, (AuthServiceObserver) (o, r) -> register(syncObservers, o, r));
        services.put(MsgService.class, new Msg());
        services.put(MsgServiceObserve.class, new MsgObserve());
        services.put(ChatRoomService.class, new Room());
        services.put(ChatRoomServiceObserver.class, new RoomObserve());
    }

    public void init() {
        // Nothing to load: the state lives as long as the process.
    }

    @SuppressWarnings("unchecked")
    public <T> T service(Class<T> clazz) {
        return (T) services.get(clazz);
    }

    public synchronized StatusCode getStatus() {
        return status;
    }

    public synchronized ModeCode getMode() {
        return mode;
    }

    synchronized String account() {
        return account;
    }

    private static <T> void register(List<T> list, T observer, boolean register) {
        if (observer == null) {
            return;
        }
        if (register) {
            if (!list.contains(observer)) {
                list.add(observer);
            }
        } else {
            list.remove(observer);
        }
    }

    private <T> void emit(List<Observer<T>> list, T event) {
        main.post(() -> {
            for (Observer<T> o : list) {
                o.onEvent(event);
            }
        });
    }

    private static String key(String id, SessionTypeEnum type) {
        return (type == null ? SessionTypeEnum.P2P : type).getValue() + ":" + id;
    }

    private Store store() {
        Store s = stores.get(account);
        if (s == null) {
            s = new Store();
            stores.put(account, s);
        }
        return s;
    }

    private RecentContactImpl recentOf(Store s, String id, SessionTypeEnum type) {
        String k = key(id, type);
        RecentContactImpl r = s.recents.get(k);
        if (r == null) {
            r = new RecentContactImpl(id, type);
            s.recents.put(k, r);
        }
        return r;
    }

    private List<RecentContact> recentChanged(RecentContactImpl r) {
        List<RecentContact> list = new ArrayList<>();
        list.add(r.copy());
        return list;
    }

    /** Takes an incoming message into the local store of the account logged in. */
    private void receive(MessageImpl msg) {
        Store s = store();
        s.messages.put(msg.uuid, msg);
        RecentContactImpl r = recentOf(s, msg.sessionId, msg.sessionType);
        r.take(msg);
        if (msg.config == null || msg.config.enableUnreadCount) {
            r.unreadCount++;
        }
        List<IMMessage> list = new ArrayList<>();
        list.add(msg);
        emit(receiveObservers, list);
        emit(recentObservers, recentChanged(r));
    }

    private MsgAttachment received(MsgAttachment a) {
        if (a instanceof FileAttachment) {
            FileAttachment f = (FileAttachment) a;
            FileAttachment copy = a instanceof ImageAttachment ? new ImageAttachment()
                    : a instanceof AudioAttachment ? new AudioAttachment() : new FileAttachment();
            copy.setUrl(f.getUrl());
            copy.setMd5(f.getMd5());
            copy.setSize(f.getSize());
            copy.setDisplayName(f.getDisplayName());
            if (a instanceof ImageAttachment) {
                ((ImageAttachment) copy).setWidth(((ImageAttachment) a).getWidth());
                ((ImageAttachment) copy).setHeight(((ImageAttachment) a).getHeight());
            } else if (a instanceof AudioAttachment) {
                ((AudioAttachment) copy).setDuration(((AudioAttachment) a).getDuration());
            }
            return copy;
        }
        if (a != null && parser != null) {
            MsgAttachment parsed = parser.parse(a.toJson(true));
            return parsed != null ? parsed : a;
        }
        return a;
    }

    /** "Uploads" a file attachment: the file stays where it is and its uri becomes the url. */
    private boolean upload(MessageImpl msg) {
        if (!(msg.attachment instanceof FileAttachment)) {
            return true;
        }
        FileAttachment f = (FileAttachment) msg.attachment;
        if (f.getUrl() == null || f.getUrl().isEmpty()) {
            if (f.getPath() == null || !new File(f.getPath()).exists()) {
                msg.attachStatus = AttachStatusEnum.fail;
                return false;
            }
            File file = new File(f.getPath());
            f.setUrl(Uri.fromFile(file).toString());
            emit(progressObservers, new AttachmentProgress(msg.uuid, file.length(), file.length()));
        }
        msg.attachStatus = AttachStatusEnum.transferred;
        return true;
    }

    private List<IMMessage> query(List<MessageImpl> source, IMMessage anchor, long toTime,
                                  QueryDirectionEnum direction, int limit, boolean asc) {
        List<MessageImpl> hits = new ArrayList<>();
        for (MessageImpl m : source) {
            if (anchor != null && (!m.sessionId.equals(anchor.getSessionId()) || m.sessionType != anchor.getSessionType()
                    || m.uuid.equals(anchor.getUuid()))) {
                continue;
            }
            boolean old = direction == QueryDirectionEnum.QUERY_OLD;
            long t = anchor != null ? anchor.getTime() : toTime;
            if (old ? m.time > t || (anchor != null && toTime > 0 && m.time < toTime)
                    : m.time < t || (anchor != null && toTime > 0 && m.time > toTime)) {
                continue;
            }
            hits.add(m);
        }
        Comparator<MessageImpl> byTime = (a, b) -> Long.compare(a.time, b.time);
        // the nearest ones to the anchor are taken first
        hits.sort(direction == QueryDirectionEnum.QUERY_OLD ? byTime.reversed() : byTime);
        if (limit > 0 && hits.size() > limit) {
            hits = new ArrayList<>(hits.subList(0, limit));
        }
        hits.sort(asc ? byTime : byTime.reversed());
        return new ArrayList<>(hits);
    }

    private final class Auth implements AuthService {
        @Override
        public AbortableFuture<LoginInfo> login(LoginInfo info) {
            synchronized (LocalIm.this) {
                // Any non-empty account and token is accepted here without asking a server, unlike
                // the NetEase IM SDK, whose login checks them with its server and fails on a wrong
                // token.
                if (info == null || isEmpty(info.getAccount()) || isEmpty(info.getToken())) {
                    return Future.failed(LOGIN_REJECTED);
                }
                account = info.getAccount();
                status = StatusCode.LOGINED;
                mode = ModeCode.IM;
                emit(syncObservers, LoginSyncStatus.BEGIN_SYNC);
                List<MessageImpl> pending = inbox.remove(account);
                if (pending != null) {
                    for (MessageImpl m : pending) {
                        receive(m);
                    }
                }
                emit(syncObservers, LoginSyncStatus.SYNC_COMPLETED);
                return Future.success(info);
            }
        }

        @Override
        public void logout() {
            synchronized (LocalIm.this) {
                account = null;
                status = StatusCode.UNLOGIN;
                mode = ModeCode.INIT;
                enteredRooms.clear();
            }
        }
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private final class Msg implements MsgService {
        @Override
        public InvocationFuture<Void> sendMessage(IMMessage message, boolean resend) {
            synchronized (LocalIm.this) {
                if (!(message instanceof MessageImpl) || isEmpty(message.getSessionId())) {
                    return Future.failed(BAD_ARGUMENT);
                }
                MessageImpl msg = (MessageImpl) message;
                if (status != StatusCode.LOGINED) {
                    msg.status = MsgStatusEnum.fail;
                    return Future.failed(NOT_LOGGED_IN);
                }
                msg.fromAccount = account;
                msg.direct = MsgDirectionEnum.Out;
                Store s = store();
                s.messages.put(msg.uuid, msg);
                if (!upload(msg)) {
                    msg.status = MsgStatusEnum.fail;
                    emit(statusObservers, msg);
                    return Future.failed(BAD_ARGUMENT);
                }
                msg.status = MsgStatusEnum.success;
                RecentContactImpl r = recentOf(s, msg.sessionId, msg.sessionType);
                r.take(msg);
                emit(statusObservers, msg);
                emit(recentObservers, recentChanged(r));
                String receiver = msg.sessionId;
                if (msg.sessionType == SessionTypeEnum.P2P && !receiver.equals(account)) {
                    List<MessageImpl> box = inbox.get(receiver);
                    if (box == null) {
                        box = new ArrayList<>();
                        inbox.put(receiver, box);
                    }
                    box.add(msg.copyFor(receiver, received(msg.attachment)));
                }
                return Future.success(null);
            }
        }

        @Override
        public InvocationFuture<Void> sendMessageReceipt(String sessionId, IMMessage message) {
            synchronized (LocalIm.this) {
                if (status != StatusCode.LOGINED) {
                    return Future.failed(NOT_LOGGED_IN);
                }
                Store peer = message == null ? null : stores.get(sessionId);
                if (peer != null) {
                    MessageImpl sent = peer.messages.get(message.getUuid());
                    if (sent != null) {
                        sent.status = MsgStatusEnum.read;
                    }
                }
                return Future.success(null);
            }
        }

        @Override
        public InvocationFuture<Void> revokeMessage(IMMessage message) {
            synchronized (LocalIm.this) {
                if (status != StatusCode.LOGINED) {
                    return Future.failed(NOT_LOGGED_IN);
                }
                // The message is only removed from the sender's store, the peer's store and the
                // peer's inbox, and no revoke notification reaches revokeObservers, unlike the
                // NetEase IM SDK, where the other side hears a revoke notification through
                // observeRevokeMessage.
                if (message == null || !message.getFromAccount().equals(account)) {
                    return Future.failed(BAD_ARGUMENT);
                }
                store().messages.remove(message.getUuid());
                String peer = message.getSessionId();
                List<MessageImpl> box = inbox.get(peer);
                if (box != null) {
                    box.removeIf(m -> m.uuid.equals(message.getUuid()));
                }
                Store peerStore = stores.get(peer);
                if (peerStore != null) {
                    peerStore.messages.remove(message.getUuid());
                }
                return Future.success(null);
            }
        }

        @Override
        public InvocationFuture<Void> saveMessageToLocalEx(IMMessage message, boolean notify, long time) {
            synchronized (LocalIm.this) {
                if (!(message instanceof MessageImpl) || account == null) {
                    return Future.failed(account == null ? NOT_LOGGED_IN : BAD_ARGUMENT);
                }
                MessageImpl msg = (MessageImpl) message;
                msg.time = time;
                Store s = store();
                s.messages.put(msg.uuid, msg);
                RecentContactImpl r = recentOf(s, msg.sessionId, msg.sessionType);
                r.take(msg);
                if (notify) {
                    List<IMMessage> list = new ArrayList<>();
                    list.add(msg);
                    emit(receiveObservers, list);
                }
                emit(recentObservers, recentChanged(r));
                return Future.success(null);
            }
        }

        @Override
        public void updateIMMessage(IMMessage message) {
            synchronized (LocalIm.this) {
                if (message instanceof MessageImpl && account != null && store().messages.containsKey(message.getUuid())) {
                    store().messages.put(message.getUuid(), (MessageImpl) message);
                }
            }
        }

        @Override
        public void updateIMMessageStatus(IMMessage message) {
            synchronized (LocalIm.this) {
                MessageImpl stored = message == null || account == null ? null : store().messages.get(message.getUuid());
                if (stored != null) {
                    stored.status = message.getStatus();
                    stored.attachStatus = message.getAttachStatus();
                }
            }
        }

        @Override
        public AbortableFuture<Void> downloadAttachment(IMMessage message, boolean thumb) {
            synchronized (LocalIm.this) {
                if (message == null || !(message.getAttachment() instanceof FileAttachment)) {
                    return Future.failed(BAD_ARGUMENT);
                }
                FileAttachment f = (FileAttachment) message.getAttachment();
                File file = f.getPath() != null ? new File(f.getPath()) : null;
                if (file == null || !file.exists()) {
                    Uri uri = f.getUrl() == null ? null : Uri.parse(f.getUrl());
                    file = uri != null && "file".equals(uri.getScheme()) ? new File(uri.getPath()) : null;
                }
                if (file == null || !file.exists()) {
                    message.setAttachStatus(AttachStatusEnum.fail);
                    emit(statusObservers, message);
                    return Future.failed(BAD_ARGUMENT);
                }
                f.setPath(file.getPath());
                message.setAttachStatus(AttachStatusEnum.transferred);
                emit(progressObservers, new AttachmentProgress(message.getUuid(), file.length(), file.length()));
                emit(statusObservers, message);
                return Future.success(null);
            }
        }

        @Override
        public void deleteChattingHistory(IMMessage message) {
            synchronized (LocalIm.this) {
                if (message != null && account != null) {
                    store().messages.remove(message.getUuid());
                }
            }
        }

        @Override
        public void clearChattingHistory(String id, SessionTypeEnum type) {
            synchronized (LocalIm.this) {
                if (account != null) {
                    store().messages.values().removeIf(m -> m.sessionId.equals(id) && m.sessionType == type);
                }
            }
        }

        @Override
        public void clearUnreadCount(String id, SessionTypeEnum type) {
            synchronized (LocalIm.this) {
                RecentContactImpl r = account == null ? null : store().recents.get(key(id, type));
                if (r != null && r.unreadCount != 0) {
                    r.unreadCount = 0;
                    emit(recentObservers, recentChanged(r));
                }
            }
        }

        @Override
        public void clearAllUnreadCount() {
            synchronized (LocalIm.this) {
                if (account == null) {
                    return;
                }
                List<RecentContact> changed = new ArrayList<>();
                for (RecentContactImpl r : store().recents.values()) {
                    if (r.unreadCount != 0) {
                        r.unreadCount = 0;
                        changed.add(r.copy());
                    }
                }
                if (!changed.isEmpty()) {
                    emit(recentObservers, changed);
                }
            }
        }

        @Override
        public int getTotalUnreadCount() {
            synchronized (LocalIm.this) {
                int total = 0;
                if (account != null) {
                    for (RecentContactImpl r : store().recents.values()) {
                        total += r.unreadCount;
                    }
                }
                return total;
            }
        }

        @Override
        public List<IMMessage> queryMessageListByUuidBlock(List<String> uuids) {
            synchronized (LocalIm.this) {
                List<IMMessage> list = new ArrayList<>();
                if (account != null && uuids != null) {
                    for (String uuid : uuids) {
                        MessageImpl m = store().messages.get(uuid);
                        if (m != null) {
                            list.add(m);
                        }
                    }
                }
                return list;
            }
        }

        @Override
        public InvocationFuture<List<IMMessage>> queryMessageListExTime(IMMessage anchor, long toTime, QueryDirectionEnum direction, int limit) {
            synchronized (LocalIm.this) {
                if (anchor == null) {
                    return Future.failed(BAD_ARGUMENT);
                }
                if (account == null) {
                    return Future.failed(NOT_LOGGED_IN);
                }
                return Future.success(query(new ArrayList<>(store().messages.values()), anchor, toTime, direction, limit, true));
            }
        }

        @Override
        public List<IMMessage> queryMessageListExBlock(IMMessage anchor, QueryDirectionEnum direction, int limit, boolean asc) {
            synchronized (LocalIm.this) {
                if (anchor == null || account == null) {
                    return new ArrayList<>();
                }
                return query(new ArrayList<>(store().messages.values()), anchor, 0, direction, limit, asc);
            }
        }

        @Override
        public RecentContact queryRecentContact(String id, SessionTypeEnum type) {
            synchronized (LocalIm.this) {
                RecentContactImpl r = account == null ? null : store().recents.get(key(id, type));
                return r == null ? null : r.copy();
            }
        }

        @Override
        public InvocationFuture<List<RecentContact>> queryRecentContacts() {
            synchronized (LocalIm.this) {
                if (account == null) {
                    return Future.failed(NOT_LOGGED_IN);
                }
                return Future.success(queryRecentContactsBlock());
            }
        }

        @Override
        public List<RecentContact> queryRecentContactsBlock() {
            return queryRecentContactsBlock(0);
        }

        @Override
        public List<RecentContact> queryRecentContactsBlock(int limit) {
            synchronized (LocalIm.this) {
                List<RecentContact> list = new ArrayList<>();
                if (account == null) {
                    return list;
                }
                for (RecentContactImpl r : store().recents.values()) {
                    list.add(r.copy());
                }
                list.sort((a, b) -> Long.compare(b.getTime(), a.getTime()));
                return limit > 0 && list.size() > limit ? new ArrayList<>(list.subList(0, limit)) : list;
            }
        }

        @Override
        public RecentContact createEmptyRecentContact(String id, SessionTypeEnum type, long tag, long time, boolean saveToDB) {
            synchronized (LocalIm.this) {
                RecentContactImpl r = new RecentContactImpl(id, type);
                r.tag = tag;
                r.time = time;
                if (saveToDB && account != null && !store().recents.containsKey(key(id, type))) {
                    store().recents.put(key(id, type), r);
                    emit(recentObservers, recentChanged(r));
                }
                return r.copy();
            }
        }

        @Override
        public void updateRecent(RecentContact recent) {
            synchronized (LocalIm.this) {
                RecentContactImpl r = recent == null || account == null ? null
                        : store().recents.get(key(recent.getContactId(), recent.getSessionType()));
                if (r != null) {
                    r.tag = recent.getTag();
                    r.extension = recent.getExtension();
                    r.msgStatus = recent.getMsgStatus();
                }
            }
        }

        @Override
        public void updateRecentByMessage(IMMessage message, boolean notify) {
            synchronized (LocalIm.this) {
                if (message == null || account == null) {
                    return;
                }
                RecentContactImpl r = recentOf(store(), message.getSessionId(), message.getSessionType());
                r.take(message);
                if (notify) {
                    emit(recentObservers, recentChanged(r));
                }
            }
        }

        @Override
        public void deleteRecentContact(RecentContact recent) {
            if (recent != null) {
                deleteRecentContact2(recent.getContactId(), recent.getSessionType());
            }
        }

        @Override
        public void deleteRecentContact2(String id, SessionTypeEnum type) {
            synchronized (LocalIm.this) {
                if (account != null) {
                    store().recents.remove(key(id, type));
                }
            }
        }

        @Override
        public InvocationFuture<StickTopSessionInfo> addStickTopSession(String id, SessionTypeEnum type, String ext) {
            synchronized (LocalIm.this) {
                if (account == null) {
                    return Future.failed(NOT_LOGGED_IN);
                }
                long now = System.currentTimeMillis();
                StickTopSessionInfo old = store().stickTop.get(key(id, type));
                StickTopSessionInfo info = new StickTopSessionInfo(id, type, ext, old != null ? old.getCreateTime() : now, now);
                store().stickTop.put(key(id, type), info);
                return Future.success(info);
            }
        }

        @Override
        public InvocationFuture<Void> removeStickTopSession(String id, SessionTypeEnum type, String ext) {
            synchronized (LocalIm.this) {
                if (account == null) {
                    return Future.failed(NOT_LOGGED_IN);
                }
                store().stickTop.remove(key(id, type));
                return Future.success(null);
            }
        }

        @Override
        public List<StickTopSessionInfo> queryStickTopSessionBlock() {
            synchronized (LocalIm.this) {
                return account == null ? new ArrayList<>() : new ArrayList<>(store().stickTop.values());
            }
        }

        @Override
        public void registerCustomAttachmentParser(MsgAttachmentParser p) {
            synchronized (LocalIm.this) {
                parser = p;
            }
        }
    }

    private final class MsgObserve implements MsgServiceObserve {
        @Override
        public void observeReceiveMessage(Observer<List<IMMessage>> observer, boolean r) {
            register(receiveObservers, observer, r);
        }

        @Override
        public void observeCustomNotification(Observer<CustomNotification> observer, boolean r) {
            register(notificationObservers, observer, r);
        }

        @Override
        public void observeRevokeMessage(Observer<RevokeMsgNotification> observer, boolean r) {
            register(revokeObservers, observer, r);
        }

        @Override
        public void observeRecentContact(Observer<List<RecentContact>> observer, boolean r) {
            register(recentObservers, observer, r);
        }

        @Override
        public void observeMsgStatus(Observer<IMMessage> observer, boolean r) {
            register(statusObservers, observer, r);
        }

        @Override
        public void observeAttachmentProgress(Observer<AttachmentProgress> observer, boolean r) {
            register(progressObservers, observer, r);
        }
    }

    /**
     * The server side's notice into a chat room (its remote extension carries the notice, as the
     * server's own messages do): kept in the room's history and heard here when this client is in
     * the room.
     */
    public void postRoomNotice(String roomId, Map<String, Object> extension) {
        postRoomMessage(roomId, null, "", extension);
    }

    /** A member's text the server sends into a chat room (its sender, text and remote extension), delivered as a notice is. */
    public void postRoomMessage(String roomId, String fromAccount, String content, Map<String, Object> extension) {
        ChatRoomMessageImpl msg = new ChatRoomMessageImpl();
        msg.fromAccount = fromAccount;
        msg.content = content;
        msg.sessionId = roomId;
        msg.sessionType = SessionTypeEnum.ChatRoom;
        msg.msgType = MsgTypeEnum.custom;
        msg.status = MsgStatusEnum.success;
        msg.direct = MsgDirectionEnum.In;
        msg.remoteExtension = extension;
        boolean inRoom;
        synchronized (this) {
            if (!rooms.containsKey(roomId)) {
                rooms.put(roomId, new ArrayList<>());
            }
            rooms.get(roomId).add(msg);
            inRoom = enteredRooms.contains(roomId);
        }
        if (inRoom) {
            emit(roomObservers, Collections.<ChatRoomMessage>singletonList(msg));
        }
    }

    private final class Room implements ChatRoomService {
        @Override
        public AbortableFuture<EnterChatRoomResultData> enterChatRoomEx(EnterChatRoomData data, int retryCount) {
            synchronized (LocalIm.this) {
                if (data == null || isEmpty(data.getRoomId())) {
                    return Future.failed(BAD_ARGUMENT);
                }
                if (status != StatusCode.LOGINED && !data.isIndependentMode()) {
                    return Future.failed(NOT_LOGGED_IN);
                }
                if (status != StatusCode.LOGINED) {
                    mode = ModeCode.INDEPENDENT;
                }
                if (!rooms.containsKey(data.getRoomId())) {
                    rooms.put(data.getRoomId(), new ArrayList<>());
                }
                enteredRooms.add(data.getRoomId());
                emit(roomStatusObservers, new ChatRoomStatusChangeData(data.getRoomId(), StatusCode.LOGINED));
                return Future.success(new EnterChatRoomResultData(data.getRoomId()));
            }
        }

        @Override
        public void exitChatRoom(String roomId) {
            synchronized (LocalIm.this) {
                enteredRooms.remove(roomId);
                if (enteredRooms.isEmpty() && mode == ModeCode.INDEPENDENT) {
                    mode = ModeCode.INIT;
                }
            }
        }

        @Override
        public InvocationFuture<Void> sendMessage(ChatRoomMessage message, boolean resend) {
            synchronized (LocalIm.this) {
                if (!(message instanceof MessageImpl)) {
                    return Future.failed(BAD_ARGUMENT);
                }
                MessageImpl msg = (MessageImpl) message;
                if (!enteredRooms.contains(msg.sessionId)) {
                    msg.status = MsgStatusEnum.fail;
                    return Future.failed(NOT_IN_ROOM);
                }
                msg.status = MsgStatusEnum.success;
                rooms.get(msg.sessionId).add(msg);
                return Future.success(null);
            }
        }

        @Override
        public InvocationFuture<List<ChatRoomMessage>> pullMessageHistoryEx(String roomId, long startTime, int limit, QueryDirectionEnum direction) {
            return pullMessageHistoryExType(roomId, startTime, limit, direction, null);
        }

        @Override
        public InvocationFuture<List<ChatRoomMessage>> pullMessageHistoryExType(String roomId, long startTime, int limit,
                                                                              QueryDirectionEnum direction, MsgTypeEnum[] types) {
            synchronized (LocalIm.this) {
                if (!enteredRooms.contains(roomId)) {
                    return Future.failed(NOT_IN_ROOM);
                }
                List<MessageImpl> source = new ArrayList<>();
                List<MsgTypeEnum> wanted = types == null ? null : Arrays.asList(types);
                for (MessageImpl m : rooms.get(roomId)) {
                    if (wanted == null || wanted.contains(m.msgType)) {
                        source.add(m);
                    }
                }
                List<ChatRoomMessage> list = new ArrayList<>();
                boolean old = direction == QueryDirectionEnum.QUERY_OLD;
                for (IMMessage m : query(source, null, startTime, direction, limit, !old)) {
                    list.add((ChatRoomMessage) m);
                }
                return Future.success(list);
            }
        }
    }

    private final class RoomObserve implements ChatRoomServiceObserver {
        @Override
        public void observeReceiveMessage(Observer<List<ChatRoomMessage>> observer, boolean r) {
            register(roomObservers, observer, r);
        }

        @Override
        public void observeOnlineStatus(Observer<ChatRoomStatusChangeData> observer, boolean r) {
            register(roomStatusObservers, observer, r);
        }
    }
}
