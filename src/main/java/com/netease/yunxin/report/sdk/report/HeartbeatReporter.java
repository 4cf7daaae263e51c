/*
 * Sends heartbeat events one at a time through a single HeartbeatEventTracker. Each added event
 * triggers report, which keeps taking available events from the tracker until none remain, and
 * posts each event under the tracker's event name with a fresh common block. Failed posts are
 * retried per event with the same JSON after the event's own retry delay, until the event reports
 * its retries used up.
 */
package com.netease.yunxin.report.sdk.report;

import android.os.Handler;
import android.util.Log;

import com.netease.yunxin.report.extra.ReportHttpStack;
import com.netease.yunxin.report.extra.ReportLog;
import com.netease.yunxin.report.sdk.ReportComponent;
import com.netease.yunxin.report.sdk.event.AbsEvent;
import com.netease.yunxin.report.sdk.tracker.AbsEventTracker;
import com.netease.yunxin.report.sdk.tracker.HeartbeatEventTracker;

import java.io.File;
import java.util.HashMap;

import org.json.JSONObject;

public class HeartbeatReporter extends AbsEventReport {
    private static final String TAG = "HeartbeatReporter";

    /**
     * Set only by setupTrackers; while it is null, addEvent and report do nothing.
     */
    private HeartbeatEventTracker heartbeatTracker;

    public HeartbeatReporter(Handler handler, File zipDir, ReportComponent reportComponent) {
        super(handler, zipDir, reportComponent);
    }

    /**
     * isRetryStatus only affects the log text. On failure, the event counts a retry and stops once
     * retryUseUp is true; otherwise it reposts the same JSON after nextRetryTime.
     */
    private void checkHeartbeatReportResult(boolean isRetryStatus, ReportHttpStack.HttpStackResponse httpStackResponse, AbsEvent event, JSONObject jsonObject) {
        if (event == null || jsonObject == null) {
            return;
        }

        ReportLog.b(reportComponent.getSdkType(), logTag(), "reporter, len : " + jsonObject.toString().length() +
                ", is retry : " + isRetryStatus + " , result : " + (httpStackResponse == null ? " null " : httpStackResponse));
        boolean failed = isResponseFailed(httpStackResponse);
        if (!failed) {
            return;
        }
        event.markRetry();
        if (event.retryUseUp()) {
            return;
        }
        int retryTime = event.nextRetryTime();
        // The retry sends the JSONObject that was already built, so its common time and session
        // are not refreshed.
        boolean success = handler.postDelayed(() -> retryHeartbeatEvent(event, jsonObject), retryTime);
        ReportLog.b(reportComponent.getSdkType(), logTag(),  "next try : time  " + retryTime + " , post ret : " + success);

    }

    @Override
    public void addEvent(AbsEvent event) {
        if (released || event == null || heartbeatTracker == null) {
            return;
        }
        heartbeatTracker.addEvent(event);
        report();
    }

    private void retryHeartbeatEvent(AbsEvent event, JSONObject jsonObject) {
        heartbeatRetry(event, jsonObject);
    }

    /**
     * Handles one available event per call and then calls itself. This drains the tracker until
     * getAvailableEvent returns null or an event yields no JSON.
     */
    @Override
    protected void report() {
        if (heartbeatTracker == null) {
            return;
        }
        ReportHttpStack.HttpStackResponse httpStackResponse = null;
        JSONObject commonJson = null;
        AbsEvent availableEvent = null;
        JSONObject body = null;

        try {
            availableEvent = heartbeatTracker.getAvailableEvent();
            if (availableEvent == null) {
                return;
            }
            Object eventJson = availableEvent.toJson();
            if (eventJson == null) {
                return;
            }
            commonJson = createCommonJson();
            body = new JSONObject();
            body.putOpt("common", commonJson);
            body.put(heartbeatTracker.eventName(), eventJson);
            httpStackResponse = httpPost(body.toString());

        } catch (Exception e) {
            e.printStackTrace();
            ReportLog.a(reportComponent.getSdkType(), logTag(), "reporter exception : " + Log.getStackTraceString(e));
        }

        checkHeartbeatReportResult(false, httpStackResponse, availableEvent, body);
        report();
    }

    /**
     * Reposts the stored body; an exception leaves the response null, which checkRetry-style
     * handling in checkHeartbeatReportResult counts as another failure.
     */
    private void heartbeatRetry(AbsEvent event, JSONObject jsonObject) {
        ReportHttpStack.HttpStackResponse httpStackResponse = null;
        try {
            httpStackResponse = httpPost(jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        checkHeartbeatReportResult(true, httpStackResponse, event, jsonObject);
    }

    @Override
    protected String tag() {
        return TAG;
    }


    /**
     * A non-null map must hold exactly one tracker, and an empty map throws as well. A null map
     * clears the base map but leaves heartbeatTracker as it was.
     */
    @Override
    public void setupTrackers(HashMap<Class, AbsEventTracker> trackerMap) {
        if (trackerMap != null && trackerMap.size() != 1) {
            throw new RuntimeException("heartbeat tracker count must be 1");
        }
        if (null != trackerMap) {
            heartbeatTracker = (HeartbeatEventTracker) trackerMap.values().toArray()[0];
        }
        super.setupTrackers(trackerMap);
    }
}
