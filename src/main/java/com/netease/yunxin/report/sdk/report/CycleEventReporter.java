/*
 * Posts collected events once a minute, and early when the number of added events passes the
 * component's threshold. The counter resets after every report, whether the cycle or the threshold
 * caused it.
 */
package com.netease.yunxin.report.sdk.report;

import android.os.Handler;
import android.os.SystemClock;

import com.netease.yunxin.report.extra.ReportLog;
import com.netease.yunxin.report.sdk.ReportComponent;
import com.netease.yunxin.report.sdk.event.AbsEvent;

import java.io.File;

public class CycleEventReporter extends AbsEventReport {
    private static final String TAG = "CycleEventReporter";

    /**
     * The cycle period in milliseconds, which is one minute.
     */
    private static final int REPORT_INTERVAL = 60 * 1000;

    private int eventCount;

    public CycleEventReporter(Handler handler, File zipDir, ReportComponent reportComponent) {
        super(handler, zipDir, reportComponent);
    }

    /**
     * The override does not call super, so released is not cleared and the trackers are not
     * cleared; it only schedules the first cycle.
     */
    @Override
    public void startMonitor() {
        handler.postDelayed(this::cycleReport, REPORT_INTERVAL);
    }

    /**
     * Subtracts the time the post took from the period. For example, a report that takes 1500 ms
     * schedules the next run 58500 ms later, and one that takes longer than 60 s schedules it at
     * once. The loop stops at the first run after release.
     */
    private void cycleReport() {
        if (released) {
            return;
        }
        long startTime = SystemClock.elapsedRealtime();
        report();
        int spend = (int) (SystemClock.elapsedRealtime() - startTime);
        int reportInterval = REPORT_INTERVAL - spend;
        handler.postDelayed(this::cycleReport, reportInterval <= 0 ? 0 : reportInterval);
    }

    @Override
    public void addEvent(AbsEvent event) {
        super.addEvent(event);

        // The counter goes up even when the base class dropped the event. With a threshold of 50,
        // the 51st event triggers a report.
        eventCount++;
        if (eventCount > reportComponent.getEventThresholdCount()) {
            ReportLog.b(reportComponent.getSdkType(), TAG, "event count is larger than " + reportComponent.getEventThresholdCount());
            report();
        }
    }

    @Override
    protected void report() {
        super.report();
        eventCount = 0;
    }

    @Override
    protected String tag() {
        return TAG;
    }
}
