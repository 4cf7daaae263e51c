/*
 * Collects events into per-class trackers, sends them as one JSON document over HTTP, and uploads
 * file events as zip archives through NosFacade. Events enter through addEvent, which routes each
 * one to the tracker registered for its exact class and starts a file upload when it is an
 * AbsFileEvent. report then merges every tracker's JSON under "event" with a common block under
 * "common" and posts it. When a post or upload fails, the trackers are asked for their next retry
 * delay, and the smallest delay is scheduled on the shared Handler. Report retries and file
 * retries keep separate task lists keyed by time. Subclasses decide when report runs and supply
 * tag.
 */
package com.netease.yunxin.report.sdk.report;

import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.util.LongSparseArray;

import com.netease.yunxin.nos.sdk.NosComponent;
import com.netease.yunxin.nos.sdk.NosFacade;
import com.netease.yunxin.nos.sdk.UploadCallback;
import com.netease.yunxin.report.extra.ReportHttpStack;
import com.netease.yunxin.report.extra.ReportLog;
import com.netease.yunxin.report.extra.ReportUtil;
import com.netease.yunxin.report.sdk.ReportComponent;
import com.netease.yunxin.report.sdk.ReportManager;
import com.netease.yunxin.report.sdk.event.AbsEvent;
import com.netease.yunxin.report.sdk.event.AbsFileEvent;
import com.netease.yunxin.report.sdk.tracker.AbsEventTracker;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AbsEventReport {

    private static final String HEADER_CONTENT_TYPE = "Content-Type";

    private static final String HEADER_PLATFORM = "platform";

    private static final String HEADER_ENCODING = "Content-Encoding";

    private static final String CODE_KEY = "code";

    private static final String UTF_8 = "UTF-8";

    /**
     * httpExtraHeader returns this shared map to add no extra headers, and httpPost only reads it
     * through putAll.
     */
    private static final HashMap<String, String> EMPTY_MAP = new HashMap<>();


    /**
     * Retry tasks are posted to this handler, and subclasses post their own timers to it.
     */
    protected Handler handler;
    protected ReportComponent reportComponent;

    private String mServer;

    private File zipDir;

    /**
     * While this is null, createCommonJson leaves session_id out of the common block.
     */
    private String sessionId = null;

    /**
     * release sets this flag and the base startMonitor clears it; addEvent drops events while it
     * is set.
     */
    protected boolean released;

    private static final String HEADER_KEY_APP_KEY = "appkey";

    private static final String HEADER_SDK_TYPE = "sdktype";

    private static final String HEADER_SDK_VERSION = "sdkver";

    /**
     * Both lists are keyed by planned SystemClock.elapsedRealtime() in milliseconds, one for
     * report retries and one for file-upload retries; a task removes its own key when it runs.
     */
    private LongSparseArray<RetryTask> retryReportTasks = new LongSparseArray<>();
    private LongSparseArray<RetryTask> retryFileTasks = new LongSparseArray<>();

    /**
     * Lookups use event.getClass(), so an event whose class is only a subclass of a registered key
     * finds no tracker.
     */
    protected HashMap<Class, AbsEventTracker> trackerMap = new HashMap<>();

    /**
     * The server address is read once here, so later changes in reportComponent do not affect
     * posts.
     */
    AbsEventReport(Handler handler, File zipDir, ReportComponent reportComponent) {
        this.handler = handler;
        this.reportComponent = reportComponent;
        this.zipDir = zipDir;
        this.mServer = reportComponent.getServer();
        NosFacade.setupOnce(new NosComponent.Builder(reportComponent.getContext(), reportComponent.getAppKey()).build(), false);
    }

    private void retryReport() {
        report();
    }

    /**
     * Every tracker gets the same outcome, including trackers that added nothing to the body; on
     * failure a retry is scheduled, and the method returns true when the post failed.
     */
    private boolean checkRetry(ReportHttpStack.HttpStackResponse httpStackResponse) {
        boolean result;
        result = isResponseFailed(httpStackResponse);
        for (Map.Entry<Class, AbsEventTracker> entry : trackerMap.entrySet()) {
            entry.getValue().markRetry(result);
        }

        if (result) {
            markNextRetryReport();
        }
        return result;
    }

    /**
     * Returns null when no tracker produces JSON, which lets report skip the post; trackers that
     * share an eventName overwrite one another, and their order follows HashMap iteration.
     */
    private Object createEntityJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        AbsEventTracker tracker;
        Object eventJson;
        boolean exits = false;
        for (Map.Entry<Class, AbsEventTracker> entry : trackerMap.entrySet()) {
            tracker = entry.getValue();
            eventJson = tracker.toJson();
            if (eventJson == null) {
                continue;
            }
            exits = true;
            jsonObject.put(tracker.eventName(), eventJson);
        }

        return exits ? jsonObject : null ;
    }

    protected abstract String tag();

    /**
     * Takes the smallest delay across all trackers. For example, delays of 5000 and 30000 schedule
     * one uploadAllFile run after 5000 ms. If the map is empty, or every tracker returns
     * Integer.MAX_VALUE, nothing is scheduled.
     */
    private void markNextRetryFile() {
        int minRetryTime = Integer.MAX_VALUE;
        int time;
        for (Map.Entry<Class, AbsEventTracker> entry : trackerMap.entrySet()) {
            time = entry.getValue().nextRetryFileTime();
            if (minRetryTime > time) {
                minRetryTime = time;
            }
        }
        if (minRetryTime == Integer.MAX_VALUE) {
            return;
        }
        if (postNextTask(minRetryTime, retryFileTasks, () -> {
            uploadAllFile();
        })) {
            ReportLog.b(reportComponent.getSdkType(), logTag(), "mark next retry file upload : " + minRetryTime);
        } else {
            ReportLog.b(reportComponent.getSdkType(), logTag(), "not need post next retry file upload : " + minRetryTime);
        }
    }

    /**
     * Works the same way as markNextRetryFile, but it schedules retryReport on the report task
     * list.
     */
    private void markNextRetryReport() {
        int minRetryTime = Integer.MAX_VALUE;
        int time ;
        for (Map.Entry<Class, AbsEventTracker> entry : trackerMap.entrySet()) {
            time = entry.getValue().nextRetryTime();
            if (minRetryTime > time) {
                minRetryTime = time;
            }
        }

        if (minRetryTime == Integer.MAX_VALUE) {
            return;
        }
        if (postNextTask(minRetryTime, retryReportTasks, this::retryReport)) {
            ReportLog.b(reportComponent.getSdkType(), logTag(),  "mark next retry report: " + minRetryTime);
        } else {
            ReportLog.b(reportComponent.getSdkType(), logTag(), "not need post next retry report : " + minRetryTime);
        }

    }

    /**
     * Refuses a task planned within 10 s of one already queued. For example, with now at 100000
     * and a time of 5000, postTime is 105000; an existing key of 112000 is 7000 away, so the
     * method returns false. Otherwise it stores the task and returns the result of postDelayed.
     */
    private boolean postNextTask(int time, LongSparseArray<RetryTask> tasks, Runnable runnable) {
        long innerTime = SystemClock.elapsedRealtime();
        long postTime = innerTime + time;
        int currentTaskCount = tasks.size();
        boolean noConflict = true;
        for (int index = 0; index < currentTaskCount; index++) {
            // 和已经存在的任务冲突了
            if (Math.abs(tasks.keyAt(index) - postTime) < 10 * 1000) {
                noConflict = false;
                break;
            }
        }

        if (!noConflict) {
            return false;
        }

        // The task removes its own key before running, so schedules made while it runs are not
        // rejected by its old time slot.
        RetryTask task = new RetryTask(postTime, runnable) {
            @Override
            public void run() {
                tasks.remove(innerExecuteTime);
                super.run();
            }
        };

        tasks.put(postTime, task);
        return handler.postDelayed(task, time);
    }

    /**
     * An existing zip is reused. An event without origin files throws, and that exception reaches
     * the caller of uploadFile. An exception during archiving goes down the failure path and
     * schedules a retry. If the archive is still missing afterwards, the method returns false
     * without scheduling anything.
     */
    private boolean tryZipFile(AbsFileEvent event) {
        if (event.zipFileExists()) {
            return true;
        }

        List<String> files = event.getOriginFiles();
        if (files == null || files.isEmpty()) {
            throw new RuntimeException("try upload file  , but the event not set files");
        }

        File outZipFile = createZipFile(event);
        try {
            ReportUtil.a(files, outZipFile.getAbsolutePath());
        } catch (Exception e) {
            e.printStackTrace();
            onFileUploadFail(event);
            return false;
        }
        if (outZipFile.exists()) {
            event.setZipFile(outZipFile);
            return true;
        }
        return false;
    }

    /**
     * The name combines the event hash with the elapsed time, which separates repeated archives of
     * the same event.
     */
    private File createZipFile(AbsFileEvent event) {
        if (!zipDir.exists()) {
            zipDir.mkdirs();
        }

        String fileName = event.hashCode() + "_" + SystemClock.elapsedRealtime() + ".zip";
        return new File(zipDir, fileName);
    }

    /**
     * This hook does nothing here; ImmediatelyEventReporter overrides it to send the report once
     * the file URL is known.
     */
    protected void onFileUploadSuccess(AbsFileEvent event) {

    }

    /**
     * The event records its own retry first, so the trackers' nextRetryFileTime can reflect it
     * when markNextRetryFile runs.
     */
    protected void onFileUploadFail(AbsFileEvent event) {
        event.markFileRetry();
        markNextRetryFile();
    }


    /**
     * This is the action of a file retry; it walks every tracker's pending file events again
     * rather than only the one that failed.
     */
    private void uploadAllFile() {
        List<AbsFileEvent> events;
        for (Map.Entry<Class, AbsEventTracker> entry : trackerMap.entrySet()) {
            events = entry.getValue().findAllNeedUploadFileEvent();
            for (AbsFileEvent absFileEvent : events) {
                uploadFile(absFileEvent);
            }
        }
    }

    /**
     * An assembler, when present, replaces the whole block, so ver, time, session_id and device_id
     * come only from it. Without one, time comes from ReportManager.getEventTimestamp, or from the
     * wall clock when no manager exists for this SDK type.
     */
    JSONObject createCommonJson() throws JSONException {
        if (reportComponent.getAssembler() != null) {
            return reportComponent.getAssembler().createCommonJson();
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ver", "2.0");
        jsonObject.put("sdk_type", reportComponent.getSdkType()) ;
        ReportManager reportManager = ReportManager.getInstance(reportComponent.getSdkType());
        long time = reportManager != null ? reportManager.getEventTimestamp() : System.currentTimeMillis();
        jsonObject.put("time", time);
        if (null != sessionId) {
            jsonObject.put("session_id", sessionId);
        }
        jsonObject.put("device_id", reportComponent.getDeviceID());
        return jsonObject;
    }

    /**
     * Non-file events and events that already have an upload are ignored, so calling this for
     * every added event is harmless.
     */
    private void uploadFile(AbsEvent absEvent) {
        if (!(absEvent instanceof AbsFileEvent)) {
            return;
        }
        AbsFileEvent event = (AbsFileEvent) absEvent;
        if (event.fileUploaded()) {
            return;
        }
        if (!tryZipFile(event)) {
            return;
        }
        String zipFilePath = event.getZipFile().getAbsolutePath();
        NosFacade.uploadSync(reportComponent.getSdkType(), reportComponent.getSdkVersion(),
                zipFilePath, zipFilePath, null, new UploadCallback() {
            @Override
            public void onProgress(Object task, long current, long total) {

            }

            @Override
            public void onSuccess(Object task, String url) {
                // The URL is stored on the event before anything else, and the local zip is
                // deleted.
                event.setFileUrl(url);
                event.getZipFile().delete();
                // The origin files are only passed to ReportUtil.a when the event asks for them to
                // be deleted.
                if (event.deleteOriginFile()) {
                    List<String> originFiles = event.getOriginFiles();
                    if (originFiles != null && !originFiles.isEmpty()) {
                        for (String filePath : originFiles) {
                            ReportUtil.a(new File(filePath));
                        }
                    }
                }
                onFileUploadSuccess(event);
            }

            @Override
            public void onFailure(Object task, int responseCode, String message) {
                ReportLog.a(reportComponent.getSdkType(), logTag(), "file upload failed , event : " +
                        event.getClass().getSimpleName() + ", code : " + responseCode + ", response : " + message);
                // A failed upload reuses the shared retry path, which later re-archives or reuses
                // the zip through tryZipFile.
                onFileUploadFail(event);
            }

            @Override
            public void onCanceled(Object task) {

            }
        });
    }

    /**
     * The file upload starts only after the tracker holds the event, so a success callback that
     * reports can find the event in the tracker.
     */
    public void addEvent(AbsEvent event) {
        if (event == null || released) {
            return;
        }
        AbsEventTracker eventTracker = trackerMap.get(event.getClass());
        if (eventTracker == null) {
            ReportLog.a(reportComponent.getSdkType(), tag(), "cannot find trace , event : " + event);
            return;
        }
        eventTracker.addEvent(event);
        uploadFile(event);

    }

    public void configBaseInfo(long deviceID, long uid) {
        AbsEventTracker tracker;
        for (Map.Entry<Class, AbsEventTracker> entry : trackerMap.entrySet()) {
            tracker = entry.getValue();
            tracker.configBaseInfo(deviceID, uid);
        }
    }

    /**
     * Bodies that contain either marker string get no extra headers; the match is a plain
     * substring check on the whole JSON text.
     */
    protected HashMap<String, String> httpExtraHeader(String body) {
        // note：上报自己的两个接口不带 header
        if (body.contains("lastmileQuality") || body.contains("lastmileProbeTestResult")) {
            return EMPTY_MAP;
        }
        return reportComponent.getHttpExtraHeader();
    }

    /**
     * The extra headers are added last, so they can override any default header that has the same
     * name.
     */
    protected ReportHttpStack.HttpStackResponse httpPost(String body) throws Exception {

        HashMap<String, String> headers = new HashMap<>();
        headers.put(HEADER_CONTENT_TYPE, "application/json;charset=utf-8");
        headers.put(HEADER_KEY_APP_KEY, reportComponent.getAppKey());
        headers.put(HEADER_SDK_TYPE, reportComponent.getSdkType());
        headers.put(HEADER_SDK_VERSION, reportComponent.getSdkVersion());
        headers.put(HEADER_PLATFORM, "Android");
        headers.put(HEADER_ENCODING, "gzip");

        headers.putAll(httpExtraHeader(body));

        return ReportHttpStack.a(mServer, headers, body.getBytes(UTF_8), 10 * 1000);
    }

    /**
     * Counts as failed when the response or its b field is null, when that field does not parse as
     * a JSON object, or when its "code" is not 200; a missing code reads as 0, so it fails too.
     */
    boolean isResponseFailed(ReportHttpStack.HttpStackResponse httpStackResponse) {
        if (httpStackResponse == null || httpStackResponse.b == null) {
            return true;
        }
        try {
            JSONObject jsonObject = new JSONObject(httpStackResponse.b);
            int code = jsonObject.optInt(AbsEventReport.CODE_KEY);
            return code != 200;
        } catch (JSONException e) {
            e.printStackTrace();
            return true;
        }
    }

    /**
     * The trackers are cleared even when the post just failed, so their pending data is dropped.
     */
    public void refresh() {
        report();
        for (Map.Entry<Class, AbsEventTracker> entry : trackerMap.entrySet()) {
            entry.getValue().clear();
        }
    }

    /**
     * With nothing to send, the method returns before posting and before checkRetry, so no retry
     * state changes. An exception leaves the response null, which checkRetry treats as a failure.
     */
    protected void report() {
        String body = null;
        ReportHttpStack.HttpStackResponse httpStackResponse = null;
        try {
            Object entityJson = createEntityJson();
            JSONObject commonJson = createCommonJson();
            if (entityJson == null) {
                return;
            }
            JSONObject jsonObject = new JSONObject();
            jsonObject.putOpt("common", commonJson);
            jsonObject.put("event", entityJson);
            body = jsonObject.toString();
            httpStackResponse = httpPost(jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
            ReportLog.a(reportComponent.getSdkType(), logTag(), "reporter exception : " + Log.getStackTraceString(e));
        }

        boolean isFailed = checkRetry(httpStackResponse);
        if (isFailed) {
            ReportLog.a(reportComponent.getSdkType(), logTag(), "reporter failed , len : " + (body == null ? -1 : body.length()) +
                    " , result :" + (httpStackResponse == null ? " null " : httpStackResponse));
        } else {
            ReportLog.b(reportComponent.getSdkType(), logTag(), "reporter, len : " + (body == null ? -1 : body.length()) +
                    " , result :" + (httpStackResponse == null ? " null " : httpStackResponse));
        }
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    protected String logTag() {
        return tag() + "_AbsEventReport";
    }

    /**
     * Replaces the whole map; passing null leaves it empty.
     */
    public void setupTrackers(HashMap<Class, AbsEventTracker> trackerMap) {
        this.trackerMap.clear();
        if (null != trackerMap) {
            this.trackerMap.putAll(trackerMap);
        }
    }

    public void startMonitor() {
        released = false;
        for (Map.Entry<Class, AbsEventTracker> entry : trackerMap.entrySet()) {
            entry.getValue().clear();
        }
    }

    /**
     * A final report is sent before the flag is set, so the events that are still pending get one
     * last post.
     */
    public void release() {
        report();
        released = true;
    }

    /**
     * Pairs an action with the time it was planned for, so the anonymous subclass in postNextTask
     * can remove its own entry.
     */
    private static class RetryTask implements Runnable {

        long innerExecuteTime;
        Runnable innerAction;

        RetryTask(long innerExecuteTime, Runnable innerAction) {
            this.innerExecuteTime = innerExecuteTime;
            this.innerAction = innerAction;
        }


        @Override
        public void run() {
            if (innerAction == null) {
                return;
            }
            innerAction.run();
        }
    }
}
