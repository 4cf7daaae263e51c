/*
 * Uploads buffered monitoring records from the agent database by type code and deletes them once
 * the data handler accepts them, and also sends one-off JSON through a thread pool. execute()
 * schedules a repeating UploadTask on a daemon timer, but only in the main process. Each run loads
 * batches for types H, D, A, L, S and W, merges in-memory request counters into H and W, and posts
 * each batch separately. When a run sends nothing, or any step throws, the task cancels itself and
 * clears uploadScheduled, so the next execute() call schedules again.
 */
package com.netease.mam.agent.handler;

import android.text.TextUtils;

import com.netease.mam.agent.AgentConfig;
import com.netease.mam.agent.MamAgent;
import com.netease.mam.agent.db.StoredData;
import com.netease.mam.agent.net.HttpRequest2;
import com.netease.mam.agent.tracer.RequestCounter;
import com.netease.mam.agent.tracer.TransactionState;
import com.netease.mam.agent.tracer.WebRequestCounter;
import com.netease.mam.agent.util.DeviceInfo;
import com.netease.mam.agent.util.DataEncoder;
import com.netease.mam.agent.util.LogUtil;
import com.netease.mam.agent.webview.WebRequestInfo;

import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CdnErrorReporter {
    /**
     * Static, so only the first scheduling in the process gets the short start delay.
     */
    private static boolean firstRun = true;

    private AgentConfig config;

    private Timer uploadTimer = new Timer("upload_timer", true);

    /**
     * Used only by uploadData; scheduled uploads run on the timer thread instead.
     */
    private ExecutorService executor = Executors.newFixedThreadPool(10);

    /**
     * Stops execute() from scheduling twice; it is cleared by cancelUploadTask() and stop().
     */
    private static boolean uploadScheduled = false;

    private TimerTask uploadTask;

    public static CdnErrorReporter getInstance() {
        return ConfigHolder.instance;
    }

    /**
     * Called from the timer thread when a run fails; the timer is kept, so a later execute() can
     * reuse it.
     */
    private synchronized void cancelUploadTask() {
        uploadScheduled = false;
        if (uploadTask != null) {
            uploadTask.cancel();
            uploadTask = null;
        }
    }

    /**
     * Replaces any earlier task so only one upload task runs. The interval is treated as seconds:
     * with an interval of 60, the first run comes after 3000 ms and then every 60000 ms, and later
     * schedulings wait the full 60000 ms first.
     */
    private synchronized void scheduleUploadTask() {
        if (uploadTask != null) {
            uploadTask.cancel();
            uploadTask = null;
        }
        uploadTask = new UploadTask();
        long delay = config.getUploadInterval();
        // the very first upload starts after 3 seconds
        if (firstRun) {
            delay = 3;
            firstRun = false;
        }
        // stop() cancels and nulls the timer, and a cancelled Timer cannot take new tasks, so a
        // fresh one is built here.
        if (uploadTimer == null) {
            uploadTimer = new Timer("upload_timer", true);
        }
        // A non-positive interval makes Timer.schedule throw IllegalArgumentException, which
        // execute() catches and logs.
        uploadTimer.schedule(uploadTask, delay * 1000, config.getUploadInterval() * 1000);
    }

    /**
     * Any Throwable, including the empty-database exception, halts periodic uploads until
     * execute() is called again.
     */
    class UploadTask extends TimerTask {
        @Override
        public void run() {
            try {
                uploadAllPending();
            } catch (Throwable e) {
                LogUtil.logDebug(e.getMessage());
                cancelUploadTask();
            }
        }
    }

    /**
     * Batch sizes differ by type: H and D take the configured batch size, A and W take ten times
     * that, and L and S take a single record. Each type is sent as its own request.
     */
    private void uploadAllPending() throws Exception {
        boolean sent = false;
        StoredData data2 = appendCounterData("H", loadStoredData("H", config.getUploadBatchSize()));
        if (data2 != null && data2.getContent() != null) {
            LogUtil.logInfo("Sampling send data = " + data2.getContent());
            uploadAndDelete(data2);
            sent = true;
        }
        StoredData data3 = loadStoredData("D", config.getUploadBatchSize());
        // loadStoredData returns a non-null object with null content when there are no rows, so
        // only the content needs checking.
        if (data3.getContent() != null) {
            uploadAndDelete(data3);
            sent = true;
        }
        StoredData data4 = loadStoredData("A", config.getUploadBatchSize() * 10);
        if (data4 != null && data4.getContent() != null) {
            uploadAndDelete(data4);
            sent = true;
        }
        StoredData data5 = loadStoredData("L", 1);
        if (data5.getContent() != null) {
            uploadAndDelete(data5);
            sent = true;
        }
        StoredData data6 = loadStoredData("S", 1);
        if (data6.getContent() != null) {
            uploadAndDelete(data6);
            sent = true;
        }
        StoredData data7 = appendCounterData("W", loadStoredData("W", config.getUploadBatchSize() * 10));
        if (data7 != null && data7.getContent() != null) {
            LogUtil.logInfo("send web data = " + data7.getContent());
            uploadAndDelete(data7);
            sent = true;
        }
        if (!sent) {
            // Throwing here is how an idle run makes UploadTask cancel the schedule.
            throw new Exception("database is empty now");
        }
    }

    public synchronized void execute() {
        if (DeviceInfo.isMainProcess(MamAgent.get().getAgentContext())) {
            if (!uploadScheduled) {
                try {
                    // The flag is set before scheduling, so it stays true even if scheduling
                    // throws.
                    uploadScheduled = true;
                    scheduleUploadTask();
                } catch (Exception e) {
                    LogUtil.logInfo(e.getMessage());
                }
            }
        }
    }

    /**
     * Tasks on the cancelled timer are discarded; uploadTask is left set and gets cancelled by the
     * next scheduleUploadTask().
     */
    public synchronized void stop() {
        uploadScheduled = false;
        if (uploadTimer != null) {
            uploadTimer.cancel();
            uploadTimer = null;
        }
    }

    private static class ConfigHolder {
        /**
         * Requires the agent to be initialised on the first getInstance() call.
         */
        private static final CdnErrorReporter instance = new CdnErrorReporter(MamAgent.get().getConfig());
    }

    private CdnErrorReporter(AgentConfig config) {
        this.config = config;
    }

    /**
     * Records are deleted only when handle() returns normally; if it throws, they stay in the
     * database for the next run.
     */
    private void uploadAndDelete(StoredData data) {
        Map<String, String> headers = HttpRequest2.getCommonHeaders();
        headers.put("X-NAPM-DataType", data.getType());
        try {
            config.getDataHandler().handle(headers, data.getContent());
            config.getDbManager().deleteByIds(data.getIdStr());
        } catch (Exception e) {
            LogUtil.logDebug("uploadAndDelete error!");
        }
    }

    /**
     * Skips the database: the content is posted once from the pool, and on failure it is only
     * logged.
     */
    public void uploadData(final String dataType, final String json) {
        if (TextUtils.isEmpty(json)) {
            LogUtil.logError("[Harvest]uploadData : type---" + dataType + ", json is empty!");
            return;
        }
        executor.execute(new Runnable() {
                @Override
                public void run() {
                Map<String, String> headers = HttpRequest2.getCommonHeaders();
                headers.put("X-NAPM-DataType", dataType);
                try {
                    config.getDataHandler().handle(headers, json);
                } catch (Exception e) {
                    LogUtil.logDebug("[Harvest]uploadData error : " + e.getMessage());
                }
            }
        });
    }

    /**
     * Parses the batch content as a JSON array, appends every counted entry, and then clears the
     * counter. For example, stored content holding one object plus two total and one error entry
     * gives an array of four. If there is no stored content and no counter entries, the array
     * stays empty, the content remains null and the caller skips the upload.
     */
    private StoredData appendCounterData(String type, StoredData data) throws JSONException {
        if (data == null)
            return data;
        JSONArray array = new JSONArray();
        if (!TextUtils.isEmpty(data.getContent())) {
            array = new JSONArray(data.getContent());
        }
        if ("W".equals(type)) {
            // Copies are taken before clear(), so the loops work on a stable set while new
            // requests keep being counted.
            ConcurrentHashMap<String, WebRequestInfo> totalMap = new ConcurrentHashMap<>(WebRequestCounter.getInstance().getMap(true));
            ConcurrentHashMap<String, WebRequestInfo> errorMap = new ConcurrentHashMap<>(WebRequestCounter.getInstance().getMap(false));
            WebRequestCounter.getInstance().clear();
            for (Map.Entry<String, WebRequestInfo> entry : totalMap.entrySet()) {
                WebRequestInfo info = entry.getValue();
                if (info != null) {
                    JSONObject jsonObject = new JSONObject(info.toJson());
                    array.put(jsonObject);
                }
            }
            for (Map.Entry<String, WebRequestInfo> entry : errorMap.entrySet()) {
                WebRequestInfo info = entry.getValue();
                if (info != null) {
                    JSONObject jsonObject = new JSONObject(info.toJson());
                    array.put(jsonObject);
                }
            }
        }

        if ("H".equals(type)) {
            ConcurrentHashMap<String, TransactionState> totalMap = new ConcurrentHashMap<>(RequestCounter.getInstance().getMap(true));
            ConcurrentHashMap<String, TransactionState> errorMap = new ConcurrentHashMap<>(RequestCounter.getInstance().getMap(false));
            RequestCounter.getInstance().clear();
            for (Map.Entry<String, TransactionState> entry : totalMap.entrySet()) {
                TransactionState transactionState = entry.getValue();
                // A state that fails to encode is skipped without aborting the rest of the batch.
                try {
                    JSONObject jsonObject = new JSONObject(DataEncoder
                            .transactionStateToJson(transactionState));
                    array.put(jsonObject);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            for (Map.Entry<String, TransactionState> entry : errorMap.entrySet()) {
                TransactionState transactionState = entry.getValue();
                try {
                    JSONObject jsonObject = new JSONObject(DataEncoder
                            .transactionStateToJson(transactionState));
                    array.put(jsonObject);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        if (array.length() > 0) {
            data.setContent(array.toString());
        }
        return data;
    }

    /** Keeps one record of the given type for the next upload. */
    public void report(String type, String content) {
        // Without a configured database manager the record is dropped silently.
        if (config != null && config.getDbManager() != null) {
            config.getDbManager().insert(type, content);
        }
    }

    /**
     * Wraps up to batchSize rows of one type into a single StoredData and keeps their ids for
     * deleteByIds.
     */
    private StoredData loadStoredData(String type, int batchSize) throws JSONException {
        List<StoredData> oldDatas = config.getDbManager().queryByType(type, batchSize);
        StoredData data = new StoredData(type, null);
        if (oldDatas.size() == 0) {
            return data;
        }
        // A single L row is sent as its raw content, not wrapped in an array.
        if (oldDatas.size() == 1 && "L".equals(type)) {
            data.setIdStr("" + oldDatas.get(0).getId());
            data.setId(oldDatas.get(0).getId());
            data.setContent(oldDatas.get(0).getContent());
            return data;
        } else {
            JSONArray array = new JSONArray();
            for (StoredData data0 : oldDatas) {
                // Each stored row must parse as a JSON object; otherwise JSONException ends the
                // run and cancels the schedule.
                JSONObject jsonObject = new JSONObject(data0.getContent());
                array.put(jsonObject);
                // Ids are comma-joined, with a comma added only once the id string is non-empty:
                // rows 4, 5 and 7 give "4,5,7".
                data.setIdStr(data.getIdStr()
                        + (data.getIdStr().equals("") ? "" : ",") + data0.getId());
            }
            data.setIdStr(data.getIdStr().substring(0, data.getIdStr().length()));
            data.setContent(array.toString());
            return data;
        }
    }

}
