/*
 * Posts on every non-file event as soon as it is added. A file event is posted once its upload
 * succeeds, so the report carries the uploaded file URL.
 */
package com.netease.yunxin.report.sdk.report;

import android.os.Handler;

import com.netease.yunxin.report.sdk.ReportComponent;
import com.netease.yunxin.report.sdk.event.AbsEvent;
import com.netease.yunxin.report.sdk.event.AbsFileEvent;

import java.io.File;

public class ImmediatelyEventReporter extends AbsEventReport {

    private static final String TAG = "ImmediatelyEventReporter";

    public ImmediatelyEventReporter(Handler handler, File zipDir, ReportComponent reportComponent) {
        super(handler, zipDir, reportComponent);
    }

    /**
     * The released check comes first so that no report is sent after release, even for events the
     * base class would drop anyway.
     */
    @Override
    public void addEvent(AbsEvent event) {
        if (released) {
            return;
        }
        super.addEvent(event);
        if (!(event instanceof AbsFileEvent)) {
            report();
        }
    }

    /**
     * Reports right after a successful upload, because file events are not reported when they are
     * added.
     */
    @Override
    protected void onFileUploadSuccess(AbsFileEvent event) {
        super.onFileUploadSuccess(event);
        report();
    }

    @Override
    protected String tag() {
        return TAG;
    }
}
