/*
 * Bridges the NIM instant-messaging SDK to a set of registered remote callbacks, each keyed by a
 * pid, and handles login, chat-room entry and exit, and private messaging. Public entry points
 * re-post themselves to the main handler when called off the main thread, so state such as the
 * room-id stack and the enter-room future is touched from the main looper. Token fetching, SDK
 * login and retries run as Runnables on a dedicated worker HandlerThread and report back through
 * LoginCallback lists that are flushed once per run. SDK observer events and request results are
 * wrapped in NimTransObj or notification parcels and fanned out to every registered callback. The
 * shared MiddleToken is written by both the login task and the standalone token task and read when
 * building chat-room entry data.
 */
package com.netease.cloudmusic.nim;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;

import androidx.annotation.MainThread;
import androidx.annotation.WorkerThread;

import com.alibaba.fastjson.JSONObject;
import com.netease.cloudmusic.common.AppContext;
import com.netease.cloudmusic.common.ServiceLocator2;
import com.netease.cloudmusic.core.ISession;
import com.netease.cloudmusic.core.statistic.IStatistic;
import com.netease.cloudmusic.log.Logger2;
import com.netease.cloudmusic.network.exception.ServiceException;
import com.netease.cloudmusic.utils.IoUtils;
import com.netease.cloudmusic.utils.ValueUtils;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.ModeCode;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomIndependentCallback;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomStatusChangeData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.msg.model.RevokeMsgNotification;
import com.netease.play.nim.aidl.NimCallback;
import com.netease.play.nim.aidl.NimNotification;
import com.netease.play.nim.aidl.NimRevokeMsgNotification;
import com.netease.play.nim.aidl.NimTransObj;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EmptyStackException;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Process-wide singleton; construction starts the worker thread and schedules SDK initialisation,
 * so getInstance must not be first called outside the main process.
 */
class NimManager2 {

    /**
     * Holder idiom: the JVM initialises this nested class, and so builds the instance, only on the
     * first getInstance call, and class initialisation is serialised by the runtime.
     */
    private static class InstanceHolder {
        private static final NimManager2 instance = new NimManager2();
    }

    static NimManager2 getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Shared between LoginTask, AloneTokenTask and prepareEnterRoom; each task sets it to null
     * before fetching, so a failed fetch leaves it null and getAccId and getToken then return
     * empty strings.
     */
    private MiddleToken token = null;

    /**
     * Only the most recent enter request is held here; realEnterChatroom aborts the previous one
     * before replacing it.
     */
    private AbortableFuture<EnterChatRoomResultData> enterRoomFuture;
    /**
     * Set by enterRoom and cleared by exitRoom; while non-null, its chat type tags the extra error
     * logs written by the observers and by dispatchCallback.
     */
    private NimTransObj enterRoomObj = null;

    // 登录超时
    private Runnable loginTimeoutTask = new Runnable() {
        // Fires 20 seconds after setLoginTimeout(true) unless finishLogin cancels it first. It
        // only clears the running flag, so the next loginNim posts the same task again with its
        // pending callbacks kept; it neither aborts loginFuture nor notifies callbacks.
        @Override
        public void run() {
            statBi("step", "login_timeout");
            if (loginTask != null) {
                loginTask.running.set(false);
            }
        }
    };
    /**
     * Created lazily by loginNim and then reused. It keeps the bizType it was created with, so
     * later loginNim calls with a different type only add callbacks to it.
     */
    private LoginTask loginTask;

    /**
     * Dispatches incoming chat-room messages. The whole batch is filed under the session id of its
     * first message; a null or empty batch leaves roomId null and nothing is dispatched.
     */
    private Observer<List<ChatRoomMessage>> roomMessageObserver = new Observer<List<ChatRoomMessage>>() {
        @Override
        public void onEvent(List<ChatRoomMessage> messages) {
            String roomId = null;
            if (messages != null && messages.size() > 0) {
                roomId = messages.get(0).getSessionId();
                for(int i = 0;i < messages.size();i++){
                    Logger2.f("NimManagerTag", "roomMsg: roomId:" + messages.get(i).getSessionId() +", type:" + messages.get(i).getMsgType()+", content:" +messages.get(i).getContent());
                }
                if (enterRoomObj != null) {
                    NimLog.Companion.logError("roomId = " + roomId + ", type = " + messages.get(0).getMsgType()
                            + ", content = " + messages.get(0).getContent(), enterRoomObj.getChatType());
                }
            }

            if (enterRoomObj != null) {
                NimLog.Companion.logError("roomId = " + roomId, enterRoomObj.getChatType());
            }

            // Messages are copied into a fresh ArrayList because NimTransObj stores an ArrayList,
            // and the object is tagged with code 3; the other observers use 4, 8 and 12.
            if (roomId != null) {
                NimTransObj roomMsgObj = new NimTransObj();
                roomMsgObj.setSessionId(roomId);
                roomMsgObj.setErrorCode(3);
                ArrayList<IMMessage> parcelable = new ArrayList<>();
                parcelable.addAll(messages);
                roomMsgObj.setMessages(parcelable);
                roomMsgObj.setSessionId(roomId);
                dispatchCallback(roomMsgObj);
            }
        }
    };

    /**
     * Also reached from dispatchP2pMessages. The list is cast rather than copied, and receivers
     * get it tagged with code 4 before each message is logged.
     */
    private Observer<List<IMMessage>> p2pMessageObserver = new Observer<List<IMMessage>>() {
        @Override
        public void onEvent(List<IMMessage> imMessages) {
            NimTransObj transObj = new NimTransObj();
            transObj.setErrorCode(4);
            transObj.setMessages((ArrayList<IMMessage>) imMessages);
            dispatchCallback(transObj);
            for(int i = 0;i < imMessages.size();i++){
                Logger2.f("NimManagerTag", "p2pMsg: roomId:" + imMessages.get(i).getSessionId() +", type:" + imMessages.get(i).getMsgType()+", content: " +imMessages.get(i).getContent());
            }
        }
    };

