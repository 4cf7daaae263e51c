/*
 * Queues, sends and reports live-stream task requests (add, update, remove) so that requests
 * sharing a task id run one at a time and in call order. Each public entry validates its input,
 * wraps the HTTP call in a TaskRunnable and hands it to postRequestTask. postRequestTask appends
 * it to that id's list in sRunnableMap and posts it to the shared misc handler only when the list
 * was empty. When a request finishes, runnableFinished drops it and posts the next waiting one,
 * and the caller's callback is delivered on the main thread. Waiting updates for the same id are
 * collapsed so only the newest is sent.
 */
package com.netease.lava.nertc.impl.live;

import android.os.Handler;
import android.os.Looper;

import com.netease.lava.api.Trace;
import com.netease.lava.base.util.StringUtils;
import com.netease.lava.base.util.SystemUtils;
import com.netease.lava.nertc.impl.GlobalRef;
import com.netease.lava.nertc.impl.NERtcImpl;
import com.netease.lava.nertc.impl.SharedThread;
import com.netease.lava.nertc.plugin.PluginManager;
import com.netease.lava.nertc.reporter.api.APICallback;
import com.netease.lava.nertc.reporter.api.ApiEvent;
import com.netease.lava.nertc.reporter.api.CallbackEvent;
import com.netease.lava.nertc.sdk.live.AddLiveTaskCallback;
import com.netease.lava.nertc.sdk.live.DeleteLiveTaskCallback;
import com.netease.lava.nertc.sdk.live.NERtcLiveConfig;
import com.netease.lava.nertc.sdk.live.NERtcLiveStreamLayout;
import com.netease.lava.nertc.sdk.live.NERtcLiveStreamTaskInfo;
import com.netease.lava.nertc.sdk.live.NERtcLiveStreamUserTranscoding;
import com.netease.lava.nertc.sdk.live.UpdateLiveTaskCallback;
import com.netease.yunxin.report.sdk.event.AbsFrequencyEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveTaskHelper {

    private static final String TAG = "LiveTaskHelper";
    /**
     * Handler on the main looper. Every caller callback is posted here rather than run on the misc
     * thread that made the request, including the 1301 replies for superseded updates.
     */
    private static Handler sUiHandler = new Handler(Looper.getMainLooper());
    /**
     * Queue per task id, guarded by its own monitor. Index 0 is the request already posted or
     * running, and later entries wait until runnableFinished removes the head and posts the next
     * one. Empty lists stay in the map until clear() runs.
     */
    private static final HashMap<String, List<TaskRunnable>> sRunnableMap = new HashMap<>();

    public static int addLiveStreamTask(String roomServerUrl, int jniCode, String roomServerToken,
                                        long cid, NERtcLiveStreamTaskInfo taskInfo,
                                        AddLiveTaskCallback addLiveTaskCallback) {
        // Works on a copy because the queued runnable reads the info later on another thread and
        // taskInfoInvalid rewrites uids in place. Later edits by the caller therefore don't change
        // the queued body, and the caller's object is not modified.
        taskInfo = NERtcLiveStreamTaskInfo.deepCopy(taskInfo);
        int errCode = -1;
        APICallback apiCallback = null;
        // A non-zero jniCode is returned unchanged. Failed validation gives -1, a successful post
        // gives 0, and a failed post leaves -1.
        if (jniCode != 0) {
            errCode = jniCode;
        } else if (tokenInvalid(roomServerToken) || cidInvalid(cid) || taskInfoInvalid(taskInfo)) {
            errCode = -1;
        } else {
            NERtcLiveStreamTaskInfo finalTaskInfo = taskInfo;
            TaskRunnable taskRunnable = new TaskRunnable(taskInfo.taskId,
                    LiveStreamTaskActionRequest.Action.ADD_TASK, addLiveTaskCallback) {
                @Override
                public void run() {
                    String body = convertTaskInfoToJson(finalTaskInfo);
                    logD("add task : " + body);
                    LiveStreamTaskActionRequest.Result result =
                            new LiveStreamTaskActionRequest(roomServerUrl, roomServerToken, cid, body,
                                    LiveStreamTaskActionRequest.Action.ADD_TASK).request();
                    logD("add task  : " + result);
                    logOnError("addLiveStreamTask", body, result);
                    onAddLiveStreamTask(this, finalTaskInfo, addLiveTaskCallback, result.code);
                }
            };
            // True both when posted directly and when queued behind an earlier request for the
            // same id; false only if the handler refused the post.
            boolean post = postRequestTask(taskInfo.taskId, taskRunnable);
            if (post) {
                errCode = 0;
            }
            if (!post) {
                Trace.e(TAG, "addLiveStreamTask ,  but post err , task id : " + taskInfo.taskId);
            }
            apiCallback = taskRunnable;
        }
        // Reported for every call, including rejected ones, with a guard for a null copy. The
        // returned id is stored on the runnable so reportCallbackEvent can tie the completion to
        // this call.
        long requestId = reportApiEvent("addLiveStreamTask", errCode, taskInfo == null ? null : taskInfo.taskId);
        if (apiCallback != null) {
            apiCallback.setRequestId(requestId);
        }
        return errCode;
    }

    /**
     * Appends to the id's list, creating the list on first use. Insertion order matters because
     * the head of the list is the next request to run.
     */
    private static void addRunnableToMap(String id, TaskRunnable runnable) {
        synchronized (sRunnableMap) {
            List<TaskRunnable> taskRunnables = sRunnableMap.get(id);
            if (taskRunnables == null) {
                taskRunnables = new ArrayList<>();
                sRunnableMap.put(id, taskRunnables);
            }
            taskRunnables.add(runnable);
        }
    }

    private static boolean cidInvalid(long cid) {
        logD("channelId : " + cid);
        if (cid == 0) {
            Trace.e(TAG, "cid  is 0");
            return true;
        }
        return false;
    }

    /**
     * Drops only map entries whose queue is empty. Ids with a pending or running request keep
     * their lists, so runnableFinished can still find them.
     */
    public static void clear() {
        synchronized (sRunnableMap) {
            Iterator<Map.Entry<String, List<TaskRunnable>>> iterator = sRunnableMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, List<TaskRunnable>> next = iterator.next();
                if (next.getValue().isEmpty()) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * Serializes the task info into the request body for add and update. A background image size
     * of zero or less falls back to the canvas size, so a 0x0 image on a 720x1280 canvas is sent
     * as 720x1280. A JSONException is only printed, and the returned body holds whatever keys were
     * written before it.
     */
    private static String convertTaskInfoToJson(NERtcLiveStreamTaskInfo taskInfo) {
        JSONObject body = new JSONObject();
        try {
            body.putOpt("version", 1);
            body.putOpt("hostUid", GlobalRef.localUid);
            body.putOpt("taskId", taskInfo.taskId);
            body.putOpt("record", taskInfo.serverRecordEnabled);
            body.putOpt("streamUrl", taskInfo.url);
            NERtcLiveStreamLayout layout = taskInfo.layout;
            JSONObject layoutJson = new JSONObject();
            JSONObject canvasJson = new JSONObject();
            canvasJson.put("width", layout.width);
            canvasJson.put("height", layout.height);
            canvasJson.put("color", layout.backgroundColor);
            layoutJson.put("canvas", canvasJson);
            if (layout.backgroundImg != null) {
                JSONArray images = new JSONArray();
                JSONObject imgJson = new JSONObject();
                imgJson.put("url", layout.backgroundImg.url);
                imgJson.put("width", layout.backgroundImg.width > 0 ? layout.backgroundImg.width : layout.width);
                imgJson.put("height", layout.backgroundImg.height > 0 ? layout.backgroundImg.height : layout.height);
                imgJson.put("x", layout.backgroundImg.x);
                imgJson.put("y", layout.backgroundImg.y);
                imgJson.put("adaption", 1);
                images.put(imgJson);
                layoutJson.put("images", images);
            }
            JSONArray usersJson = new JSONArray();
            for (NERtcLiveStreamUserTranscoding transcoding : layout.userTranscodingList) {
                // Users that push neither audio nor video are left out, so a list where every user
                // is muted sends an empty users array.
                if (!transcoding.audioPush && !transcoding.videoPush) {
                    continue;
                }
                JSONObject userJson = new JSONObject();
                // The uid goes through tryGetLocalUid before it is written. adaption is sent as
                // the enum's ordinal, so reordering that enum changes what the server receives.
                userJson.put("uid", NERtcImpl.tryGetLocalUid(transcoding.uid));
                userJson.put("width", transcoding.width);
                userJson.put("height", transcoding.height);
                userJson.put("x", transcoding.x);
                userJson.put("y", transcoding.y);
                userJson.put("pushAudio", transcoding.audioPush);
                userJson.put("pushVideo", transcoding.videoPush);
                userJson.put("adaption", transcoding.adaption.ordinal());
                userJson.put("zOrder", transcoding.zOrder);
                usersJson.put(userJson);
            }
            layoutJson.put("users", usersJson);
            body.put("layout", layoutJson);
            // Config is optional. Bitrate and channels are written only when positive, and sample
            // rate and codec profile only when set, so a default config sends singleVideoNoTrans
            // plus an empty audioParam object.
            if (taskInfo.config != null) {
                JSONObject configJson = new JSONObject();
                configJson.put("singleVideoNoTrans", taskInfo.config.singleVideoPassThrough);
                JSONObject audioParamJson = new JSONObject();
                if (taskInfo.config.audioBitrate > 0) {
                    audioParamJson.put("bitRate", taskInfo.config.audioBitrate);
                }
                if (taskInfo.config.sampleRate != null) {
                    audioParamJson.put("sampleRate", taskInfo.config.sampleRate.sampleRate());
                }
                if (taskInfo.config.channels > 0) {
                    audioParamJson.put("channels", taskInfo.config.channels);
                }
                if (taskInfo.config.audioCodecProfile != null) {
                    audioParamJson.put("codecProfile", taskInfo.config.audioCodecProfile.codecProfile());
                }
                configJson.put("audioParam", audioParamJson);
                body.put("config", configJson);
            }
            String extraInfo = taskInfo.extraInfo;
            if (extraInfo != null) {
                body.put("extraInfo", extraInfo);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return body.toString();
    }

    /**
     * Returns the head of the id's queue, which is the request already handed to the misc handler,
     * or null when nothing is queued.
     */
    private static TaskRunnable findOldestRunnableById(String id) {
        synchronized (sRunnableMap) {
            List<TaskRunnable> taskRunnables = sRunnableMap.get(id);
            if (taskRunnables == null || taskRunnables.isEmpty()) {
                return null;
            }
            return taskRunnables.get(0);
        }
    }

    /**
     * Messages go out through Trace.i only when both SystemUtils checks on the application context
     * pass; otherwise they are dropped.
     */
    private static void logD(String m) {
        if (SystemUtils.isAppDebug(GlobalRef.applicationContext) && SystemUtils.isHostLava(GlobalRef.applicationContext)) {
            Trace.i(TAG, m);
        }
    }

    private static void logOnError(String apiName, String body,
                                   LiveStreamTaskActionRequest.Result result) {
        // A mapped code of 0 logs nothing; any other code is logged together with the request
        // body.
        if (result.code == 0) {
            return;
        }
        Trace.e(TAG, apiName + " , " + result + " , " + body);
    }

    /**
     * Collapses waiting updates for one id so only the newest is sent. It collects the run of
     * UPDATE_TASK entries that starts right after the head and stops at the first other action,
     * then adds the new runnable and any updates after it. All collected entries except the last
     * are removed and answered with 1301 on the main thread. The head is never touched because it
     * is already posted.
     */
    private static void mergeUpdateTask(String id, TaskRunnable taskRunnable) {
        synchronized (sRunnableMap) {
            List<TaskRunnable> taskRunnables = sRunnableMap.get(id);
            if (taskRunnables == null || taskRunnables.isEmpty()) {
                return;
            }
            int index = taskRunnables.indexOf(taskRunnable);
            if (index == -1) {
                return;
            }
            // Example: the queue [add(head), upd A, upd B, upd C(new)] gives mergeTasks [A, B, C],
            // so A and B are removed and C waits behind the add. With [add(head), remove, upd
            // C(new)] the first loop stops at the remove, and nothing is merged.
            ArrayList<TaskRunnable> mergeTasks = new ArrayList<>();
            //left  add + [updates]
            //right  [updates]
            for (int i = 1; i < index; i++) {
                TaskRunnable temp = taskRunnables.get(i);
                if (temp.taskAction == LiveStreamTaskActionRequest.Action.UPDATE_TASK) {
                    mergeTasks.add(taskRunnables.get(i));
                } else {
                    break;
                }
            }
            for (int i = index; i < taskRunnables.size(); i++) {
                TaskRunnable temp = taskRunnables.get(i);
                if (temp.taskAction == LiveStreamTaskActionRequest.Action.UPDATE_TASK) {
                    mergeTasks.add(taskRunnables.get(i));
                } else {
                    break;
                }
            }
            // A single collected update leaves nothing to collapse.
            if (mergeTasks.size() <= 1) {
                return;
            }
            logD("remove update tasks : " + mergeTasks.subList(0, mergeTasks.size() - 1));
            // The removal happens inside the map lock. A concurrent runnableFinished therefore
            // cannot pick a superseded update as the next head.
            taskRunnables.removeAll(mergeTasks.subList(0, mergeTasks.size() - 1));
            // These callbacks fire asynchronously on the main thread. Only UpdateLiveTaskCallback
            // instances are notified; a null callback fails the instanceof check and is skipped.
            sUiHandler.post(() -> {
                for (int i = 0; i < mergeTasks.size() - 1; i++) {
                    TaskRunnable runnable = mergeTasks.get(i);
                    Object callback = runnable.callback;
                    if (callback instanceof UpdateLiveTaskCallback) {
                        ((UpdateLiveTaskCallback) callback).onUpdateLiveStreamTask(runnable.taskId, 1301);
                    }
                }
            });
        }
    }

    private static void onAddLiveStreamTask(TaskRunnable taskRunnable,
                                            NERtcLiveStreamTaskInfo taskInfo,
                                            AddLiveTaskCallback callback, int errCode) {
        // Reports first, then runnableFinished moves the queue on before the user callback is
        // posted. The next request for this id may therefore already be running when the callback
        // arrives.
        reportCallbackEvent(taskRunnable.getRequestId(), "onAddLiveStreamTask", errCode);
        //maybe new task
        runnableFinished(taskRunnable, taskInfo.taskId);
        if (callback == null) {
            return;
        }
        // taskId comes from the copied info, so it matches the id used as the queue key.
        sUiHandler.post(() -> callback.onAddLiveStreamTask(taskInfo.taskId, errCode));
    }

    private static void onRemoveLiveTaskCallback(TaskRunnable taskRunnable, String taskId,
                                                 DeleteLiveTaskCallback callback, int errCode) {
        reportCallbackEvent(taskRunnable.getRequestId(), "onDeleteLiveStreamTask", errCode);
        runnableFinished(taskRunnable, taskId);
        if (callback == null) {
            return;
        }
        sUiHandler.post(() -> callback.onDeleteLiveStreamTask(taskId, errCode));
    }

    private static void onUpdateLiveStreamTask(TaskRunnable taskRunnable,
                                               NERtcLiveStreamTaskInfo taskInfo,
                                               UpdateLiveTaskCallback callback, int errCode) {
        reportCallbackEvent(taskRunnable.getRequestId(), "onUpdateLiveStreamTask", errCode);
        runnableFinished(taskRunnable, taskInfo.taskId);
        if (callback == null) {
            return;
        }
        sUiHandler.post(() -> callback.onUpdateLiveStreamTask(taskInfo.taskId, errCode));

    }

    /**
     * Holds the map lock across lookup, append and post, so two calls for the same id cannot both
     * see an empty queue and both post. Only a request that lands in an empty queue is posted now;
     * the rest wait for runnableFinished. An update joining a non-empty queue triggers
     * mergeUpdateTask, which may drop earlier waiting updates.
     */
    private static boolean postRequestTask(String taskId, TaskRunnable taskRunnable) {
        synchronized (sRunnableMap) {
            TaskRunnable oldestRunnable = findOldestRunnableById(taskId);
            addRunnableToMap(taskId, taskRunnable);
            if (oldestRunnable == null) {
                return postRunnable(taskRunnable);
            } else {
                if (taskRunnable.taskAction == LiveStreamTaskActionRequest.Action.UPDATE_TASK) {
                    mergeUpdateTask(taskId, taskRunnable);
                }
                logD("pending task , task id : " + taskId);
                return true;
            }
        }
    }

    /**
     * Every task request goes to this one handler, so requests for different ids also run one
     * after another on its thread.
     */
    private static boolean postRunnable(Runnable runnable) {
        return SharedThread.getMisc().getHandler().post(runnable);
    }

    /**
     * Follows the same flow as addLiveStreamTask without a deep copy. Only the task id is sent, so
     * validation covers the token, the cid and a non-empty id.
     */
    public static int removeLiveStreamTask(String roomServerUrl, int jniCode, String roomServerToken,
                                           long cid, String taskId,
                                           DeleteLiveTaskCallback deleteLiveTaskCallback) {
        int errCode = -1;
        APICallback apiCallback = null;
        if (jniCode != 0) {
            errCode = jniCode;
        } else if (tokenInvalid(roomServerToken) || cidInvalid(cid) || StringUtils.isEmpty(taskId)) {
            errCode = -1;
        } else {
            TaskRunnable runnable = new TaskRunnable(taskId,
                    LiveStreamTaskActionRequest.Action.REMOVE_TASK, deleteLiveTaskCallback) {
                @Override
                public void run() {
                    JSONObject body = new JSONObject();
                    try {
                        body.putOpt("taskId", taskId);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    String bodyString = body.toString();
                    logD("remove task : " + bodyString);
                    LiveStreamTaskActionRequest.Result result =
                            new LiveStreamTaskActionRequest(roomServerUrl, roomServerToken, cid,
                                    bodyString, LiveStreamTaskActionRequest.Action.REMOVE_TASK).request();
                    logD("remove task : " + result);
                    logOnError("removeLiveStreamTask", bodyString, result);
                    onRemoveLiveTaskCallback(this, taskId, deleteLiveTaskCallback, result.code);
                }
            };
            boolean post = postRequestTask(taskId, runnable);
            if (post) {
                errCode = 0;
            }
            if (!post) {
                Trace.e(TAG, "removeLiveStreamTask ,  but post err , task id : " + taskId);
            }
            apiCallback = runnable;
        }
        long requestId = reportApiEvent("removeLiveStreamTask", errCode, taskId);
        if (apiCallback != null) {
            apiCallback.setRequestId(requestId);
        }
        return errCode;
    }

    //统一记录当赢 API信息
    private static long reportApiEvent(String api, int code, String taskId) {
        // A null task id is reported as the literal "null-value" rather than being omitted.
        HashMap<String, Object> params = new HashMap<>();
        params.put("taskId", taskId == null ? "null-value" : taskId);
        AbsFrequencyEvent event = new ApiEvent(api, code, params);
        //更新 任务 不做频率统计
        if ("updateLiveStreamTask".equals(api)) {
            event.setDisableFrequency(true);
        }
        return PluginManager.reportEvent(event);
    }

    private static void reportCallbackEvent(long requestId, String api, int code) {
        // Ids of zero or below are skipped, so completion events are sent only for requests whose
        // API event returned a positive id.
        if (requestId <= 0) {
            return;
        }
        CallbackEvent event = new CallbackEvent(api, requestId, code, null);
        PluginManager.reportEvent(event);
    }

    /**
     * Removes the finished runnable, then posts the new head so the queue keeps draining. The
     * lookup happens under the same lock as the removal.
     */
    private static void runnableFinished(TaskRunnable runnable, String taskId) {
        TaskRunnable oldestRunnable;
        synchronized (sRunnableMap) {
            List<TaskRunnable> taskRunnables = sRunnableMap.get(taskId);
            if (taskRunnables == null || taskRunnables.isEmpty()) {
                Trace.e(TAG, "taskFinished ,  but not found in map , task id : " + taskId);
                return;
            }
            taskRunnables.remove(runnable);
            //维持 执行队列
            oldestRunnable = findOldestRunnableById(taskId);
        }
        // The next head is posted only after the lock has been released.
        if (oldestRunnable != null) {
            postRunnable(oldestRunnable);
        }
    }

    /**
     * Rejects null info, an empty id or url, a null layout, an empty user list, and video mode
     * whose first user has video off. When the info passes and negative uids are enabled, it also
     * rewrites each uid through checkUid, which is why callers pass a copy.
     */
    private static boolean taskInfoInvalid(NERtcLiveStreamTaskInfo taskInfo) {
        if (taskInfo == null) {
            Trace.e(TAG, "task info is null");
            return true;
        }
        if (StringUtils.isEmpty(taskInfo.taskId)) {
            Trace.e(TAG, "taskInfo id is empty");
            return true;
        }
        if (StringUtils.isEmpty(taskInfo.url)) {
            Trace.e(TAG, "taskInfo url is empty");
            return true;
        }
        if (taskInfo.layout == null) {
            Trace.e(TAG, "taskInfo layout is null");
            return true;
        }
        if (taskInfo.layout.userTranscodingList == null || taskInfo.layout.userTranscodingList.isEmpty()) {
            Trace.e(TAG, "layout userTranscodingList is empty");
            return true;
        }
        // Only the first entry is checked here; later users may still have video disabled.
        if (taskInfo.liveMode == NERtcLiveStreamTaskInfo.NERtcLiveStreamMode.kNERtcLsModeVideo
                && !taskInfo.layout.userTranscodingList.get(0).videoPush) {
            Trace.e(TAG, "video model , but first user disable video");
            return true;
        }
        //if use negative uid , map uid
        if (GlobalRef.enableNegativeUid) {
            for (NERtcLiveStreamUserTranscoding transcoding : taskInfo.layout.userTranscodingList) {
                transcoding.uid = NERtcImpl.checkUid(transcoding.uid);
            }
        }
        return false;
    }

    private static boolean tokenInvalid(String token) {
        if (StringUtils.isEmpty(token)) {
            Trace.e(TAG, "room server token empty");
            return true;
        }
        return false;
    }

    /**
     * Follows the same flow as addLiveStreamTask. A queued update can be superseded by a later
     * one, and it then receives 1301 instead of a server result.
     */
    public static int updateLiveStreamTask(String roomServerUrl, int jniCode, String roomServerToken,
                                           long cid, NERtcLiveStreamTaskInfo taskInfo,
                                           UpdateLiveTaskCallback updateLiveTaskCallback) {
        taskInfo = NERtcLiveStreamTaskInfo.deepCopy(taskInfo);
        int errCode = -1;
        APICallback apiCallback = null;
        if (jniCode != 0) {
            errCode = jniCode;
        } else if (tokenInvalid(roomServerToken) || cidInvalid(cid) || taskInfoInvalid(taskInfo)) {
            errCode = -1;
        } else {
            NERtcLiveStreamTaskInfo finalTaskInfo = taskInfo;
            TaskRunnable taskRunnable = new TaskRunnable(taskInfo.taskId,
                    LiveStreamTaskActionRequest.Action.UPDATE_TASK, updateLiveTaskCallback) {
                @Override
                public void run() {
                    String body = convertTaskInfoToJson(finalTaskInfo);
                    logD("update task : " + body);
                    LiveStreamTaskActionRequest.Result result =
                            new LiveStreamTaskActionRequest(roomServerUrl, roomServerToken, cid, body,
                                    LiveStreamTaskActionRequest.Action.UPDATE_TASK).request();
                    logD("update task  : " + result);
                    logOnError("updateLiveStreamTask", body, result);
                    onUpdateLiveStreamTask(this, finalTaskInfo, updateLiveTaskCallback, result.code);
                }
            };
            boolean post = postRequestTask(taskInfo.taskId, taskRunnable);
            if (post) {
                errCode = 0;
            }
            if (!post) {
                Trace.e(TAG, "updateLiveStreamTask ,  but post err , task id : " + taskInfo.taskId);
            }
            apiCallback = taskRunnable;
        }
        long requestId = reportApiEvent("updateLiveStreamTask", errCode, taskInfo == null ? null : taskInfo.taskId);
        if (apiCallback != null) {
            apiCallback.setRequestId(requestId);
        }
        return errCode;
    }

    /**
     * Holds one queued request: the task id used as the queue key, the action that mergeUpdateTask
     * inspects, and the caller's callback. The callback is typed as Object so one class can carry
     * all three callback interfaces. As an APICallback it also carries the request id used for
     * completion reports.
     */
    private static class TaskRunnable extends APICallback implements Runnable {

        String taskId;
        LiveStreamTaskActionRequest.Action taskAction;
        Object callback;

        public TaskRunnable(String taskId, LiveStreamTaskActionRequest.Action taskAction, Object callback) {
            this.taskId = taskId;
            this.taskAction = taskAction;
            this.callback = callback;
        }

        @Override
        public String toString() {
            return "TaskRunnable{" +
                    "taskId ='" + taskId + '\'' +
                    ", action =" + taskAction.path +
                    '}';
        }

        /**
         * Empty here; each public entry overrides it with the actual HTTP call.
         */
        @Override
        public void run() {
        }
    }
}
