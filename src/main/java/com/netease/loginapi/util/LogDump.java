/*
 * Collects tagged log lines in memory, encrypts them and appends them to a file in the cache log
 * directory on one writer thread, then uploads that file over HTTP and deletes it. Callers go
 * through dump and its level shortcuts, which build a pipe-separated line and enqueue it, and
 * enqueue starts the writer thread on demand. The writer drains the queue and treats three marker
 * strings as commands: stop, upload now, or recheck the size limit. It also uploads whenever the
 * file reaches maxLogSize. A main-looper timer posts the flush marker, and each upload re-arms it.
 * Failed uploads are kept in a second, size-capped file that is resent after the next successful
 * upload.
 */
package com.netease.loginapi.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.netease.loginapi.image.CapacityUnit;
import com.netease.loginapi.NEConfig;
import com.netease.loginapi.URSdk;
import com.netease.loginapi.annotation.Logout;
import com.netease.loginapi.expose.URSException;
import com.netease.loginapi.http.URSHttp;
import com.netease.loginapi.library.URSBaseResponse;
import com.netease.loginapi.library.URSJsonResponse;
import com.netease.loginapi.library.vo.RecoverLogRequest;
import com.netease.loginapi.library.vo.SdkConfig;
import com.netease.urs.android.http.HttpMethod;
import com.netease.urs.android.http.entity.JsonEntity;
import com.netease.urs.android.http.entity.StringEntity;
import com.netease.urs.android.http.utils.Strings;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 日志
 */
@Logout(0)
@Deprecated
public class LogDump implements Runnable {

    public static final boolean LOG_ENABLED = true;
    public static final String PREFIX = "#";
    public static final String NEWLINE = "\n";
    public static final String LOG_FILE_NAME = "_log.txt";
    public static final String FAIL_LOG_FILE_NAME = "_fu_log_file.txt";
    public static final String EMPTY = "";

    public static final boolean UPLOAD_ENABLED = true;

    /**
     * Created lazily by of and cleared by stop, so the next of call builds a fresh instance.
     */
    public static LogDump instance;

    public static boolean sdkDebug = NEConfig.SDK_DEBUG;

    /**
     * Message id for the flush timer, taken from the class name hash; removeMessages and
     * handleMessage match only this id.
     */
    public static final int TIMER_WHAT = LogDump.class.getCanonicalName().hashCode();
    /**
     * 当做停止标志
     */
    public static final String STOP_MARKER = "\r\n"
            + LogDump.class.getName() + LogDump.class.getName().hashCode()
            + "\r\n";
    /**
     * Like STOP_MARKER, this and APPLY_CONFIG_MARKER are CRLF-framed strings that run compares
     * with equals. They travel through the same queue as log lines, so they are acted on in queue
     * order instead of being written to the file.
     */
    public static final String FLUSH_MARKER = "\r\n"
            + LogDump.class.getName() + LogDump.class.getName().hashCode() + "_flush_"
            + "\r\n";
    public static final String APPLY_CONFIG_MARKER = "\r\n"
            + LogDump.class.getName() + LogDump.class.getName().hashCode() + "_applyconfig_"
            + "\r\n";

    /**
     * buffer
     */
    public BlockingQueue<String> queue = new LinkedBlockingQueue<>();

    public Context context;
    public String cachedKey;
    public String cachedId;
    public FileStore fileStore;
    public File logFile;
    /**
     * Highest level number that dump accepts: e is 2, w 3, i 4 and d 5, so the default of 2 keeps
     * only error lines. Zero makes enqueue accept lines without queuing them, and applyConfig
     * treats zero or below as logging off.
     */
    public int logLevel = 2;
    // 日志文件最大限制
    public int maxLogSize = (int) CapacityUnit.KB.toByte(5.0f);
    /**
     * Byte cap that appendCapped applies to the failed-upload file. applyConfig changes maxLogSize
     * but not this value; only setProperties recomputes it.
     */
    public int flushThreshold = (int) (maxLogSize * 2.0f);
    /**
     * Delay between timer-driven flushes: ten minutes unless setProperties changes it in debug
     * builds.
     */
    public int timerIntervalMs = (int) TimeUnit.MINUTES.toMillis(10);
    public NEConfig config;

