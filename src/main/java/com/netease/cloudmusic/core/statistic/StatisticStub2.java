/*
 * Collects statistic log entries from any thread and writes them through a lazily created Logger2,
 * running every logger operation on one single-thread dispatcher. Public calls build or adjust a
 * JSONObject on the caller's thread, then queue work that formats the entry with the config's
 * LogHandler and hands the string to the logger. Entries produced while state is not 2 are parked
 * in pendingKeys and replayed after the logger is initialized or the user changes. Extra fields
 * merged into every entry live in otherAppendLogInfo and are mirrored to the app's other processes
 * by a package-scoped broadcast. shutdown() ends the lifecycle: it unregisters the receiver,
 * closes the logger and stops the dispatcher, after which submits are dropped.
 */
package com.netease.cloudmusic.core.statistic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.alibaba.fastjson.JSONObject;
import com.netease.cloudmusic.common.AppContext;
import com.netease.cloudmusic.common.ServiceLocator2;
import com.netease.cloudmusic.log.bilog.BILogHeaderInfo;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

class StatisticStub2 implements StatisticStub {
    /**
     * Built from the package name so only this app's broadcasts match; buildAppendIntent and the
     * receiver's filter both use it.
     */
    private static final String appendInfoChangeAction = AppContext.getInstance().getPackageName() + ".action.ENCYRPT_LOG_APPENDINFO_CHANGE";
    /**
     * Lifecycle marker: 0 before the logger exists, 1 while initLogger or applyUser is
     * reconfiguring, 2 ready to write, 3 after releaseResources.
     */
    private volatile int state = 0;

    private StatisticConfig2 config;
    /**
     * Set only on the dispatcher thread by initLogger; null until the first ensureLogger or
     * writeLog task runs.
     */
    protected volatile Logger2 logger;

    /**
     * Fields merged into every formatted entry; a concurrent map because callers, the receiver and
     * the dispatcher touch it from different threads.
     */
    protected final Map<String, Object> otherAppendLogInfo = new ConcurrentHashMap<>();
    /**
     * Formatted entries waiting for state 2, keyed by the entry text, so two identical entries
     * buffered before a flush collapse into one.
     */
    private final Map<String, String> pendingKeys = new ConcurrentHashMap<>();