    /**
     * Sends each custom notification straight to every callback rather than through
     * dispatchCallback. A RemoteException from one receiver is printed and the loop goes on to the
     * rest.
     */
    private Observer<CustomNotification> customNotificationObserver = new Observer<CustomNotification>() {
        @Override
        public void onEvent(CustomNotification customNotification) {
            NimNotification nimNotification = new NimNotification();
            nimNotification.setNotification(customNotification);
            Collection<NimCallback> values = callbacks.values();
            for (NimCallback cb : values) {
                try {
                    cb.onNotification(nimNotification);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Same fan-out as the custom notification observer, wrapping the revoke event in its own
     * parcel type and calling onRevokeMessage.
     */
    private Observer<RevokeMsgNotification> revokeMessageObserver = new Observer<RevokeMsgNotification>() {
        @Override
        public void onEvent(RevokeMsgNotification revokeMsgNotification) {
            NimRevokeMsgNotification nimRevokeMsgNotification = new NimRevokeMsgNotification();
            nimRevokeMsgNotification.setNotification(revokeMsgNotification);

            Collection<NimCallback> values = callbacks.values();
            for (NimCallback cb : values) {
                try {
                    cb.onRevokeMessage(nimRevokeMsgNotification);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Copies the changed contacts into a new list tagged with code 8 and sends it to every
     * callback with the same per-callback RemoteException handling.
     */
    private Observer<List<RecentContact>> recentContactObserver = new Observer<List<RecentContact>>() {
        @Override
        public void onEvent(List<RecentContact> recentContacts) {
            NimTransObj transObj = new NimTransObj();
            transObj.setErrorCode(8);
            transObj.setRecentContacts(new ArrayList<RecentContact>(recentContacts));

            Collection<NimCallback> values = callbacks.values();
            for (NimCallback cb : values) {
                try {
                    cb.onTransObj(transObj);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Each status change of a single message is wrapped as a one-message object tagged with code
     * 12 and sent to every callback.
     */
    private Observer<IMMessage> messageStatusObserver = new Observer<IMMessage>() {
        @Override
        public void onEvent(IMMessage imMessage) {
            NimTransObj transObj = new NimTransObj();
            transObj.setErrorCode(12);
            transObj.addMessage(imMessage);

            Collection<NimCallback> values = callbacks.values();
            for (NimCallback cb : values) {
                try {
                    cb.onTransObj(transObj);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Only records the room id and the new status value in statistics; nothing is forwarded to
     * callbacks.
     */
    private Observer<ChatRoomStatusChangeData> onlineStatusObserver = new Observer<ChatRoomStatusChangeData>() {

        private static final long serialVersionUID = 2666814820415190939L;

        @Override
        public void onEvent(ChatRoomStatusChangeData chatRoomStatusChangeData) {
            statBi("step", "onlineStatusChange", "roomId", chatRoomStatusChangeData.roomId,
                    "status", chatRoomStatusChangeData.status.getValue());
        }
    };

    /**
     * Keyed by pid, so registering twice with one pid replaces the older callback. A
     * ConcurrentHashMap lets observer threads iterate it while callbacks are added or removed.
     */
    private Map<Integer, NimCallback> callbacks = new ConcurrentHashMap<>();

    /**
     * Runs LoginTask and AloneTokenTask one at a time; blocking token fetches and retry sleeps
     * happen here, not on the main thread.
     */
    private HandlerThread loginThread = new HandlerThread("loginNim");
    Handler workHandler;
    Handler mainHandler;
    /**
     * Holds the ids of entered rooms with the newest on top; exitRoom removes by value, so rooms
     * can be left in any order.
     */
    Stack<String> roomIds;

    /**
     * Runs once from the constructor on the main looper. It refuses to start in a secondary
     * process, then initialises the SDK and registers seven observers, passing true to each
     * register call.
     */
    @MainThread
    private void initNim() {
        // 只允许在主进程访问NimManager
        if (!AppContext.getInstance().isMainProcess()) {
            throw new IllegalStateException("cannot access NimManager outside main process");
        }

        Logger2.e("nimTag", "initNimSDK");
        NIMClient.initSDK();

        NIMClient.getService(ChatRoomServiceObserver.class).observeReceiveMessage(roomMessageObserver, true);
        NIMClient.getService(ChatRoomServiceObserver.class).observeOnlineStatus(onlineStatusObserver, true);

        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(p2pMessageObserver, true);
        NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(customNotificationObserver, true);
        NIMClient.getService(MsgServiceObserve.class).observeRevokeMessage(revokeMessageObserver, true);
        NIMClient.getService(MsgServiceObserve.class).observeRecentContact(recentContactObserver, true);
        NIMClient.getService(MsgServiceObserve.class).observeMsgStatus(messageStatusObserver, true);
    }

    /**
     * Arguments are passed through as alternating keys and values, e.g. statBi("step", "logout")
     * logs step=logout under nimBi. When no IStatistic service is registered, the logcat line is
     * skipped too.
     */
    final void statBi(Object... objects) {
        IStatistic statistic = ServiceLocator2.getService(IStatistic.class);
        if (statistic != null) {
            statistic.logDevBI("nimBi", objects);
            Logger2.e("nimBilogcat", NimLogUtil.format(objects));
        }
    }

    /**
     * Unlike statBi, this writes a whole JSON object under the given event name and writes no
     * logcat line.
     */
    private void statJson(String event, JSONObject param) {
        IStatistic statistic = ServiceLocator2.getService(IStatistic.class);
        if (statistic != null) {
            statistic.logJSON(event, param);
        }
    }

    /**
     * 登录nim
     *
     * @param callback 回调
     * @param bizType  类型
     */
    private void loginNim(final LoginCallback callback, final int bizType) {
        // isMainThread returns true when the caller is not on the main looper, so this branch
        // moves the whole call onto the main thread and the body below always runs there.
        if (isMainThread()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    NimManager2.this.loginNim(callback, bizType);
                }
            });
            return;
        }

        Logger2.e("nimTag", "call loginNim. ");
        // isUserChanged may call logout, so login is re-queued on the main handler to run after
        // the logout rather than reusing the old session.
        if (isUserChanged(bizType)) {
            statBi("step", "user Changed");
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    NimManager2.this.loginNim(callback, bizType);
                }
            });
            return;
        }
        // loginTask may still be null here, so the log records "notExist" instead of calling
        // isRunning.
        statBi("step", "loginNim", "status", NIMClient.getStatus().getValue(), "loginTask", loginTask != null ? loginTask.isRunning() : "notExist");
        Logger2.e("nimTag", "login status: " + NIMClient.getStatus());
        // 如果未登录
        if (NIMClient.getStatus() != StatusCode.LOGINED) {
            // 没正在登录，或者超时，就重新登录
            if (loginTask == null) {
                // Only one task exists, so concurrent callers share one login attempt and all
                // their callbacks are answered by its single finishLogin.
                loginTask = new LoginTask(bizType);
            }

            if (callback != null) {
                loginTask.addCallback(callback);
            }

            // Posting again while running would start a second doLogin on the same pending list;
            // the running flag stops this until finishLogin or the timeout clears it.
            if (!loginTask.isRunning()) {
                workHandler.post(loginTask);
            }
        } else {
            // Already logged in: the caller is answered at once with true and no task is touched.
            if (callback != null) {
                callback.onResult(true);
            }
        }
    }

    /**
     * Like loginNim, this re-posts itself so the body runs on the main thread.
     */
    private void logout() {
        if (isMainThread()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    NimManager2.this.logout();
                }
            });
            return;
        }

        statBi("step", "logout");
        Logger2.e("nimTag", "logout");
        // Listeners are told about the logout before the cached login info is removed, so they can
        // still read it during the notification.
        NimLoginCache.notifyLogout();
        NimLoginCache.clearCache();
        // Clearing the flag lets the next loginNim post the task again; any SDK login in progress
        // is not aborted here.
        if (loginTask != null) {
            loginTask.running.set(false);
        }
        // Cancels a pending timeout so it cannot fire after the logout.
        setLoginTimeout(false);
        NIMClient.getService(AuthService.class).logout();
    }

    private boolean isMainThread() {
        // res is true when the current looper is not the main looper, and that value is what
        // callers receive; the log prints its negation.
        boolean res = Looper.myLooper() != Looper.getMainLooper();
        Logger2.e("nimTag", "isMainThread = " + !res);
        return res;
    }

    /**
     * Returns the top of the room stack, i.e. the most recently entered room still present; an
     * empty stack gives null instead of an exception.
     */
    @Deprecated
    public String getCurrentRoomId() {
        String roomId;
        try {
            roomId = roomIds.peek();
        } catch (EmptyStackException e) {
            roomId = null;
        }
        return roomId;
    }

    /**
     * Builds the SDK entry data from the request's local extension map, reading the keys nickName,
     * avatar and appKey, then enters the room. Send mode uses independent mode with its own
     * address lookup and passes mode 0 onward; other requests pass mode 5.
     */
    void prepareEnterRoom(final NimTransObj obj) {
        final EnterChatRoomData enterChatRoomData = new EnterChatRoomData(obj.getSessionId());
        Map<String, Object> extras = obj.getLocalExtension();
        String nick = ValueUtils.asString(extras.get("nickName"));
        String avatar = ValueUtils.asString(extras.get("avatar"));
        // Retryable requests carry the nick and avatar, with null turned into an empty string.
        // Outside send mode the full extension map is also attached as both the member extension
        // and the notify extension.
        if (obj.isRetryable()) {
            enterChatRoomData.setNick(nick == null ? "" : nick);
            enterChatRoomData.setAvatar(avatar == null ? "" : avatar);

            if (!obj.isSendMode()) {
                enterChatRoomData.setExtension(extras);
                // 设置通知扩展字段
                enterChatRoomData.setNotifyExtension(extras);
            }
        } else {
            enterChatRoomData.setNick("");
        }

        // In send mode the app key always comes from the extras. A finished request sets nick and
        // avatar again here, because a finished request that is not retryable had its nick cleared
        // above.
        if (obj.isSendMode()) {
            enterChatRoomData.setAppKey(ValueUtils.asString(extras.get("appKey")));
            if (obj.isFinished()) {
                enterChatRoomData.setNick(nick == null ? "" : nick);
                enterChatRoomData.setAvatar(avatar == null ? "" : avatar);
            }

            // The SDK asks this callback for link addresses. For a finished request they come from
            // the provider by chat type and account. Otherwise the first call returns the
            // addresses in the shared token and marks it read, and each later call fetches a fresh
            // large-show token, reusing the shared token's addresses when that fetch returns null.
            enterChatRoomData.setIndependentMode(new ChatRoomIndependentCallback() {
                @Override
                public List<String> getChatRoomLinkAddresses(String acc, String tk) {
                    if (obj.isFinished()) {
                        return NimTokenProvider.getChatRoomAddress(obj.getChatType(), acc);
                    } else {
                        // 首次使用已有token中的地址，之后重新获取
                        if (!token.isReadAddr()) {
                            token.setReadAddr(true);
                            return token.getAddr();
                        } else {
                            MiddleToken addrToken = NimTokenProvider.getLargeShowToken();
                            if (addrToken == null) {
                                addrToken = token;
                            }
                            return addrToken.getAddr();
                        }
                    }
                }
            }, obj.isFinished() ? null : getAccId(), obj.isFinished() ? null : getToken()); // Guest账号，不需要准备这些参数
        }

        int mode = obj.isSendMode() ? 0 : 5;
        realEnterChatroom(obj, enterChatRoomData, mode);
    }

    /**
     * A new enter request aborts any unfinished one first, so only the latest request's callback
     * is expected to report a result. The mode is handed to EnterRoomCallback unchanged.
     */
    void realEnterChatroom(NimTransObj obj, EnterChatRoomData enterChatRoomData, int mode) {
        // 拦截旧的未完成请求
        if (enterRoomFuture != null) {
            enterRoomFuture.abort();
        }

        // The future is stored before setCallback so that a later call can abort it even if this
        // one has not completed yet.
        enterRoomFuture = NIMClient.getService(ChatRoomService.class).enterChatRoomEx(enterChatRoomData, 5);
        statBi("step", "realEnterChatroom", "roomId", enterChatRoomData.getRoomId());
        enterRoomFuture.setCallback(new EnterRoomCallback(this, obj, enterChatRoomData, mode));
    }

    /**
     * Any pending timeout is removed first, so at most one is ever queued; with add true a new one
     * is scheduled 20 * 1000 = 20000 ms later on the worker handler.
     */
    private void setLoginTimeout(boolean add) {
        statBi("setLoginTimeout", add);
        workHandler.removeCallbacks(loginTimeoutTask);
        if (add) {
            workHandler.postDelayed(loginTimeoutTask, 20 * 1000);
        }
    }

    /**
     * 检查当前用户是否改变
     *
     * @return true：用户改变；false：用户未改变
     */
    private boolean isUserChanged(int type) {
        // Only a logged-in state with a token that no longer matches the session's user id and
        // this type counts as a change. In that case logout runs, as a side effect, before true is
        // returned.
        if (NIMClient.getStatus() == StatusCode.LOGINED
                && token != null
                && !token.tokenValid(ServiceLocator2.getService(ISession.class).getStrUserId(), type)) {
            Logger2.e("nimTag", "user has been changed when logined. so we logout.");
            logout();
            return true;
        }
        return false;
    }

    /**
     * Prepares standalone (non-IM) use. It re-posts itself to the main thread with a 100 ms delay
     * and keeps doing so after each logout until the SDK is neither logged in nor in IM mode, then
     * fetches a large-show token on the worker thread.
     */
    private void checkToken(final LoginCallback cb, final int type, final String accountId) {
        Logger2.e("nimTag", "call checkToken with alone model ");

        // A stack trace of the caller is captured with a throwaway Throwable so the statistics
        // show who requested the standalone token.
        statBi("target", "checkToken-withalone", "stacktrace", IoUtils.buildCrashReport(new Throwable()));
        // 非主线程时在主线程重新调用
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    NimManager2.this.checkToken(cb, type, accountId);
                }
            }, 100);
            return;
        }

        // 已登录或处于IM模式时先登出，再重试
        if (NIMClient.getStatus() == StatusCode.LOGINED
                || NIMClient.getMode() == ModeCode.IM) {
            Logger2.e("nimTag", "change login im model to stand along model. so we logout.");
            statBi("target", "change-im-model");
            logout();
            // logout itself may be re-posted, so the retry waits 100 ms and then checks the status
            // again rather than assuming the logout is done.
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    NimManager2.this.checkToken(cb, type, accountId);
                }
            }, 100);
            return;
        }

        // One task is reused. Unlike LoginTask it does not de-duplicate callbacks, and a later
        // caller's account id replaces the earlier one.
        if (aloneTokenTask == null) {
            aloneTokenTask = new AloneTokenTask();
        }
        aloneTokenTask.setAccountId(accountId);
        if (cb != null) {
            aloneTokenTask.addCallback(cb);
        }
        // While a fetch is running the callback only joins the pending list and is answered when
        // that fetch finishes.
        if (!aloneTokenTask.isRunning()) {
            workHandler.post(aloneTokenTask);
        }
    }

