/*
 * Buffers structured log records to a file and ships them in batches to a remote collector.
 * Callers queue JSON records through log and its errerLog overloads. A writer thread appends each
 * record as a Base64 line, and hands the whole file to the upload queue when the file passes the
 * size cap or a flush arrives. An uploader thread posts each batch as gzipped JSON, keeping failed
 * batches in a separate file that is queued again after the next success. A timer posts a flush at
 * a fixed interval, and nothing is processed until start runs.
 */
package com.netease.loginapi.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.netease.loginapi.NEConfig;
import com.netease.loginapi.URSdk;
import com.netease.loginapi.expose.Reserved;
import com.netease.loginapi.expose.URSException;
import com.netease.loginapi.http.URSHttp;
import com.netease.loginapi.image.CapacityUnit;
import com.netease.loginapi.library.URSJsonResponse;
import com.netease.loginapi.library.vo.LogRequest;
import com.netease.loginapi.library.vo.SdkConfig;
import com.netease.urs.android.http.HttpMethod;
import com.netease.urs.android.http.entity.JsonEntity;
import com.netease.urs.android.http.entity.StringEntity;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public class SdkBaseLogger implements Reserved {


    /**
     * Supplies the file names, upload tag and trace class for each subclass, so several loggers
     * can share this machinery without colliding on disk.
     */
    public interface LoggerAdapter {
        String getLogFileName();
        String getTag();
        Class getLogClass();
        String getFailureFileName();
    }

    /**
     * Sentinel compared by identity in LogWriter, so a JSON object with the same content does not
     * stop the writer.
     */
    public static final JSONObject CMD_STOP_WRITE = new JSONObject();

    /**
     * Sentinel, also matched by identity, that makes the writer submit the current file at once
     * instead of appending.
     */
    public static final JSONObject CMD_FLUSH = new JSONObject();


    public class LogRecord {
        public int count;
        public String text;
    }

    /**
     * NO_WRAP keeps each encoded record on one line, so the separator alone splits records when a
     * batch is parsed.
     */
    public static final int BASE64_FLAG = Base64.NO_WRAP;

    ////////////////configuration interface /////////////////////////////////
    public static final String LOG_CHARSET = "UTF-8";

    public static final String LOG_SEPARATOR = "\r\n";

    public static final String SUBMIT_LOG_URL = "https://log-collector.example/customers/access";

    public Context mContext;


    public LoggerAdapter loggerAdapter;

    ////////////////////// Status //////////////////
    public BlockingQueue<JSONObject> mWriteQueue;

    public BlockingQueue<String> mUploadLogQueue;

    //日志等级
    public int mLogLevel;

    //日志上传最大大小
    public int mMaxLogSize;


    public File mLogFile;

    /**
     * Volatile so the flag set by start and stop is seen by other threads, such as the timer
     * thread calling flush.
     */
    public volatile boolean mRunning;

    public Timer mTimer;

    public int mMinFlushInterval;

    public NEConfig mConfig;

    /**
     * Only sets up state; no thread runs and nothing is written until start is called. makeJsonLog
     * later reads the user name from the config fetched here.
     */
    public SdkBaseLogger(Context context, LoggerAdapter loggerAdapter, String appId) {
        this.mWriteQueue = new LinkedBlockingDeque<>();
        this.mUploadLogQueue = new LinkedBlockingDeque<>();
        this.mLogLevel = 2;//默认日志级别
        this.mMaxLogSize = ((int) CapacityUnit.KB.toByte(5));//默认最大5KB 日志大小

        /*
         * 日志定时上传间隔
         */
        this.mMinFlushInterval = (int) (TimeUnit.MINUTES.toMillis(10));

        this.mRunning = false;
        this.mTimer = new Timer();
        this.mContext = context;
        this.loggerAdapter = loggerAdapter;
        mConfig = URSdk.getConfig(appId);
    }

    /**
     * Starts one writer thread, one uploader thread and the first timed flush; a second call while
     * running does nothing.
     */
    public void start() {
        if (!mRunning) {

            new Thread(new LogWriter()).start();
            new Thread(new LogUploader()).start();

            scheduleFlush();

            mRunning = true;
        }
    }

    /**
     * Stop commands travel through the queues, so records queued before them are still written or
     * uploaded first.
     */
    public void stop() {
        if (mRunning) {

            mWriteQueue.offer(CMD_STOP_WRITE);

            // Stops the uploader through a unique string it cannot parse as Base64 JSON.
            // LogUploader compares against it by value and ends its loop when it arrives.
            mUploadLogQueue.offer(getCMDStopSubmit());

            mRunning = false;
        }
    }

    /**
     * Records only when logLevel is at most mLogLevel: with the default 2, levels 1 and 2 are kept
     * and 3 is skipped. The record is only queued here, and any failure is printed to logcat and
     * never reaches the caller.
     */
    public void log(int logLevel, String tag, int code, Object msg) {
        try {
            if (logLevel <= mLogLevel) {
                writeLog(makeJsonLog(logLevel + "", tag, code, msg));
            } else {
                Trace.p(getClass(), "忽略记录日志，由于日志级别限制");
            }
        } catch (Throwable t) {
            Log.e(getClass().getSimpleName(), "Write log fail:" + t.getMessage());
        }
    }

    public void errerLog(Class<?> clazz, URSException se) {
        errerLog(clazz == null ? "NO_TAG" : clazz.getSimpleName(), se);
    }

    public void errerLog(String tag, URSException se) {
        errerLog(tag == null ? "NO_TAG" : tag, se.getCode(), se.getMessage());
    }

    public void errerLog(Class<?> clazz, int code, Object object) {
        errerLog(clazz == null ? "NO_TAG" : clazz.getSimpleName(), code, object);
    }

    public void errerLog(Class<?> clazz, int code, Exception e) {
        errerLog(clazz == null ? "NO_TAG" : clazz.getSimpleName(), code, Trace.simpleStackTrace(e));
    }

    public void errerLog(String tag, int code, Object object) {
        log(2, tag, code, object);
    }

    public void flush() {
        if (mRunning) {
            mWriteQueue.offer(CMD_FLUSH);
        }
    }

    /**
     * Takes the size cap and level from the server config and restarts the timer. With a level of
     * 0 or less, log skips every record at level 1 and above, so the pending file is flushed once
     * and no further timed flush is scheduled.
     */
    public void applyConfig(SdkConfig config) {
        if (config == null) return;
        try {
            mMaxLogSize = ((int) CapacityUnit.KB.toByte(config.getLogSize()));
            mLogLevel = config.logLevel;

            Trace.p(getClass(), "Apply Log Config, size:%s, loglevel %s", config.logSize, config.logLevel);
            cancelTimer();
            if (mLogLevel <= 0) {
                Trace.p(getClass(), "日志被关闭");
                flush();
            } else {
                scheduleFlush();
            }

        } catch (final Exception e) {
            errerLog(getClass(), -51, e);
        }
    }

    /**
     * A cancelled Timer accepts no new tasks, so a fresh one is created for later scheduling.
     */
    private void cancelTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer.purge();
            mTimer = new Timer();
        }
    }

    /**
     * Each run posts a flush and schedules the next one, which repeats the flush every
     * mMinFlushInterval until the timer is cancelled.
     */
    private void scheduleFlush() {
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                Trace.p(getClass(), "定时提交日志");
                flush();
                scheduleFlush();
            }
        }, mMinFlushInterval);
    }

    /**
     * A Map message is merged key by key at the top level after the fixed fields, so a key such as
     * level overrides them; any other message goes under msg. A failure here, such as a non-String
     * map key, returns null, and writeLog then drops the record.
     */
    private JSONObject makeJsonLog(String level, String tag, int code, Object object) {
        String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss,SSS", Locale.getDefault()).format(new Date(System.currentTimeMillis()));
        String ssn = mConfig.getUserName();
        ssn = TextUtils.isEmpty(ssn) ? "" : ssn;
        try {
            JSONObject jsonObject = new JSONObject();

            jsonObject.put("statusCode", code);
            jsonObject.put("time", date);
            jsonObject.put("level", level);
            jsonObject.put("tag", tag);
            jsonObject.put("ssn", ssn);
            jsonObject.put("platform", "android");
            jsonObject.put("version", "0.1.3-SNAPSHOT");

            if (object instanceof Map) {
                Map objectMap = (Map) object;
                Set set = objectMap.keySet();
                for (Object key : set) {
                    jsonObject.put((String) key, objectMap.get(key));
                }

            } else {
                jsonObject.put("msg", object);
            }
            return jsonObject;
        } catch (Exception e) {
            return null;
        }

    }

    private void writeLog(JSONObject log) {
        if (log != null) {
            mWriteQueue.offer(log);
        }
    }

    /**
     * The first record of an empty file is written bare and each later one is prefixed with CRLF,
     * so the file never starts with a blank line. Write errors are swallowed and the record is
     * lost.
     */
    private void appendToLogFile(File logFile, JSONObject log) {
        try {
            Files.append(logFile, logFile.length() > 0
                    ? getLog4Append(log.toString()) : base64Encode(log.toString()));
        } catch (Exception e) {
        }

    }

    private String base64Encode(String text) throws UnsupportedEncodingException {
        return Base64.encodeToString(text.getBytes(LOG_CHARSET), BASE64_FLAG);
    }

    private String getLog4Append(String log) throws UnsupportedEncodingException {
        return LOG_SEPARATOR + base64Encode(log);
    }

    private File getFailureLogFile() {
        return new File(Files.CacheStore.getLogDir(mContext), loggerAdapter.getFailureFileName());
    }

    /**
     * Reuses the cached file while Files.ensureExist accepts it. Otherwise it builds a new File in
     * the cache log directory from the adapter's name.
     */
    private File getLogFile() {
        if (!Files.ensureExist(mLogFile)) {
            mLogFile = null;
        }
        if (mLogFile == null) {
            mLogFile = new File(Files.CacheStore.getLogDir(mContext), loggerAdapter.getLogFileName());
        }
        return mLogFile;
    }

    /**
     * Built from the adapter's class, so each logger subclass has its own stop marker. It is
     * rebuilt on every call and compared with equals.
     */
    private String getCMDStopSubmit() {
        return LOG_SEPARATOR + loggerAdapter.getLogClass().getName() + Integer.valueOf(loggerAdapter.getLogClass().getName().hashCode()) + "CMD_STOP " + LOG_SEPARATOR;
    }

    /**
     * Moves the whole file into the upload queue and deletes it, so the next record starts a new
     * file. Empty text leaves the file in place. The writer calls this for the log file and the
     * uploader for the failure file.
     */
    private void submitAndReset(File readyCommitLogFile) {
        String logs = Files.readText(readyCommitLogFile);
        if (!TextUtils.isEmpty(logs)) {
            mUploadLogQueue.offer(logs);
            Files.delete(readyCommitLogFile);
        }
    }

    public class LogWriter implements Runnable {
        @Override
        public void run() {
            Trace.p(LogWriter.class, "LogWriter start");
            // The only consumer of mWriteQueue, so appends and submits never overlap on the log
            // file. An interrupt or the stop sentinel ends the loop.
            for (JSONObject log; ; /* nothing */) {
                try {
                    log = mWriteQueue.take();
                } catch (InterruptedException e) {
                    break;
                }
                try {
                    if (log == null || log == CMD_STOP_WRITE) break;

                    File logFile = getLogFile();

                    // A flush skips appending and submits whatever the file holds. When the file
                    // is empty, nothing is queued.
                    if (log == CMD_FLUSH) {
                        Trace.p(loggerAdapter.getLogClass(), "强制提交日志");
                        submitAndReset(logFile);
                        continue;
                    }

                    appendToLogFile(logFile, log);
                    // Submits once the file exceeds the cap. With the default 5 KB, a record that
                    // pushes the file past that size is sent in the same batch.
                    if (logFile.length() > mMaxLogSize) {
                        Trace.p(loggerAdapter.getLogClass(), "日志达到上限，提交：%s", logFile.length());
                        submitAndReset(logFile);
                    }

                } catch (Exception e) {
                    // ignore exception
                }
            }
            Trace.p(loggerAdapter.getLogClass(), "LogWriter stop");
        }

        private List<String> readRecentLines(File file) {

            if (file.length() >= (mMaxLogSize + CapacityUnit.KB.toByte(1))) {
                String logs = Files.readText(file);
                String lines[] = logs.split(LOG_SEPARATOR);

                int maxLines = lines.length;
                int size = 0;
                List<String> recentLines = new ArrayList<String>(maxLines);


                for (int index = maxLines - 1; index >= 0; index--) {
                    String line = lines[index];
                    if (!TextUtils.isEmpty(line)) {
                        recentLines.add(line);
                        size += line.getBytes().length;
                    }

                    if (size >= mMaxLogSize) break;
                }
                return recentLines;
            }
            return null;
        }
    }

    public class LogUploader implements Runnable {
        @Override
        public void run() {
            Trace.p(loggerAdapter.getLogClass(), "LogUploader start:%s", Thread.currentThread().getId());
            for (String logs; ; /* nothing */) {
                try {
                    logs = mUploadLogQueue.take();
                    if (logs == null || logs.equals(getCMDStopSubmit())) break;
                    try {					// the normal case
                        // The failure file is queued again only after a successful upload, so
                        // saved batches wait until an upload gets through.
                        upload(logs);
                        resendFailedLog();
                    } catch (Exception e) {
                        // Any failure, including a reply other than 201, keeps the batch by
                        // writing it to the failure file.
                        saveFailedLog(logs, e);
                    }
                } catch (InterruptedException e) {
                    break;
                }
            }
            Trace.p(loggerAdapter.getLogClass(), "LogUploader stop");
        }

        private void resendFailedLog() {
            File failureLogFile = getFailureLogFile();
            if (failureLogFile.isFile()) {
                Trace.p(loggerAdapter.getLogClass(), "提交上次提交失败的日志");
                submitAndReset(failureLogFile);
            }
        }

        /**
         * Adds a record describing the failure to the end of the batch and writes the result to
         * the failure file, so the saved text holds both the lost records and the error. Errors
         * while saving are ignored.
         */
        private void saveFailedLog(String logs, final Exception e) {
            Trace.p(loggerAdapter.getLogClass(), "保存提交失败信息:%s", e.getMessage());
            JSONObject failLog = makeJsonLog(String.valueOf(2),
                    "UPLOAD_LOG_FAIL", -50, Trace.simpleStackTrace(e));

            if (failLog != null) {
                try {
                    logs += getLog4Append(failLog.toString());

                    File failureLogFile = getFailureLogFile();

                    if (Files.ensureExist(failureLogFile)) {
                        Trace.p(loggerAdapter.getLogClass(), "Write fail log\n%s", failureLogFile);
                        Files.writeText(failureLogFile, logs);
                    }
                } catch (Exception ignored) {
                }
            }
        }

        /**
         * Decodes the batch into a JSON array, wraps it with the context, adapter tag and product,
         * and posts it gzip-compressed in a blocking call on this thread. Only status 201 counts
         * as success; any other code is thrown as a URSException.
         */
        private void upload(String logs) throws IOException {

            JSONArray jsonArray = parseLogs(logs);
            LogRequest requestVO = new LogRequest(mContext, jsonArray, loggerAdapter.getTag(), mConfig.getProduct());
            StringEntity entity = new JsonEntity(requestVO);

            //启用GZIP压缩
            entity.enableCompress(new GzipCompress());

            Trace.p(loggerAdapter.getLogClass(), "准备提交%s条日志", jsonArray.length());

            URSJsonResponse response = (URSJsonResponse) URSHttp.sync().want(URSJsonResponse.class)
                    .read(HttpMethod.POST, SUBMIT_LOG_URL, entity);

            Trace.p(loggerAdapter.getLogClass(), "日志提交结果:[%s]%s", response.getCode(), response.getMessage());
            // response.code == 201, success
            if (response.getCode() == 201) return;
            // check if Error
            throw URSException.ofBisuness(response.getCode(), response.getMessage());
        }

        /**
         * Splits on CRLF and decodes each line from Base64 into a JSON object. A line that fails
         * to decode or parse is skipped, so text with two valid records and one broken line yields
         * a two-element array.
         */
        private JSONArray parseLogs(String logs) {
            String logLines[] = logs.split(LOG_SEPARATOR);
            JSONArray jsonArray = new JSONArray();
            for (String logLine : logLines) {
                JSONObject log = null;
                try {
                    log = new JSONObject(new String(Base64.decode(logLine, BASE64_FLAG), LOG_CHARSET));

                    jsonArray.put(log);
                } catch (Exception e) {
                }
            }
            return jsonArray;
        }
    }
}