    /**
     * One worker thread, so logger creation, writes, user switches and release run in submission
     * order and never overlap.
     */
    private final ExecutorService dispatcher = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            // Produces the thread name "StatisticStub2-Dispatcher".
            String threadName = String.format(Locale.getDefault(), "%s-Dispatcher", StatisticStub2.class.getSimpleName());
            return new Thread(r, threadName);
        }
    });

    private final BroadcastReceiver appendInfoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null)
                return;
            String key = intent.getStringExtra("key");
            Serializable value = intent.getSerializableExtra("value");
            // A missing extra defaults to 100, which is then compared with this process's enum
            // value.
            int source_process = intent.getIntExtra("source_process", 100);
            // Only apply changes broadcast by other processes
            if (source_process != AppContext.getInstance().getProcessEnum()) {
                // A null value is how removeOtherAppendLogInfo signals deletion, so the key is
                // removed; ConcurrentHashMap would reject a null value anyway.
                if (value != null) {
                    otherAppendLogInfo.put(key, value);
                } else {
                    otherAppendLogInfo.remove(key);
                }
            }
        }
    };

    StatisticStub2(StatisticConfig2 initConfiguration) {
        // Rejects a null config or a missing logHandler before anything else is set up.
        config = validateConfig(initConfiguration);
        // The listener receives this stub at once; with AccountChangeNotifier as listener, this
        // adds the stub to its notification list.
        if (config.listener != null)
            config.listener.onSuccess(this);
        AppContext context = AppContext.getInstance();
        IntentFilter appendInfoFilter = new IntentFilter(appendInfoChangeAction);
        // From API 33 an export flag can be passed; RECEIVER_NOT_EXPORTED keeps other apps from
        // delivering this action.
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(appendInfoReceiver, appendInfoFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(appendInfoReceiver, appendInfoFilter);
        }
        // Logger creation is kept out of the constructor: StatisticExecutor runs
        // ensureLoggerAsync, which only queues ensureLogger, so creation still happens on the
        // dispatcher with the writes.
        StatisticExecutor.INSTANCE.execute(this::ensureLoggerAsync);
    }

    private void ensureLoggerAsync() {
        submit(this::ensureLogger);
    }

    /**
     * The null check makes this a no-op if writeLog already created the logger.
     */
    private void ensureLogger() {
        if (logger == null) {
            initLogger(config);
        }
    }

    @Override
    public void setIdentifier(String uid) {
        submit(() -> switchUser(uid));
    }

    @Override
    public void release() {
        submit(this::flushLogger);
    }

    @Override
    public void forceUpload() {
        submit(this::forceUploadInternal);
    }

    /**
     * An uploadCallback returning true swallows the entry; otherwise the listener's onReady runs
     * on the caller's thread, sessionInfo may replace the object, and the write is queued.
     */
    private void logInternal(String tag, JSONObject jsonObject) {
        boolean intercepted = false;
        if (config.uploadCallback != null)
            intercepted = config.uploadCallback.accept(jsonObject);
        if (intercepted)
            return;
        resetAccount();
        if (config.sessionInfo != null) {
            jsonObject = config.sessionInfo.transform(jsonObject);
        }
        // Taken here rather than in writeLog, so it reflects when the event was logged even if the
        // dispatcher is backed up.
        final long timestamp = System.currentTimeMillis();
        final JSONObject data = jsonObject;
        submit(() -> writeLog(tag, data, timestamp));
    }

    @Override
    public void log(String tag, Object... pairs) {
        JSONObject jsonObject = new JSONObject();
        if (pairs != null) {
            // Pairs are read as alternating key and value; a trailing odd element is ignored and
            // pairs with a null key or value are skipped, e.g. log("t", "a", 1, "b", null, "c")
            // yields {"a":1}.
            for (int i = 0; i < pairs.length - 1; i += 2) {
                Object key = pairs[i], value = pairs[i + 1];
                if (key != null && value != null)
                    jsonObject.put(key.toString(), value);
            }
        }
        logJSON(tag, jsonObject);
    }

    @Override
    public void logJSON(String tag, JSONObject pairs) {
        logInternal(tag, pairs);
    }

    @Override
    public void putOtherAppendLogInfo(String key, Serializable value) {
        // Null values are neither stored nor broadcast; deletion goes through
        // removeOtherAppendLogInfo.
        if (value == null)
            return;
        // The local map is updated here because the receiver ignores broadcasts from its own
        // process.
        otherAppendLogInfo.put(key, value);
        AppContext context = AppContext.getInstance();
        Intent intent = buildAppendIntent(key, value);
        context.sendBroadcast(intent);
    }

    @Override
    public void removeOtherAppendLogInfo(String key) {
        if (key == null)
            return;
        otherAppendLogInfo.remove(key);
        AppContext context = AppContext.getInstance();
        Intent intent = buildAppendIntent(key, null);
        context.sendBroadcast(intent);
    }

    @Override
    public void shutdown() {
        // Clearing happens on the caller's thread; the release itself runs only after work already
        // queued.
        otherAppendLogInfo.clear();
        if (config.listener != null)
            config.listener.onFailure(this);
        submit(this::releaseResources);
    }

    /**
     * Runs on the dispatcher; formats with otherAppendLogInfo as it is now, so fields added after
     * log() but before this task runs are included.
     */
    private void writeLog(String tag, JSONObject jsonObject, long timestamp) {
        if (logger == null) {
            initLogger(config);
        }
        String data = buildLogEntry(tag, jsonObject, otherAppendLogInfo, timestamp);
        // Outside state 2, e.g. state 3 after releaseResources, the entry is parked instead of
        // written.
        if (state != 2) {
            if (data != null)
                pendingKeys.put(data, data);
            return;
        }
        if (logger != null)
            logger.setTag(data);
    }

    private void forceUploadInternal() {
        // Skipped unless the logger is ready.
        if (state != 2) {
            return;
        }
        if (logger != null) {
            logger.forceUpload();
        }
    }

    private void switchUser(String identity) {
        applyUser(identity);
    }

    private void releaseResources() {
        // dispatcher.shutdown sits in finally so the executor stops even if unregistering or
        // closing throws; tasks already queued still run, later submits are ignored.
        try {
            state = 3;
            AppContext.getInstance().unregisterReceiver(appendInfoReceiver);
            closeLogger(logger);
        } finally {
            dispatcher.shutdown();
        }
    }

    private void flushLogger() {
        if (logger != null)
            logger.flush();
    }

    private void initLogger(StatisticConfig2 config) {

        // Order matters: state 1, re-validate config, build the logger, state 2, then replay
        // pending entries into the new logger. If createLogger throws, logger stays null and the
        // next writeLog tries again.
        state = 1;
        this.config = validateConfig(config);
        logger = createLogger();
        state = 2;
        flushPendingKeys();
    }

    private Logger2 createLogger() {
        // Without a registered ILoggerService this throws; on the dispatcher the exception is held
        // in the Future that submit discards.
        ILoggerService loggerService = ServiceLocator2.get(ILoggerService.class);
        if (loggerService == null)
            throw new IllegalStateException("No Logger Service is initialized.");
        return loggerService.newLogger(
                new EngineConfig.EngineConfigBuilder().setCacheRoot(this.buildCachePath("cache"))
                        .setFlushRoot(this.buildCachePath("flush"))
                        .setCategory(this.buildCachePath("migrate"))
                        .setSequenceRoot(this.config.platform)
                        .setToken(this.config.deviceId)
                        .setMaxFileSize(2097152L)
                        .setFlushTimeout(this.config.sizeLimit)
                        .setExtras(this.config.extras)
                        .setSequenceName(this.config.token)
                        .setUserInfo(this.config.sequenceName)
                        .setDirName(this.config.userInfo)
                        .setRequireLogin(this.config.enabled)
                        .setListener(new Logger2.FileOperations() {
                            @Override
                            public void reportError(int code, String msg) {
                                if (config.logHandler != null)
                                    config.logHandler.onError(code, msg);
                            }

                            @Override
                            public List<File> listFiles(String fileKey) {
                                if (config.logHandler != null)
                                    return config.logHandler.listLogFiles(fileKey);
                                return Collections.emptyList();
                            }

                            @Override
                            public void deleteFile(String fileKey) {
                                if (config.logHandler != null)
                                    config.logHandler.onFlush(fileKey);
                            }

                            @Override
                            public LogState getFileStates(List<String> logFiles) {
                                // With an enabled errorReporter, a state with count 2001 is
                                // returned and nothing is uploaded; a null list gives an empty
                                // LogState; otherwise paths become File objects and
                                // logHandler.uploadFiles reports which succeeded.
                                LogState state = new LogState();
                                if (config.errorReporter != null && config.errorReporter.isEnabled()) {
                                    state.setCount(2001);
                                    return state;
                                }
                                if (logFiles == null)
                                    return state;
                                List<File> files = new ArrayList<>();
                                for (String logFile : logFiles) {
                                    files.add(new File(logFile));
                                }
                                return config.logHandler.uploadFiles(files);
                            }

                            @Override
                            public void archiveFile(String filename) {
                                if (config.logHandler != null) {
                                    config.logHandler.onLogWritten(filename);
                                }
                            }

                            @Override
                            public void writeLog(String tag, BILogHeaderInfo headerInfo, int logCount) {
                                // Copies the header into a LogFileInfo, with tag as the path and
                                // logCount as the version.
                                LogFileInfo fileHeaderInfo = new LogFileInfo();
                                fileHeaderInfo.setUuid(headerInfo.getUuid());
                                fileHeaderInfo.setPath(tag);
                                fileHeaderInfo.setErrorCode(headerInfo.getErrorCode());
                                fileHeaderInfo.setSeqStart(headerInfo.getSeqStart());
                                fileHeaderInfo.setSeqEnd(headerInfo.getSeqEnd());
                                fileHeaderInfo.setVersion(logCount);
                                if (config.logHandler != null)
                                    config.logHandler.onHeaderInfo(fileHeaderInfo);
                            }
                        })
                        .build()
        );
    }

    private void applyUser(String uid) {
        // Stored even when no logger exists yet, because createLogger passes config.sequenceName
        // to the builder.
        config.sequenceName = uid;
        if (logger != null) {
            // State leaves 2 during setName, then returns to 2 and pending entries are replayed
            // under the new user.
            state = 1;
            logger.setName(uid);
            state = 2;
            flushPendingKeys();
        }
    }

    private void flushPendingKeys() {
        if (!pendingKeys.isEmpty()) {
            // Copy then clear so the loop runs over a fixed set; HashMap iteration means replay
            // order need not match the order entries were logged. Each replayed entry is also
            // written to the app log under "StatisticStub".
            Map<String, String> pendingKeys = new HashMap<>(this.pendingKeys);
            this.pendingKeys.clear();
            for (String data : pendingKeys.keySet()) {
                if (logger != null)
                    logger.setTag(data);
                com.netease.cloudmusic.log.Logger2.e("StatisticStub", data);
            }
        }
    }

    private void closeLogger(Logger2 logger) {
        // Closing goes through the service that created the logger; nothing happens if the logger
        // is null or no service is registered.
        if (logger != null) {
            ILoggerService loggerService = ServiceLocator2.get(ILoggerService.class);
            if (loggerService != null)
                loggerService.closeLogger(logger);
        }
    }

    private void resetAccount() {
        // Called before every entry; it only fires the listener's onReady.
        if (config.listener != null)
            config.listener.onReady();
    }

    private String buildCachePath(String fileName) {
        // For example, an appKey of "a" gives "a/cache" with Android's separator.
        return getBaseDir() + File.separator + fileName;
    }

    private String getBaseDir() {
        return config.appKey;
    }

    private StatisticConfig2 validateConfig(StatisticConfig2 config) {
        ParamValidator.requireNonNull(config, "Statistic Configuration must be nonnull");
        ParamValidator.requireNonNull(config.logHandler, "Statistic Configuration must be nonnull");
        return config;
    }

    private static Intent buildAppendIntent(String key, Serializable value) {
        Intent intent = new Intent(appendInfoChangeAction);
        // setPackage keeps the broadcast inside this app; a null value marks removal and
        // source_process lets each receiver skip its own changes.
        intent.setPackage(AppContext.getInstance().getPackageName());
        intent.putExtra("key", key);
        intent.putExtra("value", value);
        intent.putExtra("source_process", AppContext.getInstance().getProcessEnum());
        return intent;
    }

    private String buildLogEntry(String tag, JSONObject jsonObject, Map<String, Object> appendLogInfo, long timestamp) {
        // Returns an empty string when no handler is set, otherwise the handler's formatted line.
        if (config.logHandler == null)
            return "";
        return config.logHandler.formatLog(tag, jsonObject, appendLogInfo, timestamp);
    }

    private void submit(Runnable r) {
        if (r == null)
            return;
        // Null tasks and tasks after shutdown are dropped silently instead of being passed to the
        // executor.
        if (dispatcher.isTerminated() || dispatcher.isShutdown())
            return;
        dispatcher.submit(r);
    }
}
