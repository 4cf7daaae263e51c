/*
 * Drives a native BI log writer from one background thread. Every public call, including the open
 * step started by the constructor, is queued on a single-thread executor, so the native BILogger
 * is opened first and then written, reconfigured, uploaded and closed in submission order. The
 * native-library flag and the volatile state field are shared by all tasks and gate native calls
 * through isUnavailable. Uploads also run on that thread while the caller waits for per-file
 * results from the listener. Opening the logger or setting a user queues a migration of older log
 * layouts through LogMigrator.
 */
package com.netease.cloudmusic.core.statistic;

import android.text.TextUtils;

import com.netease.cloudmusic.common.AppContext;
import com.netease.cloudmusic.log.bilog.BILogCallback;
import com.netease.cloudmusic.log.bilog.BILogHeaderInfo;
import com.netease.cloudmusic.log.bilog.BILogger;
import com.netease.nis.bugrpt.user.ReLinker;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.atomic.AtomicInteger;

class BILoggerEngine implements LoggerEngine, BILogCallback {
    /**
     * Shared by all instances, so each dispatcher thread gets a distinct number starting at 1.
     */
    private static final AtomicInteger threadCounter = new AtomicInteger(1);
    /**
     * Set once by the static block. When it is false, every native-backed step returns early, but
     * tasks are still queued and the non-native ones still log.
     */
    private static volatile boolean nativeLoaded;

    static {
        try {
            // Only IllegalArgumentException and UnsatisfiedLinkError are caught, so these two load
            // failures don't break class loading; the engine then stays inert.
            ReLinker.loadLibrary(AppContext.getContext(), "bilog");
            nativeLoaded = true;
        } catch (IllegalArgumentException | UnsatisfiedLinkError e) {
            nativeLoaded = false;
        }
    }

    private String tag = "BILoggerEngine";//log tag
    /**
     * Only 102 and 103 block work in isUnavailable. 100 needs no check because openLogger is the
     * first task on the single thread, so every later task runs after it.
     */
    private volatile int state = 100;//引擎状态: 100初始, 101已打开, 102关闭中, 103已关闭

    private final String cacheRoot, flushRoot, sequenceRoot;//路径
    private final String dirName, category;//日志目录
    private final String token, flushName;//日志标识符
    private final long maxFileSize;//最大日志文件尺寸
    private final int logMode;//日志模式(主进程、子进程)
    private volatile String userInfo;//用户标识
    private final boolean requireLogin;//上传需要登录
    private final Map<String, Object> extras;//扩展字段
    private final BILogger logEngine;//BILogger实例
    private final Logger2.FileOperations listener;//日志文件处理器(上传、删除等)
    private final ExecutorService executor;//单线程线程池，调度事件

    /**
     * The cache, flush and sequence roots, the token and the sequence name are each checked by
     * ParamValidator.requireNotEmpty with its message; category, dirName, userInfo and listener
     * may be empty or null.
     */
    BILoggerEngine(EngineConfig config) {
        this.cacheRoot = ParamValidator.requireNotEmpty(config.getCacheRoot(), "empty cache root dir");
        this.flushRoot = ParamValidator.requireNotEmpty(config.getFlushRoot(), "empty flush root dir");
        this.sequenceRoot = ParamValidator.requireNotEmpty(config.getSequenceRoot(), "empty sequence root dir");
        this.token = ParamValidator.requireNotEmpty(config.getToken(), "empty token");
        ParamValidator.requireNotEmpty(config.getSequenceName(), "empty sequence name");
        // Example: token "common" gives the tag "BILoggerEngine[common]".
        tag += "[" + token + "]";
        this.category = config.getCategory();
        this.maxFileSize = config.getMaxFileSize();
        long flushInterval = config.getFlushTimeout();
        this.extras = config.getExtras();
        this.listener = config.getListener();
        // Selects TYPE_ASYNC in the main process and TYPE_SYNC in any other process.
        this.logMode = ProcessNames.isMainProcess() ? BILogger.TYPE_ASYNC : BILogger.TYPE_SYNC;
        this.userInfo = config.getUserInfo();
        this.dirName = config.getDirName();
        this.requireLogin = config.isRequireLogin();
        String process = ProcessNames.getProcessSuffix();
        // The process suffix keeps identifiers apart per process: suffix "p" with token "common"
        // gives "p_common", while flushName below is "flush_common" in every process.
        String tokenIdentifier = process + "_" + token;
        String sequenceName = process + "_" + config.getSequenceName();
        this.flushName = "flush_" + token;
        this.logEngine = new BILogger();
        executor = Executors.newSingleThreadExecutor(r -> {
            String threadName = String.format(Locale.getDefault(),
                    "BI-Logger-Action-Dispatcher-%s-%d",
                    ProcessNames.getProcessSuffix(),
                    threadCounter.getAndIncrement());
            return new Thread(r, threadName);
        });
        // Queued as the first task, so every later call sees an opened logger, or one skipped
        // because native code is missing.
        submitTask(() -> openLogger(process, sequenceName, tokenIdentifier, flushInterval));
    }