    /**
     * Re-posted to the main thread like the other entry points. The room is dropped from the stack
     * and enterRoomObj is cleared before the SDK exit call.
     */
    void exitRoom(final String roomId) {
        Logger2.e("nimTag", "exit Room. roomId = " + roomId);

        if (isMainThread()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    NimManager2.this.exitRoom(roomId);
                }
            });
            return;
        }

        statBi("step", "nm_exitChatroom");
        // Stack.remove(Object) removes only the first equal entry, so a room pushed twice stays
        // entered once.
        roomIds.remove(roomId);
        enterRoomObj = null;
        NIMClient.getService(ChatRoomService.class).exitChatRoom(roomId);
    }

    /**
     * Empty string rather than null when no token has been fetched or the last fetch failed.
     */
    public String getAccId() {
        return token == null ? "" : token.getAccId();
    }

    public String getToken() {
        return token == null ? "" : token.getToken();
    }

    public int getTotalUnreadCount() {
        statBi("target", "getTotalUnreadCount");
        return NIMClient.getService(MsgService.class).getTotalUnreadCount();
    }

    /**
     * Checks the whole stack, not just the top entry.
     */
    boolean isRoomEntered(String roomId) {
        return roomIds.contains(roomId);
    }

    /**
     * Sends one result object to every registered callback. Objects with code 2 are also logged as
     * an imstatus JSON event before the fan-out.
     */
    public void dispatchCallback(NimTransObj transObj) {
        if (transObj.getErrorCode() == 2) {
            JSONObject jo = new JSONObject();
            jo.put("roomid", transObj.getSessionId());
            // The needSync flag doubles as the success flag: true is logged as success and false
            // as failed.
            jo.put("status", transObj.isNeedSync() ? "success" : "failed");
            // Only entries whose key and value are both non-empty are copied; for example extras
            // {a=1, b=""} add only a=1 beside roomid and status.
            Map<String, String> attachs = transObj.getExtras();
            if (attachs != null) {
                for (Map.Entry<String, String> entry : attachs.entrySet()) {
                    if (!TextUtils.isEmpty(entry.getKey()) && !TextUtils.isEmpty(entry.getValue())) {
                        jo.put(entry.getKey(), entry.getValue());
                    }
                }
            }
            statJson("imstatus", jo);
        }
            // Each callback is called inside its own try, so an exception from one receiver is
            // logged with its pid and the loop goes on to the rest.
            Set<Integer> pids = callbacks.keySet();
            for (Integer pid : pids) {
                NimCallback cb = callbacks.get(pid);
                try {
                    cb.onTransObj(transObj);
                    if (enterRoomObj != null) {
                        NimLog.Companion.logError("NimManager: callback = " + cb.getClass().getName(), enterRoomObj.getChatType());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    statBi("step", "callbackException", "pid", pid + "",
                            "reason", IoUtils.buildCrashReport(e));
                }
            }
    }
    /**
     * Loads messages around the head message of the request, up to a time bound. direction true
     * queries older messages and false newer ones. With no head message it returns without
     * dispatching anything, so the caller gets no reply.
     */
    public void pullMessageListExTime(final NimTransObj transObj, final long time, boolean direction, int limit) throws RemoteException {
        IMMessage anchor = transObj.getHeadMessage();
        if (anchor == null) {
            return;
        }

        QueryDirectionEnum queryDirection = (direction ? QueryDirectionEnum.QUERY_OLD : QueryDirectionEnum.QUERY_NEW);

        // The result is sent back on the same NimTransObj with its code unchanged; only needSync
        // and, on success, the message list are updated.
        NIMClient.getService(MsgService.class).queryMessageListExTime(anchor, time, queryDirection, limit).setCallback(new RequestCallback<List<IMMessage>>() {
            @Override
            public void onSuccess(List<IMMessage> messages) {
                statBi("target", "pullMessageListExTimeSuccess", "reason", messages.toString());
                transObj.setNeedSync(true);
                transObj.setMessages(new ArrayList<>(messages));
                dispatchCallback(transObj);
            }

            @Override
            public void onFailed(int code) {
                statBi("target", "pullMessageListExTimeFailed", "reason", code);
                transObj.setNeedSync(false);
                dispatchCallback(transObj);
            }

            @Override
            public void onException(Throwable throwable) {
                statBi("target", "pullMessageListExTimeException", "reason", IoUtils.buildCrashReport(throwable));
                transObj.setNeedSync(false);
                dispatchCallback(transObj);
            }
        });
    }

    /**
     * Runs a blocking lookup in which the request's session id is used as the single message uuid.
     * The result is written into transObj without dispatching, so the caller reads it from the
     * object; a null result leaves the object as it was.
     */
    public void queryMessageByUuid(NimTransObj transObj) throws RemoteException {
        List<String> uuids = new ArrayList<>();
        uuids.add(transObj.getSessionId());
        List<IMMessage> messageList = NIMClient.getService(MsgService.class).queryMessageListByUuidBlock(uuids);

        if (messageList == null)
        {
            return ;
        }
        transObj.setMessages(new ArrayList<>(messageList));
    }

    /**
     * Asynchronous counterpart of queryRecentContactsBlock; the answer comes back through
     * dispatchCallback with needSync as the success flag.
     */
    public void queryRecentContacts(final NimTransObj transObj) throws RemoteException {
        NIMClient.getService(MsgService.class).queryRecentContacts().setCallback(new RequestCallback<List<RecentContact>>() {
            @Override
            public void onSuccess(List<RecentContact> recentContacts) {
                statBi("target", "queryRecentContactsSuccess", "reason", recentContacts.toString());
                transObj.setNeedSync(true);
                transObj.setRecentContacts(new ArrayList<>(recentContacts));
                dispatchCallback(transObj);
            }

            @Override
            public void onFailed(int code) {
                statBi("target", "queryRecentContactsFailed", "reason", code);
                transObj.setNeedSync(false);
                dispatchCallback(transObj);
            }

            @Override
            public void onException(Throwable throwable) {
                statBi("target", "queryRecentContactsException", "reason", IoUtils.buildCrashReport(throwable));
                transObj.setNeedSync(false);
                dispatchCallback(transObj);
            }
        });
    }

    /**
     * Blocking query whose result is copied into the request object; nothing is dispatched.
     */
    public void queryRecentContactsBlock(final NimTransObj transObj) throws RemoteException {
        List<RecentContact> contacts = NIMClient.getService(MsgService.class).queryRecentContactsBlock();
        transObj.setRecentContacts(new ArrayList<>(contacts));
    }

    /**
     * Looks up one contact by session id and type, wraps it in a one-element list and dispatches
     * it at once with needSync true.
     */
    public void queryRecentContact(final NimTransObj transObj) {
        RecentContact recentContact
                = NIMClient.getService(MsgService.class).queryRecentContact(transObj.getSessionId(), transObj.getSessionType());
        ArrayList<RecentContact> list = new ArrayList<>();
        list.add(recentContact);
        transObj.setRecentContacts(list);
        transObj.setNeedSync(true);

        dispatchCallback(transObj);
    }

    /**
     * When the last callback is removed the user is logged out, so the SDK stays logged in only
     * while some receiver is registered.
     */
    void removeCallback(int pid) {
        callbacks.remove(pid);
        statBi("step", "nm_rmCallback", "needlogout", callbacks.size() <= 0);

        if (callbacks.size() <= 0) {
            logout();
        }
    }

    /**
     * Sends the request's chat-room message. Success, failure and exception all set code 1 and
     * differ only in needSync; with no chat-room message nothing is sent or dispatched.
     */
    public void sendTextMessage(final NimTransObj transObj) {
        if (isMainThread()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    NimManager2.this.sendTextMessage(transObj);
                }
            });
            return;
        }

        ChatRoomMessage chatRoomMessage = transObj.getChatRoomMessage();
        statBi("target", "sendTextMessage");
        if (chatRoomMessage != null) {
            NIMClient.getService(ChatRoomService.class).sendMessage(chatRoomMessage, false).setCallback(new RequestCallback<Void>() {

                @Override
                public void onSuccess(Void aVoid) {
                    statBi("target", "sendTextMessageSuccess", "reason", "none");
                    transObj.setNeedSync(true);
                    transObj.setErrorCode(1);
                    dispatchCallback(transObj);
                }

                @Override
                public void onFailed(int code) {
                    statBi("target", "sendTextMessageFail", "reason", code);
                    transObj.setNeedSync(false);
                    transObj.setErrorCode(1);
                    dispatchCallback(transObj);
                }

                @Override
                public void onException(Throwable throwable) {
                    statBi("target", "sendTextMessageException", "reason", IoUtils.buildCrashReport(throwable));
                    transObj.setNeedSync(false);
                    transObj.setErrorCode(1);
                    dispatchCallback(transObj);
                }
            });
        }
    }

    /**
     * Re-injects locally sourced private messages through the p2p observer, so receivers get them
     * exactly like live ones; a null or empty list is ignored.
     */
    void dispatchP2pMessages(List<IMMessage> imMessages){
        if (imMessages != null && imMessages.size() > 0) {
            p2pMessageObserver.onEvent(imMessages);
        }
    }

    /**
     * Sends a read receipt for the request's head message in its session; the outcome is reported
     * through needSync with the code left unchanged.
     */
    public void sendMessageReceipt(final NimTransObj transObj) {
        if (isMainThread()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    NimManager2.this.sendMessageReceipt(transObj);
                }
            });
            return;
        }

        IMMessage iMMessage = transObj.getFirstMessage();
        statBi("target", "sendTextMessage");
        if (iMMessage != null) {
            NIMClient.getService(MsgService.class).sendMessageReceipt(transObj.getSessionId(), transObj.getHeadMessage()).setCallback(new RequestCallback<Void>() {

                @Override
                public void onSuccess(Void aVoid) {
                    statBi("target", "sendMessageReceiptSuccess", "reason", "none");
                    transObj.setNeedSync(true);
                    dispatchCallback(transObj);
                }

                @Override
                public void onFailed(int code) {
                    statBi("target", "sendMessageFail", "reason", code);
                    transObj.setNeedSync(false);
                    dispatchCallback(transObj);
                }

                @Override
                public void onException(Throwable throwable) {
                    statBi("target", "sendMessageException", "reason", IoUtils.buildCrashReport(throwable));
                    transObj.setNeedSync(false);
                    dispatchCallback(transObj);
                }
            });
        }
    }

    /**
     * Sends the first message of the request through the private message service and reports the
     * outcome through needSync.
     */
    public void sendPrivateMessage(final NimTransObj transObj) {
        if (isMainThread()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    NimManager2.this.sendPrivateMessage(transObj);
                }
            });
            return;
        }

        IMMessage iMMessage = transObj.getFirstMessage();
        statBi("target", "sendTextMessage");
        if (iMMessage != null) {
            NIMClient.getService(MsgService.class).sendMessage(iMMessage, transObj.isFlag()).setCallback(new RequestCallback<Void>() {

                @Override
                public void onSuccess(Void aVoid) {
                    statBi("target", "sendPrivateMessageSuccess", "reason", "none");
                    transObj.setNeedSync(true);
                    dispatchCallback(transObj);
                }

                @Override
                public void onFailed(int code) {
                    // On failure the SDK code becomes the request's code, and each message gets
                    // that result code stored and is written back with updateIMMessage, so the
                    // stored copies carry the failure too.
                    statBi("target", "sendPrivateMessageFail", "reason", code);
                    transObj.setNeedSync(false);
                    transObj.setErrorCode(code);
                    ArrayList<IMMessage> messages = transObj.getMessages();
                    if (messages != null && messages.size() > 0) {
                        for (IMMessage message : messages) {
                            NimTransObj.putResultCode(message, code);
                            NIMClient.getService(MsgService.class).updateIMMessage(message);
                        }
                    }
                    dispatchCallback(transObj);
                }

                @Override
                public void onException(Throwable throwable) {
                    statBi("target", "sendPrivateMessageException", "reason", IoUtils.buildCrashReport(throwable));
                    transObj.setNeedSync(false);
                    dispatchCallback(transObj);
                }
            });
        }
    }

    /**
     * Registering with addCallback always asks for auto-login with the given type.
     */
    void addCallback(int type, int pid, NimCallback cb) {
        addCallbackInternal(type, true, pid, cb);
    }

    /**
     * Runs on the main thread like the other entry points. After the put the map holds at least
     * one entry, so auto alone decides whether loginNim is started; its result is not awaited,
     * since no callback is passed.
     */
    void addCallbackInternal(final int type, final boolean auto, final int pid, final NimCallback cb) {
        if (isMainThread()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    NimManager2.this.addCallbackInternal(type, auto, pid, cb);
                }
            });
            return;
        }

        callbacks.put(pid, cb);
        statBi("step", "nm_addCallback", "needlogin", callbacks.size() > 0);

        if (auto && callbacks.size() > 0) {
            loginNim(null, type);
        }
    }

    public void clearAllUnreadCount() {
        statBi("target", "clearAllUnreadCount");
        NIMClient.getService(MsgService.class).clearAllUnreadCount();
    }

    /**
     * Clears the stored history of the request's session; nothing is dispatched.
     */
    public void clearChattingHistory(NimTransObj transObj) throws RemoteException {
        NIMClient.getService(MsgService.class).clearChattingHistory(transObj.getSessionId(), transObj.getSessionType());
    }

    /**
     * Session id and type are taken from the head message rather than from the request's own
     * session fields; with no head message nothing happens.
     */
    public void clearUnreadCount(NimTransObj transObj) {
        IMMessage iMMessage = transObj.getHeadMessage();
        statBi("target", "clearUnreadCount");
        if (iMMessage != null) {
            NIMClient.getService(MsgService.class).clearUnreadCount(iMMessage.getSessionId(), iMMessage.getSessionType());
        }
    }

    /**
     * Deletes only the first recent contact in the request, if any.
     */
    public void deleteContact(NimTransObj transObj) {
        RecentContact contact = transObj.getFirstRecentContact();
        statBi("target", "deleteContact");
        if (contact != null) {
            NIMClient.getService(MsgService.class).deleteRecentContact(contact);
        }
    }

    /**
     * Deletes the stored copy of the head message only.
     */
    public void deleteMsg(NimTransObj transObj) {
        IMMessage iMMessage = transObj.getHeadMessage();
        statBi("target", "deleteMsg");
        if (iMMessage != null) {
            NIMClient.getService(MsgService.class).deleteChattingHistory(iMMessage);
        }
    }

    /**
     * enterRoomObj is assigned before the thread check, so it is already set when the re-posted
     * call runs and observer logs start using its chat type at once.
     */
    public void enterRoom(final NimTransObj transObj) {
        enterRoomObj = transObj;

        if (isMainThread()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    NimManager2.this.enterRoom(transObj);
                }
            });
            return;
        }

        // A null request is answered with a fresh code-2 object whose needSync is false, which
        // dispatchCallback logs as a failed imstatus.
        if (transObj == null) {
            statBi("step", "invalid param when enteringRoom. obj == null");
            NimTransObj reObj = new NimTransObj();
            reObj.setNeedSync(false);
            reObj.setErrorCode(2);
            dispatchCallback(reObj);
            return;
        }

        statBi("step", "nm_enterRoom", "loginStatus", NIMClient.getStatus().getValue(), "roomId", transObj.getSessionId());

        // Routing: finished send-mode requests enter directly; unfinished ones first get a
        // standalone token through checkToken; other requests enter directly only when logged in
        // as the same user, otherwise they log in first and continue in FallbackCallback.
        if (transObj.isSendMode()) {
            if (transObj.isFinished()) {
                prepareEnterRoom(transObj);
            } else {
                checkToken(new PrepareCallback(this, transObj), transObj.getChatType(), transObj.getSessionId());
            }
        } else if (NIMClient.getStatus() == StatusCode.LOGINED
                && !isUserChanged(transObj.getChatType())) {
            // isUserChanged is evaluated only when logged in; if it returns true it has already
            // logged out and the request goes down the login path below.
            prepareEnterRoom(transObj);
        } else {
            statBi("step", "loginBeforeEntering", "loginStatus", NIMClient.getStatus().getValue());
            LoginCallback cb = new FallbackCallback(this, transObj);
            loginNim(cb, transObj.getChatType());
        }
    }

    /**
     * Fetches a large-show token on the worker thread for standalone use and reports the outcome
     * to every queued callback.
     */
    private class AloneTokenTask implements Runnable {
        /**
         * A plain boolean, written only inside run on the worker thread; callers read it from the
         * main thread.
         */
        private boolean running = false;
        private String accountId = "";
        private final List<LoginCallback> pending = new ArrayList<>();

        void addCallback(LoginCallback cb) {
            synchronized (pending) {
                pending.add(cb);
            }
        }

        boolean isRunning() {
            return running;
        }

        public void setAccountId(String accountId) {
            this.accountId = accountId;
        }

        @Override
        public void run() {
            // run is synchronous, so running is true only while fetchToken executes, and callbacks
            // added during that time are answered by that same fetch.
            running = true;
            fetchToken();
            running = false;
        }

        @WorkerThread
        private void fetchToken() {
            // Clearing the shared token first means a failed fetch leaves it null rather than
            // keeping the previous user's token.
            token = null;

            try {
                token = NimTokenProvider.getLargeShowToken();
            } catch (ServiceException e) {
                e.printStackTrace();
            }
            if (token == null) {
                Logger2.e("nimTag", "fail to get nim token - alone");

                ServiceLocator2.getService(IStatistic.class).
                        logDevBI("NimManager", "target", "getNimToken-alone", "result", "false");
                // 登录失败
                notifyCallbacks(false);
            } else {
                Logger2.e("nimTag", "token = " + token);
                notifyCallbacks(true);
            }
        }

        /**
         * Each waiting callback is answered once and the list is emptied, so a later run only
         * answers callbacks added after this one.
         */
        private void notifyCallbacks(boolean result) {
            synchronized (pending) {
                for(LoginCallback cb : pending) {
                    cb.onResult(result);
                }
                pending.clear();
            }
        }
    }

    /**
     * Gets a token for its biz type and logs in through the SDK, retrying failed attempts, then
     * answers all pending callbacks once through finishLogin.
     */
    private class LoginTask implements Runnable {
        private final int bizType;
        /**
         * Atomic because it is cleared from the timeout task, logout and finishLogin, possibly on
         * different threads.
         */
        private AtomicBoolean running = new AtomicBoolean(false);
        /**
         * Volatile because it is cleared inside SDK callbacks and read in doLogin on the worker
         * thread.
         */
        private volatile AbortableFuture<LoginInfo> loginFuture;
        private final List<LoginCallback> pending = new ArrayList<>();
        /**
         * Counts retries over the task's whole lifetime; nothing in this class resets it.
         */
        private int retryCount;

        LoginTask(int type) {
            this.bizType = type;
        }

        /**
         * Duplicates are skipped by equality, so the same callback object waiting twice is
         * answered once.
         */
        void addCallback(LoginCallback cb) {
            synchronized (pending) {
                if (!pending.contains(cb)) {
                    pending.add(cb);
                }
            }
        }

        boolean isRunning() {
            return running.get();
        }

        @Override
        public void run() {
            // The 20 s timeout is armed before the login starts, so a login that never reports
            // back still frees the running flag.
            running.set(true);
            setLoginTimeout(true);
            doLogin();
        }

        /**
         * Sleeps 2 s on the calling thread and logs in again, up to 5 times; with retryCount at 5
         * it returns false and the caller finishes with failure. That gives at most 6 attempts,
         * with 10 s of sleep between them.
         */
        @WorkerThread
        private boolean retryLogin(MiddleToken tk) {
            Logger2.e("nimTag", "nim will retry login after 2s. count = " + retryCount);
            if (retryCount < 5) {
                retryCount++;
                try {
                    Thread.sleep(2 * 1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                doLogin();
                return true;
            }
            return false;
        }

        @WorkerThread
        private void doLogin() {
            // An SDK that is already logged in needs no token fetch, so pending callbacks get true
            // at once.
            if (NIMClient.getStatus() == StatusCode.LOGINED) {
                statBi("target", "checkLoginStatusBeforeGettingToken", "status", NIMClient.getStatus().getValue());
                finishLogin(true);
                return;
            }

            token = null;

            try {
                token = NimTokenProvider.getToken(bizType);
            } catch (ServiceException e) {
                e.printStackTrace();
            }
            if (token == null) {
                statBi("target", "getNimToken", "result", "false");
                // 登录失败
                finishLogin(false);
            } else {
                // The status is checked again after the token fetch, and a login that completed
                // meanwhile is reported as success without starting another one.
                if (NIMClient.getStatus() == StatusCode.LOGINED) {
                    statBi("target", "checkLoginStatusBeforeLogining", "result", NIMClient.getStatus().getValue());
                    finishLogin(true);
                    return;
                }
                // An older unfinished SDK login is aborted so only the new future's callback
                // finishes the task.
                if (loginFuture != null) {
                    loginFuture.abort();
                }

                ServiceLocator2.getService(IStatistic.class).
                        logDevBI("NimManager", "target", "getNimToken-autologin");
                realLogin(token);
            }
        }


        /**
         * Builds LoginInfo from the token's account id and token string. If the SDK refuses to
         * create the login future with an IllegalStateException, the task finishes with failure.
         */
        private void realLogin(final MiddleToken tk) {
            String accountid = tk.getAccId();
            LoginInfo loginInfo = new LoginInfo(accountid, tk.getToken());

            statBi("step", "realLogin", "id", accountid);
            try {
                loginFuture = NIMClient.getService(AuthService.class).login(loginInfo);
            } catch (IllegalStateException e) {
                statBi("step", "create AF failed.");
                finishLogin(false);
                return;
            }
            loginFuture.setCallback(new RequestCallback<LoginInfo>() {
                @Override
                public void onSuccess(LoginInfo info) {
                    loginFuture = null;
                    // The account for the statistics line comes from the returned info, or from
                    // the session's user id when info is null.
                    String nimId = info != null ? info.getAccount() : ServiceLocator2.getService(ISession.class).getStrUserId();
                    statBi("step", "loginSuccess", "id", nimId);
                    if (info != null) {
                        NimLoginCache.saveLoginInfo(info);
                        // The cache's login info is saved first, then its listeners are notified;
                        // logout calls notifyLogout before clearing the cache.
                        NimLoginCache.notifyLogin();
                    }
                    finishLogin(true);
                }

                @Override
                public void onFailed(int code) {
                    statBi("step", "loginFail", "id", tk.getAccId(),
                            "code", code, "retryCount", retryCount);
                    loginFuture = null;
                    // Failure and exception are handled the same way: retry while retries remain,
                    // otherwise finish with false.
                    if (!retryLogin(tk)) {
                        finishLogin(false);
                    }
                }

                @Override
                public void onException(Throwable exception) {
                    statBi("step", "loginException", "id", tk.getAccId(),
                            "exception", IoUtils.buildCrashReport(exception), "retryCount", retryCount);
                    loginFuture = null;
                    if (!retryLogin(tk)) {
                        finishLogin(false);
                    }
                }
            });
        }

        /**
         * Clears running and the timeout before notifying, so a callback that calls loginNim again
         * can start a new run.
         */
        private void finishLogin(boolean result) {
            running.set(false);
            setLoginTimeout(false);
            synchronized (pending) {
                for(LoginCallback cb : pending) {
                    cb.onResult(result);
                }
                pending.clear();
            }
        }
    }

    /**
     * Receives one boolean result per wait: from finishLogin, from AloneTokenTask.notifyCallbacks,
     * or directly from loginNim when the SDK is already logged in.
     */
    interface LoginCallback {
        void onResult(boolean success);
    }

    private NimManager2() {
        // The thread must be started before getLooper is called, since HandlerThread only has a
        // looper once it runs.
        loginThread.start();
        workHandler = new Handler(loginThread.getLooper());
        mainHandler = new Handler(Looper.getMainLooper());
        roomIds = new Stack<>();
        Logger2.e("nimTag", "nimMananger constructor");

        //init nim
        if (isMainThread()) {
            // isMainThread is true off the main looper, so initNim is posted to the main thread in
            // that case and called directly otherwise; either way it runs on the main thread.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    NimManager2.this.initNim();
                }
            });
        } else {
            initNim();
        }
    }

    /**
     * Created lazily by checkToken and reused for later standalone token requests.
     */
    private AloneTokenTask aloneTokenTask;
}
