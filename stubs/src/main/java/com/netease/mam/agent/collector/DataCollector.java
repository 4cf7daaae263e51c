// Stand-in for the performance agent's collector: finished transactions pass the agent's
// processors, then wait in the store (DbHelper, by type) for the CdnErrorReporter to upload them.
package com.netease.mam.agent.collector;

import com.netease.mam.agent.AgentConfig;
import com.netease.mam.agent.android.tracing.Trace;
import com.netease.mam.agent.anr.AnrReport;
import com.netease.mam.agent.collector.processor.ErrorStackProcessor;
import com.netease.mam.agent.collector.processor.HeaderFilterProcessor;
import com.netease.mam.agent.collector.processor.NetworkInfoProcessor;
import com.netease.mam.agent.collector.processor.RequestSnapshot.ApmRequestSnapshot;
import com.netease.mam.agent.collector.processor.RequestSnapshot.RequestSnapshotProcessor;
import com.netease.mam.agent.collector.processor.SamplingProcessor;
import com.netease.mam.agent.collector.processor.TransactionProcessor;
import com.netease.mam.agent.db.DbHelper;
import com.netease.mam.agent.debug.DebugData;
import com.netease.mam.agent.tracer.TransactionState;
import com.netease.mam.agent.webview.WebRequestInfo;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;

public class DataCollector {
    private static volatile DataCollector sInstance;

    private final AgentConfig config;
    private final List<TransactionProcessor> processors = new ArrayList<>();
    private RequestSnapshotProcessor snapshotProcessor;
    private volatile boolean started;
    /** Records taken before the store was opened: type and content. */
    private final List<String[]> waiting = new ArrayList<>();

    private DataCollector(AgentConfig config) {
        this.config = config;
    }

    public static synchronized DataCollector init(AgentConfig config) {
        sInstance = new DataCollector(config);
        return sInstance;
    }

    public static DataCollector getInstance() {
        return sInstance;
    }

    public void start() {
        snapshotProcessor = new RequestSnapshotProcessor();
        processors.add(new HeaderFilterProcessor());
        processors.add(new NetworkInfoProcessor());
        processors.add(new ErrorStackProcessor());
        processors.add(snapshotProcessor);
        processors.add(new SamplingProcessor());
        started = true;
    }

    public void stop() {
        started = false;
        processors.clear();
    }

    public Queue<ApmRequestSnapshot> getRequestSnapshotQueue() {
        return snapshotProcessor == null ? null : snapshotProcessor.getRequestSnapshotQueue();
    }

    public void addTransactionState(TransactionState state) {
        if (!started) {
            return;
        }
        TransactionState processed = state;
        for (TransactionProcessor processor : processors) {
            processed = processor.process(processed);
            if (processed == null) {
                return;
            }
        }
        try {
            store("H", processed.toJSONObject().toString());
        } catch (JSONException | RuntimeException e) {
            addDebugData(new DebugData("json error", e.toString()));
        }
    }

    public void addTrace(Trace trace) {
        store("S", "{\"signature\":\"" + trace.getSignature() + "\",\"time\":"
                + (trace.getExitTimestamp() - trace.getEntryTimestamp()) + "}");
    }

    public void collect(AnrReport report) {
        store("A", report.toJson());
    }

    public void collect(WebRequestInfo info) {
        try {
            store("W", info.toJson());
        } catch (JSONException e) {
            addDebugData(new DebugData("json error", e.toString()));
        }
    }

    public void addDebugData(DebugData data) {
        store("D", data.toJson());
    }

    private synchronized void store(String type, String content) {
        DbHelper db = config.getDbManager();
        if (db == null) {
            waiting.add(new String[]{type, content});
            return;
        }
        for (String[] record : waiting) {
            db.insert(record[0], record[1]);
        }
        waiting.clear();
        db.insert(type, content);
    }
}