    /**
     * Writes the string as one log record through logStatistic.
     */
    @Override
    public void setTag(String log) {
        submitTask(() -> logStatistic(log));
    }

    /**
     * Queues resetBuffer, which only sets the native sequence number to 0.
     */
    @Override
    public void flush() {
        submitTask(this::resetBuffer);
    }

    @Override
    public void setName(String userInfo) {
        submitTask(() -> applyUserInfo(userInfo));
    }

    @Override
    public void close() {
        scheduleClose();
    }

    @Override
    public void reportError(int errorCode, String errorMsg) {
        submitTask(() -> handleError(errorCode, errorMsg));
    }

    @Override
    public void reportSuspicious(String log) {
        submitTask(() -> onSuspicious(log));
    }

    /**
     * Blocks the caller until doUpload finishes on the executor thread, which also removes entries
     * from the passed list. Returns an empty map for null or empty input, when login is required
     * but no user is set, or once the executor is shut down. An interrupt or a failure inside
     * doUpload is printed, and whatever was collected is returned, which is normally nothing.
     */
    @Override
    public HashMap<String, Boolean> upload(String source, ArrayList<String> files) {
        HashMap<String, Boolean> tmp = new HashMap<>();
        if(files == null || files.isEmpty()){
            return tmp;
        }
        com.netease.cloudmusic.log.Logger2.log(tag, "upload files, process=" + ProcessNames.getProcessSuffix());
        //需要先登录，但未登录
        if(requireLogin && TextUtils.isEmpty(userInfo)){
            return tmp;
        }
        try {
            Future<HashMap<String, Boolean>> future = submitCallable(() -> doUpload(files));
            if(future == null){
                return tmp;
            }
            tmp.putAll(future.get());
        } catch (InterruptedException | ExecutionException e) {
            e.printStackTrace();
        }
        return tmp;
    }

    @Override
    public void forceUpload() {
        submitTask(this::triggerUpload);
    }

    /**
     * Queues applySizeLimit, which passes size, cast to int, to the native setFlushInterval.
     */
    public void setSizeLimit(long size){
        submitTask(() -> applySizeLimit(size));
    }

    /**
     * Returns null instead of submitting once close has shut the executor down, so callers must
     * handle null.
     */
    private <T> Future<T> submitCallable(Callable<T> callable){
        ParamValidator.requireNonNull(callable, "submitted task cannot be null");
        if(executor.isTerminated() || executor.isShutdown()){
            return null;
        }
        return executor.submit(callable);
    }

    /**
     * Drops the command silently after shutdown, whether the check sees the shutdown or the
     * shutdown races the submit.
     */
    private void submitTask(Runnable command){
        ParamValidator.requireNonNull(command, "submitted task cannot be null");
        if(executor.isTerminated() || executor.isShutdown()){
            return;
        }
        try {
            executor.submit(command);
        } catch (RejectedExecutionException ignored) {
            // The executor was shut down after the check above, so the task is dropped.
        }
    }

    /**
     * Returns without opening, and leaves state at 100, when the native library is missing. The
     * listener's deleteFile receives the event text before the open. Both limits are cast to int,
     * so values above Integer.MAX_VALUE are truncated; the defaults 1048576 and 60000 fit.
     */
    private void openLogger(String process, String sequenceName, String tokenIdentifier, long flushInterval) {
        if(!nativeLoaded){
            return;
        }
        String event = String.format("open BILogger, process=%s, token=%s, userInfo=%s, seqName=%s", process, token, userInfo, sequenceName);
        com.netease.cloudmusic.log.Logger2.log(tag, event);
        if(listener != null) {
            listener.deleteFile(event);
        }
        logEngine.open(cacheRoot, flushRoot, sequenceRoot,
                token, tokenIdentifier, flushName,
                (int) maxFileSize, (int)flushInterval, logMode, this,
                sequenceName, userInfo);
        // The logger is marked open only after the native open returns, and migration is then
        // queued behind any tasks already waiting.
        state = 101;
        scheduleMigrate();
    }