    public LogUploader uploader = new LogUploader();
    /**
     * Set by start after the writer thread is launched and cleared in run's finally block.
     */
    public AtomicBoolean running = new AtomicBoolean(false);
    public boolean httpsEnabled = true;
    public TestCondition testCondition;

    public static class TestCondition {
        public boolean forceBizError;
        public boolean forceException;
    }

    /**
     * Runs on the main thread and only posts FLUSH_MARKER through flush. The timer is re-armed
     * when the writer thread performs the upload, so it stops recurring once no writer is running.
     */
    public Handler timerHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            if (message.what == getTimerWhat()) {
                Trace.p(LogDump.class, "timer drive flush");
                flush();
            }
            return true;
        }
    });

    public static int getTimerWhat() {
        return TIMER_WHAT;
    }

    public LogDump(Context context, String config) {
        // Keeps only the application context, because the shared instance outlives its callers.
        this.context = context != null ? context.getApplicationContext() : context;
        init();
        this.config = URSdk.getConfig(config);
    }

    public class LogUploader implements Runnable {

        /**
         * Pending uploads. A copy-on-write list lets upload add from any thread while run removes
         * from the head.
         */
        public CopyOnWriteArrayList<UploadInfo> mBuffer = new CopyOnWriteArrayList<>();
        /**
         * True while a worker thread exists; compareAndSet lets only one caller start a thread per
         * idle period.
         */
        public AtomicBoolean mUploading = new AtomicBoolean(false);

        private LogUploader() {
        }

        /**
         * Uses HTTPS only when both the global setting and the isHttps flag from applyConfig allow
         * it.
         */
        private boolean useHttps() {
            return NEConfig.isUseHTTPS() & httpsEnabled;
        }

        /**
         * Drains mBuffer oldest first and posts each entry as a gzip-compressed JSON request. No
         * error stops the loop: each one is only traced, except URSException cases that produce
         * errorMsg, which are reported to the listener.
         */
        public synchronized void run() {
            while (mBuffer.size() > 0) {
                UploadInfo uploadInfo = mBuffer.remove(0);

                String content = uploadInfo.text;
                try {
                    // Stored lines look like "\n#id|cipher". For "\n#A|x\n#A|y", removing newlines
                    // gives "#A|x#A|y", and dropping the first # leaves "A|x#A|y".
                    content = content.replace(NEWLINE, EMPTY);
                    if (content.startsWith(PREFIX)) {
                        // 兼容处理， 去掉开头的#
                        content = content.replaceFirst(PREFIX, EMPTY);
                    }
                    String LOG_UPLOAD_URL = (useHttps() ? "https" : "http") + "://log-collector.example/customers/access";
                    StringEntity entity = new JsonEntity(new RecoverLogRequest(context, content.trim(), config));
                    entity.enableCompress(new GzipCompress());

                    // Test hooks, set only through setTestCondition, which requires sdkDebug.
                    if (testCondition != null && testCondition.forceException) {
                        throw URSException.ofRuntime(2003, "");
                    }
                    URSBaseResponse requestResponse = (URSJsonResponse) URSHttp.sync().want(URSJsonResponse.class)
                            .read(HttpMethod.POST, LOG_UPLOAD_URL, entity);
                    if (testCondition != null && testCondition.forceBizError) {
                        throw URSException.ofBisuness(400, "Biz Test Error");
                    }

                    Trace.p(LogDump.class, "日志发送成功:%s", requestResponse.getCode());

                    if (uploadInfo.listener != null) {
                        uploadInfo.listener.onSuccess();
                    }

                } catch (Exception e) {
                    // 解包各种异常,统一报错给log
                    if (e instanceof URSException) {
                        String errorMsg = null;
                        URSException ee = (URSException) e;
                        // Only two exception types map to a message. Any other type, or an
                        // unlisted code of the second type, leaves errorMsg null, and that failure
                        // is only traced.
                        if (ee.getType() == 1610612736) {
                            errorMsg = "RPCE:" + ee.getCode();
                        } else if (ee.getType() == 536870912) {
                            int errCode = ee.getCode();
                            switch (errCode) {
                                case 2003:
                                    errorMsg = "CONN TIMEOUT";
                                    break;

                                case 2004:
                                    errorMsg = "CONN REFUSED";
                                    break;

                                case 2016:
                                    errorMsg = "STATUS INVALID:" + ee.getMessage();
                                    break;

                                default:

                                    break;
                            }
                        }

                        if (errorMsg != null) {
                            Trace.p(LogDump.class, "UploadFail:" + errorMsg);
                            // The reason becomes an encrypted level 2 line appended after the
                            // original text, so the listener receives the unsent content plus why
                            // it failed. If encryption fails, only the original text is passed.
                            String s = buildLine("2", LogDump.class.getSimpleName(), errorMsg);
                            if (uploadInfo.listener != null) {
                                String failStr = formatLine(s, true);
                                uploadInfo.listener.onFail(uploadInfo.text + (failStr == null ? EMPTY : failStr), e);
                            }
                        } else {
                            Trace.p(LogDump.class, "HttpCodeException While Uploading: %s", e.toString());
                        }
                    } else {
                        Trace.p(LogUploader.class, "Upload Failed:%s", Trace.strackTrace(e));
                    }
                }
            }
            // Clearing the flag and then rechecking catches an entry added after the loop's last
            // size check. That upload call still saw mUploading as true and started no thread, so
            // the entry would otherwise wait for the next upload call.
            mUploading.set(false);
            if (!mBuffer.isEmpty() && mUploading.compareAndSet(false, true)) {
                new Thread(this).start();
            }
        }

        /**
         * Queues the text and starts a worker only if none is active. The listener is called on
         * that worker thread.
         */
        public void upload(String msg, OnLogUploadListener onLogUploadListener) {
            mBuffer.add(new UploadInfo(msg, onLogUploadListener));
            // 如果没有正在上传,则开启上传thread
            if (mUploading.compareAndSet(false, true)) {
                new Thread(this).start();
            }
        }
    }

    public interface OnLogUploadListener {
        /**
         * fail callback
         */
        void onFail(String msg, Exception ex);

        /**
         * success callback
         */
        void onSuccess();
    }

    public static class UploadInfo {
        public String text;
        public OnLogUploadListener listener;

        public UploadInfo(String text, OnLogUploadListener listener) {
            this.text = text;
            this.listener = listener;
        }
    }

    public interface LogContentHandler {

        void handle(String line);
    }

    /**
     * 获得日志管理工具
     */
    public static LogDump of(Context context, String config) {
        // Reuses an existing instance, so later context and config arguments are ignored until
        // stop clears it.
        instance = instance == null ? new LogDump(context, config) : instance;
        return instance;
    }

    public void setLogFile(File file) {
        this.logFile = file;
    }

    public void applyConfig(final SdkConfig sdkConfig) {
        if (sdkConfig == null) {
            return;
        }
        // The server size is given in KB and converted to bytes.
        this.maxLogSize = (int) CapacityUnit.KB.toByte(sdkConfig.getLogSize());
        this.logLevel = sdkConfig.logLevel;
        this.httpsEnabled = sdkConfig.isHttps;
        // apply new timer
        resetFlushTimer();

        Trace.p(LogDump.class, "Apply Log Config, size:%s, loglevel %s", sdkConfig.logSize, sdkConfig.logLevel);
        // Level zero or below turns logging off: the current file is uploaded at once instead of
        // waiting for the writer, and an IOException from reading it is ignored.
        if (this.logLevel <= 0) {
            Trace.p(LogDump.class, "日志被关闭");
            try {
                uploadLogFile(logFile);
            } catch (IOException e) {
                // NOP
            }
        } else {
            // The marker makes the writer recheck the file against the new maxLogSize, because a
            // smaller limit may already be exceeded.
            enqueue(APPLY_CONFIG_MARKER);
        }
    }

    /**
     * 日志工具类
     *
     * @param cls 日志类
     * @param obj 日志内容
     */
    public void d(Class<?> cls, Object obj) {
        dump(5, classTag(cls), obj);
    }

    public void d(String tag, Object obj) {
        dump(5, tag, obj);
    }

    private String classTag(Class<?> cls) {
        return cls.getSimpleName();
    }

    /**
     * 一般化dump函数
     *
     * @param level 日志级别
     * @param tag   标签
     * @param obj   日志内容
     */
    public int dump(Object level, String tag, Object obj) {
        try {
            // Only Integer levels are filtered, and a higher number is more verbose. With logLevel
            // 2, i passes 4 > 2 and returns -1, while e passes 2 and continues. The method returns
            // 1 when the line is queued and 0 when it is rejected or on any error.
            if (level instanceof Integer && ((Integer) level) > this.logLevel) {
                // do not log
                return -1;
            }
            String message;
            if (obj instanceof Throwable) {
                message = Trace.simpleStackTrace((Throwable) obj);
            } else {
                message = obj == null ? null : obj.toString();
            }
            // A null level is written as "10".
            String str = buildLine(level != null ? level.toString() : "10", tag, message);
            return enqueue(str) ? 1 : 0;
        } catch (Throwable e) {
            // NOP
        }
        return 0;
    }

    /**
     * 构造行输出
     */
    private String buildLine(String level, String tag, String message) {
        // A formatter is created on each call, so concurrent dump calls never share a
        // SimpleDateFormat, which is not thread-safe.
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss,SSS", Locale.getDefault()).format(new Date(System.currentTimeMillis()));
        String userName = config.getUserName();
        // The layout is time|level|tag|user|message followed by a newline; an empty user name
        // leaves an empty field.
        return String.format("%s|%s|%s|%s|%s" + NEWLINE, time, level, tag, TextUtils.isEmpty(userName) ? EMPTY : userName, message);
    }

    /**
     * Returns a newline followed by "#id|cipher". It returns null when encryption fails, and
     * callers then drop the line.
     */
    private String formatLine(String str, boolean encrypt) {
        if (encrypt) {
            str = encryptLine(str);
            if (str == null) {
                return null;
            }
        }
        return NEWLINE + str;
    }

    private void appendCapped(FileStore fs, String str, int capped) {
        // Projected size if str were appended. The byte count uses the platform default charset,
        // while the file is read back as UTF-8.
        long nextSize = str.getBytes().length + fs.getFileSize();
        if (nextSize >= capped) {
            fs.lock();
            try {
                File file = fs.getFile();
                InputStream is = new FileInputStream(file);
                String current = IOs.readAsString(is, "utf-8");
                String[] ss = current.split(NEWLINE);
                int cur = ss.length - 1;
                // Walks from the last line backwards, skipping empty entries and subtracting each
                // line's byte length until the projected size falls below the cap. Example: a
                // 9000-byte file, a 2000-byte str and a 10240 cap give 11000; dropping a 500-byte
                // last line and then a 400-byte one reaches 10100, and the walk stops.
                while (cur >= 0 && nextSize >= capped) {
                    String s = ss[cur];
                    if (s.equals("")) {
                        cur--;
                        continue;
                    }
                    nextSize -= s.getBytes().length;
                    cur--;
                    Trace.p(getClass(), "Reduce Log %s:" + s);
                }
                // Rebuilds the file from the lines before the stopping index, appends the new text
                // and rewrites the file while the store is locked.
                current = Strings.implode(NEWLINE, ss, 0, cur);
                current += str;
                FileWriter fw = new FileWriter(file);
                BufferedWriter bw = new BufferedWriter(fw);
                bw.write(current);
                bw.flush();
                bw.close();
            } catch (Exception ex) {
                Trace.pStack(getClass(), ex);
            } finally {
                fs.unlock();
            }
        } else {
            // Below the cap the text is simply appended.
            fs.write("" + str, true);
        }
    }

    /**
     * 打印错误日志
     *
     * @param cls 日志类
     * @param obj 日志内容
     */
    public void e(Class<?> cls, Object obj) {
        dump(2, classTag(cls), obj);
    }

    public void e(String tag, Object obj) {
        dump(2, tag, obj);
    }

    /**
     * 立即提交日志
     */
    public void flush() {
        // Without a writer thread nothing would consume the marker, so the call is dropped and the
        // timer is not re-armed.
        if (!isRunning()) {
            Trace.p(LogDump.class, "LogDump is not running");
            return;
        }
        queue.offer(FLUSH_MARKER);
    }

    public File getFile() {
        // Creates and caches the log file on first use; it stays null when there is no context.
        return logFile != null ? logFile : (logFile = createLogFile());
    }

    /**
     * 获得错误日志文件
     *
     * @return 文件
     */
    public File getUFFile() {
        // Uses the same cached FileStore that failed uploads append to.
        return getFailStore().getFile();
    }

    /**
     * 打印调试日志
     *
     * @param cls 日志类
     * @param obj 日志内容
     */
    public void i(Class<?> cls, Object obj) {
        dump(4, classTag(cls), obj);
    }

    public void i(String tag, Object obj) {
        dump(4, tag, obj);
    }

    public boolean isRunning() {
        return running.get();
    }

    public synchronized void remove() {
        // Deletes every file in the log directory, including the failed-upload file. Errors, such
        // as a null listing, are swallowed.
        try {
            File logDir = Files.CacheStore.getLogDir(context);
            for (File file : logDir.listFiles()) {
                file.delete();
            }
            Trace.p(getClass(), "Logs deleted");
        } catch (Exception e) {
            // NOP
        }
    }

    public void run() {
        try {
            while (true) {
                try {
                    // Blocks until a line or marker arrives; items are handled in enqueue order.
                    String str = queue.take();
                    if (str == null) {
                        break;
                    }

                    try {
                        if (STOP_MARKER.equals(str)) {
                            // dump stop info and break.
                            Trace.p(getClass(), "LogDump stopped");
                            break;
                        } else if (FLUSH_MARKER.equals(str)) {
                            Trace.p(getClass(), "FLUSH Log");
                            // A flush uploads regardless of size and skips the size check below,
                            // because the file has just been deleted.
                            uploadLogFile(logFile);
                            continue;
                        } else if (APPLY_CONFIG_MARKER.equals(str)) {
                            // chain to next
                        } else {
                            // Lines that cannot be encrypted are dropped and never reach the file.
                            String formated = formatLine(str, true);
                            if (formated == null) {
                                Trace.p(getClass(), "Encrypt Failed:%s", str);
                                continue;
                            }
                            Files.append(logFile, formated);
                        }
                        // Both ordinary lines and the config marker reach this check, so a lowered
                        // maxLogSize triggers an upload as soon as the marker is processed.
                        if (logFile.length() >= maxLogSize) {
                            uploadLogFile(logFile);
                            Trace.p(getClass(), "触发上传");
                        }
                    } catch (Exception ex) {
                        Trace.pStack(getClass(), ex);
                    }
                } catch (InterruptedException ex) {
                    // An interrupt ends the writer.
                    Trace.pStack(getClass(), ex);
                    break;
                }
            }
        } finally {
            // Clearing the flag lets the next enqueue start a new writer thread.
            running.set(false);
        }
    }

    private FileStore getFailStore() {
        try {
            // The file is re-ensured on every call, but the FileStore is created once and reused.
            // Any failure yields null.
            File file = new File(Files.CacheStore.getLogDir(context), FAIL_LOG_FILE_NAME);
            Files.ensureExist(file);
            if (fileStore == null) {
                fileStore = new FileStore(file);
            }
            return fileStore;
        } catch (Exception ex) {
            return null;
        }
    }

    public void setMaxLogSize(int maxLogSize) {
        this.maxLogSize = maxLogSize;
    }

    public void setProperties(int sizekb, int interval) {
        // Debug-only override: sizekb is in KB and interval is in seconds, and the failed-upload
        // cap is reset to twice the new size. Example: 8 and 30 give 8192 bytes, 16384 bytes and
        // 30000 ms.
        if (!sdkDebug) {
            return;
        }
        maxLogSize = sizekb * 1024;
        flushThreshold = maxLogSize * 2;
        timerIntervalMs = (int) TimeUnit.SECONDS.toMillis(interval);
    }

    public void setTestCondition(TestCondition tc) {
        if (sdkDebug) {
            testCondition = tc;
        }
    }

    public synchronized void start() {
        // Synchronized with stop. running is set only after the thread starts, and enqueue calls
        // start whenever running is false.
        if (!running.get()) {
            new Thread(this, "SyncLogWriter").start();
            running.set(true);
            resetFlushTimer();
            Trace.p(LogDump.class, "LogDump Start: LogLevel=>%s, MaxSize: %skb, TimerInterval=>%ss", logLevel, maxLogSize / 1024, TimeUnit.MILLISECONDS.toSeconds(timerIntervalMs));
        }
    }

    public synchronized void stop() {
        Trace.p(LogDump.class, "LogDump Stop");
        // The stop marker goes through the queue, so lines queued before it are still written
        // before the writer exits.
        if (isRunning()) {
            enqueue(STOP_MARKER);
        }
        cancelTimer();
        instance = null;
    }

    /**
     * 启动定时器
     */
    private void resetFlushTimer() {
        // Removing pending messages first keeps at most one timer message queued, so each reset
        // moves the next flush a full interval away.
        cancelTimer();
        timerHandler.sendEmptyMessageDelayed(TIMER_WHAT, timerIntervalMs);
    }

    private void cancelTimer() {
        timerHandler.removeMessages(TIMER_WHAT);
    }

    /**
     * 打印警告日志
     *
     * @param cls 日志类
     * @param obj 日志内容
     */
    public void w(Class<?> cls, Object obj) {
        dump(3, classTag(cls), obj);
    }

    public void w(String tag, Object obj) {
        dump(3, tag, obj);
    }

    private boolean enqueue(String line) {
        Trace.p(LogDump.class, line);

        // Checks run in order. No context or no network drops the line; otherwise the writer is
        // started if needed before the level and file checks.
        if (context == null) {
            Trace.p(LogDump.class, "Context not set");
            return false;
        }

        if (!DeviceUtil.isNetworkAvailable(context)) {
            Trace.p(LogDump.class, "无网络，日志不记录");
            return false;
        }

        if (UPLOAD_ENABLED && !isRunning()) {
            start();
        }

        // Logging off: the line is reported as accepted, but nothing is queued.
        if (logLevel == 0) {
            return true;
        }

        // Lines are queued only once a log file exists.
        if (this.logFile == null) {
            this.logFile = createLogFile();
            // any open fail
            if (logFile == null) {
                Trace.p(LogDump.class, "无法创建日志文件");
                return false;
            }
        }

        if (line == null) {
            return false;
        }

        try {
            //  线程安全的 offer
            if (queue.offer(line)) {
                return true;
            }
        } catch (Exception ex) {
            Trace.pStack(LogDump.class, ex);
        }
        return false;

    }

    /**
     * 创建日志
     */
    private File createLogFile() {
        if (context == null) {
            return null;
        }
        // Fixed name in the cache log directory. Creation failures are traced, and the File is
        // still returned.
        File file = new File(Files.CacheStore.getLogDir(context), LOG_FILE_NAME);
        try {
            Files.ensureExist(file);
        } catch (Exception ex) {
            Trace.pStack(LogDump.class, ex);
        }
        return file;
    }

    /**
     * Called on the writer thread for flushes and size limits, and from applyConfig when logging
     * is turned off.
     */
    private File uploadLogFile(final File file) throws IOException {
        // reset timer，flush log的时候希望定时器被重置
        resetFlushTimer();

        // Files under 10 bytes are not sent, but the failed-upload file still gets a chance to be
        // resent.
        if (file == null || !file.exists() || file.length() < 10) {
            Trace.p(LogDump.class, "文件不存在或长度过小，放弃发送日志");
            sendFailLog();

            return null;
        }

        // The whole file is read into memory and handed to the uploader before deletion, so the
        // upload works from the string while a new file starts collecting lines.
        InputStream is = new FileInputStream(file);
        String str = IOs.readAsString(is, "utf-8");
        // upload
        if (str != null) {
            uploader.upload(str, new OnLogUploadListener() {

                @Override
                public void onFail(String msg, Exception ex) {
                    if (!TextUtils.isEmpty(msg)) {
                        // A failure keeps the text plus its encrypted reason in the failed-upload
                        // file, capped at flushThreshold by dropping lines.
                        appendCapped(getFailStore(), msg, flushThreshold);
                    }
                }

                // A successful upload is the point where earlier failures are resent.
                @Override
                public void onSuccess() {
                    // send fail log
                    sendFailLog();
                }
            });
        }
        Trace.p(LogDump.class, "日志即将被发送，长度为:%s\n", logFile.length());
        final String logFilePath = file.getAbsolutePath();
        // Deleted whether or not the upload later succeeds; failed content survives only through
        // onFail. The returned File points at the deleted path.
        file.delete();
        return new File(logFilePath);
    }

    private void sendFailLog() {
        final FileStore file = getFailStore();
        // Files under 10 bytes count as empty.
        if (file.getFileSize() < 10) {
            Trace.p(LogDump.class, "错误日志无内容，放弃发送");
        } else {
            String str = file.read();
            Trace.p(LogDump.class, "准备发送错误日志，长度为:%s", str == null ? "0" : str.length());
            uploader.upload(str, new OnLogUploadListener() {

                @Override
                public void onFail(String msg, Exception ex) {
                    // A failed resend is logged as an error line instead of being stored again,
                    // and the failed-upload file stays intact.
                    LogDump.this.dump(2, getClass().getSimpleName(), msg);
                }

                @Override
                public void onSuccess() {
                    // Only a successful resend empties the failed-upload file.
                    file.reset();
                    Trace.p(LogDump.class, "错误日志发送成功");
                }
            });
        }
    }

    private void init() {
        // Applies a previously stored SdkConfig first. In debug builds, a properties file can then
        // override level, size and interval.
        SdkConfig config = (SdkConfig) Files.CacheStore.loadObject(context, "local_config", SdkConfig.class);
        if (config != null) {
            Trace.p(LogDump.class, "Config Read:%s", config);
            applyConfig(config);
        }
        if (sdkDebug) {
            try {
                PropertyReader reader = new PropertyReader(Files.CacheStore.debugConfigFile());
                logLevel = reader.getInt("log.level", 4);
                this.setProperties(reader.getInt("log.maxsize", maxLogSize), reader.getInt("log.interval", timerIntervalMs));
                Trace.p(getClass(), "Read from properties, set max size %skb, interval %ss", maxLogSize / 1024, TimeUnit.MILLISECONDS.toSeconds(timerIntervalMs));
            } catch (IOException e) {
                // NOP
            }
        }
    }

    private String encryptLine(String str) {
        // Id and key are read from config once and cached for all later lines.
        String id = cachedId == null ? (cachedId = config.getId()) : cachedId;
        String key = cachedKey == null ? (cachedKey = config.getKey()) : cachedKey;
        try {
            if (!SdkUtils.validateIdAndKey(id, key)) {
                Trace.p(LogDump.class, "Sdk not init");
                return null;
            }
            // The encrypted form is #, the id, a pipe and the AES output of the whole line. Any
            // failure returns null, so the line is dropped.
            return PREFIX + id + "|" + AesCipher.encrypt(str, key);
        } catch (Exception ex) {
            return null;
        }
    }
}
