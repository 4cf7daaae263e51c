/*
 * Base for bridge handlers. handle() first asks for any permissions the subclass needs, then
 * either dispatches the message at once or, when the message carries params, opens a
 * TransferSession for it. Permission prompts go through whichever of the fragment or activity
 * implements SelectionHandler, and the fragment is checked first. Sessions stay in
 * pendingRequests, keyed by message timestamp, until removeRequest drops them or release closes
 * them. Subclasses do the work in dispatch2 or execute2 and can override requiredPermissions,
 * onStarted and onResult as hooks.
 */
package com.netease.cloudmusic.core.jsbridge.handler;

import android.util.LongSparseArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.cloudmusic.common.selection.SelectionHandler;
import com.netease.cloudmusic.core.container.ContainerType;
import com.netease.cloudmusic.core.jsbridge.JsBridgeDispatcher;
import com.netease.cloudmusic.core.jsbridge.message.JsMessage;
import com.netease.cloudmusic.core.jsbridge.message.JsResponse;
import com.netease.cloudmusic.core.jsbridge.transfer.TransferSession;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public abstract class AbstractHandler implements BridgeHandler {

    protected JsBridgeDispatcher bridge;
    /**
     * Created lazily with the first session, so it stays null for a handler that never receives
     * params.
     */
    protected LongSparseArray<TransferSession> pendingRequests;

    public AbstractHandler(JsBridgeDispatcher bridge) {
        this.bridge = bridge;
    }

    @Override
    public boolean supports(ContainerType type) {
        return type == ContainerType.H5;
    }

    /**
     * State 2 goes on with the request and state 3 answers with 403. Any other state sends nothing
     * and leaves the message unanswered.
     */
    private kotlin.Unit onPermissionResult(JsMessage msg, Integer state) {
        if(state == 2){
            startRequest(msg);
        }else if(state == 3){
            bridge.sendResponse(JsResponse.withCode(msg, 403));
        }
        return kotlin.Unit.INSTANCE;
    }

    private void startRequest(JsMessage msg) {
        // Null or empty params go straight to dispatch2. Anything else becomes a session that the
        // dispatcher can route later traffic to.
        if (msg.getParams() == null
                || msg.getParams().length() == 0) {
            //对于所有权限都满足的，就直接处理
            dispatch2(msg);
        } else {
            //对于有参数需要处理的，返回一个Transfer Session
            // 这里有可能用户不处理了，需要在关闭时进行释放
            TransferSession session = new TransferSession(
                    this,
                    msg.getPayload(),
                    msg.getTimestamp(),
                    msg.getObjectId(),
                    msg.getParams());
            if (pendingRequests == null) {
                pendingRequests = new LongSparseArray<>();
            }
            // The key is the timestamp, so a second message with the same timestamp replaces the
            // earlier session in the map.
            pendingRequests.put(msg.getTimestamp(), session);
            // The session is registered with the bridge before onStarted runs, so the hook sees a
            // session that is already wired up.
            bridge.registerTraps(session);
            onStarted(session);
        }
    }

    @Override
    public final void handle(JsMessage msg) {
        List<String> permissions = requiredPermissions();
        SelectionHandler selectionHandler = null;
        if(bridge.getFragment() instanceof SelectionHandler){
            selectionHandler = (SelectionHandler) bridge.getFragment();
        }else if(bridge.getActivity() instanceof SelectionHandler){
            selectionHandler = (SelectionHandler) bridge.getActivity();
        }
        // With no permissions to ask for, or no SelectionHandler host, the request runs without
        // any prompt.
        if(permissions.isEmpty() || selectionHandler == null){
            startRequest(msg);
        }else{
            selectionHandler.showSelection(permissions,state -> onPermissionResult(msg, state));
        }
    }

    protected List<String> requiredPermissions() {
        return new ArrayList<>();
    }

    /**
     * 处理具体的Jsbridge消息
     * @param msg Jsbridge的消息
     */
    public void dispatch2(@NonNull JsMessage msg) {
        // The message timestamp becomes the id and the object id becomes the callback, the same
        // timestamp that keys pendingRequests.
        execute2(msg.getPayload(), msg.getTimestamp(), msg.getObjectId());
    }

    /**
     * 设置请求已经响应完毕
     *
     * @param id 请求id
     */
    public void removeRequest(long id) {
        pendingRequests.remove(id);
    }
    /**
     * 关闭所有未完成的会话
     */
    @Override
    public void release() {
        if (pendingRequests != null) {
            // Closes every session but leaves the entries in the map.
            for (int i = 0, size = pendingRequests.size(); i < size; i++) {
                TransferSession anchor = pendingRequests.valueAt(i);
                anchor.closeAll();
            }
        }
    }
    public void onStarted(TransferSession anchor) {

    }

    public void onResult(String methodName, TransferSession anchor) {

    }

    /**
     * 执行从Jsbridge来的消息
     * @param payload Jsbridge的json消息
     * @param id Jsbridge的消息ID，这个消息ID就是对应请求的返回用的ID
     * @param cb Callback
     * @deprecated use {@link AbstractHandler#dispatch2(JsMessage)}
     */
    @Deprecated
    public void execute2(@Nullable JSONObject payload, long id, @Nullable String cb) {

    }

}