    /**
     * The field is updated as well as the native side because upload checks and migration read it.
     * Migration is then queued so legacy logs receive this user.
     */
    private void applyUserInfo(String userInfo){
        if(isUnavailable()){
            return;
        }
        this.userInfo = userInfo;
        logEngine.setUserInfo(userInfo);
        com.netease.cloudmusic.log.Logger2.log(tag, "set userInfo=" + userInfo);
        scheduleMigrate();
    }

    private void applySizeLimit(long size){
        if(isUnavailable()){
            return;
        }
        logEngine.setFlushInterval((int)size);
    }

    private void resetBuffer(){
        if(isUnavailable()){
            return;
        }
        logEngine.setSeq(0);
    }

    private void triggerUpload(){
        if(isUnavailable()){
            return;
        }
        com.netease.cloudmusic.log.Logger2.log(tag, "trigger BILogger upload");
        logEngine.flush();
    }

    /**
     * Echoes the record to Logger2 under "StatisticUtils[token]" before handing it to the native
     * writer.
     */
    private void logStatistic(String statistic){
        if(isUnavailable()){
            return;
        }
        com.netease.cloudmusic.log.Logger2.log("StatisticUtils[" + token + "]", statistic);
        logEngine.writeLog(statistic);
    }

    /**
     * Runs even while the engine is unavailable, since it only logs and forwards to the listener.
     */
    private void onSuspicious(String log){
        com.netease.cloudmusic.log.Logger2.log(tag, "log suspicious points: log=" + log);
        if(listener != null) {
            listener.archiveFile(log);
        }
    }

    private void scheduleClose(){
        submitTask(this::closeLogger);
    }

    /**
     * The finally block shuts the executor down on every path, including the early return. Tasks
     * already queued still run and see the closed state; later submissions are dropped. State
     * moves 101 to 102 to 103, and a failing native close leaves it at 102, which still counts as
     * unavailable.
     */
    private void closeLogger(){
        try {
            if(isUnavailable()) {
                return;
            }
            state = 102;
            logEngine.close();
            state = 103;
            com.netease.cloudmusic.log.Logger2.log(tag, "BILogger closed.");
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            executor.shutdown();
        }
    }

    /**
     * Not gated by isUnavailable; it only logs and forwards the code and message to the listener
     * if one is set.
     */
    private void handleError(int code, String msg){
        com.netease.cloudmusic.log.Logger2.log(tag, "error happened: code=" + code + ", msg=" + msg);
        if(listener != null) {
            listener.reportError(code, msg);
        }
    }

    private void scheduleMigrate(){
        submitTask(this::migrateLogs);
    }

    /**
     * Runs only with native code loaded, in the main process, and with a known user. Example:
     * flushRoot "/f", token "t" and category "c" give the work path "/f/t" and the legacy base
     * "c/t"; an empty category gives the legacy base "". V0 migration runs before V1.
     */
    private void migrateLogs() {
        if(!nativeLoaded){
            return;
        }
        if(!ProcessNames.isMainProcess()){
            return;
        }
        if(TextUtils.isEmpty(userInfo)){
            return;
        }
        //日志清洗，兼容其他版本日志
        String path = flushRoot + File.separator + token;
        String legacyBase = TextUtils.isEmpty(category) ? "" : category + File.separator + token;
        LogMigrationInfo migrator = new LogMigrationInfo(legacyBase, path, flushName, userInfo);
        migrator.setDirName(dirName);
        migrator.setRequireLogin(requireLogin);
        migrator.setLogFetcher(this::fetchLogs);
        LogMigrator.migrateV0Logs(migrator);
        LogMigrator.migrateV1Logs(migrator);
    }

    /**
     * Without a listener this returns an empty list, so V0 migration finds no files.
     */
    private List fetchLogs(String path) {
        if(listener != null) {
            return listener.listFiles(path);
        }
        return Collections.emptyList();
    }

    /**
     * The order matters: bad paths are answered first, then held-back files are dropped and
     * user-less files are stamped, so the listener sees only files it may upload. Example: for
     * files [a missing, b], a gives {a=true}; if the listener flags b false, the result is
     * {a=true, b=false} and b is reported with the state's count. Without a listener, only
     * bad-path entries are returned.
     */
    @SuppressWarnings("unchecked")
    private HashMap doUpload(ArrayList<String> files) throws Exception {
        HashMap<String, Boolean> map = new HashMap<>();
        if(isUnavailable()){
            return map;
        }
        //每次上传都进行数据清洗过滤
        filterInvalidFiles(files, map);
        removeLoggedFiles(files, requireLogin);
        migrateUnloggedFiles(files, requireLogin);
        if(listener != null) {
            LogState state = listener.getFileStates(files);
            if(state == null){
                return map;
            }
            if(state.getFlags() != null) {
                map.putAll(state.getFlags());
            }
            // A positive timestamp is queued back onto this same executor through setSizeLimit, so
            // it takes effect after this upload finishes.
            if(state.getTimestamp() > 0) {
                setSizeLimit(state.getTimestamp());
            }
            for(Map.Entry<String, Boolean> entry : map.entrySet()){
                if(Boolean.FALSE.equals(entry.getValue())){
                    reportFailedFile(entry.getKey(), state.getCount());
                }
            }
            return map;
        }
        return map;
    }

    /**
     * Paths that fail ParamValidator.isFile are removed and marked true, so the caller treats them
     * as done.
     */
    private void filterInvalidFiles(List<String> files, Map<String, Boolean> map) {
        Iterator<String> it = files.iterator();
        while (it.hasNext()) {
            String file = it.next();
            if (!ParamValidator.isFile(file)) {
                it.remove();
                map.put(file, true);
            }
        }
    }

    /**
     * Runs only when no user is set and login is not required. Files whose header already names a
     * user are dropped from this upload and get no map entry.
     */
    private void removeLoggedFiles(List<String> files, boolean requireLogin){
        if(!TextUtils.isEmpty(userInfo) || requireLogin){
            return;
        }
        Iterator<String> it = files.iterator();
        while(it.hasNext()){
            String file = it.next();
            BILogHeaderInfo info = BILogger.readHeader(file);
            String logUserInfo = info.getUserInfo();
            if(!TextUtils.isEmpty(logUserInfo)){
                it.remove();
            }
        }
    }

    /**
     * Runs only when a user is set and login is required, so it never overlaps with
     * removeLoggedFiles. Each file whose header has no user is rewritten with the current user
     * into a new temp name under flushRoot/token, then renamed over the original; a failed rewrite
     * drops the file from the list.
     */
    private void migrateUnloggedFiles(List<String> files, boolean requireLogin){
        if(TextUtils.isEmpty(userInfo) || !requireLogin){
            return;
        }
        Iterator<String> it = files.iterator();
        while(it.hasNext()){
            String file = it.next();
            BILogHeaderInfo info = BILogger.readHeader(file);
            String logUserInfo = info.getUserInfo();
            if(!TextUtils.isEmpty(logUserInfo)){
                continue;
            }
            File temp = new File(BILogger.getAvailableName(flushRoot + File.separator + token, "temp"));
            if(BILogger.migrateLog(file, temp.getAbsolutePath(), userInfo)){
                //noinspection ResultOfMethodCallIgnored
                temp.renameTo(new File(file));
                com.netease.cloudmusic.log.Logger2.log("BILogMigrator", "migrated V2 unlogin log file=" + file);
            }else{
                it.remove();
            }
        }
    }

    /**
     * True when native code is missing, or close has started (102) or finished (103).
     */
    private boolean isUnavailable(){
        return !nativeLoaded || state == 102 || state == 103;
    }

    /**
     * Skips null, missing or non-regular paths. listener is non-null here because only doUpload's
     * listener branch calls this method.
     */
    private void reportFailedFile(String file, int seq){
        if(file == null){
            return;
        }
        File f = new File(file);
        if(!f.exists() || !f.isFile()){
            return;
        }
        BILogHeaderInfo info = BILogger.readHeader(file);
        listener.writeLog(file, info, seq);
    }
}
