/*
 * Process-wide crash reporter: a singleton, created on first use, that init installs as the
 * default uncaught exception handler. It keeps the strategy, ANR monitor and net client in static
 * fields, and gathers base info in one JSON object that every report carries as custom params.
 * Static entry points route to the singleton, and most of them quietly do nothing until init has
 * set the strategy and context. Caught exceptions and user logs go to a ReportSender on a cached
 * pool. Uncaught and native crashes are sent on a sender thread that the caller waits on for a
 * bounded time. init can also start native collection, ANR observation, a startup-info task and a
 * delayed crash-log check in the main process.
 */
package com.netease.nis.bugrpt;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.netease.nis.bugrpt.anr.monitor.AnrMonitor;
import com.netease.nis.bugrpt.anr.monitor.AnrWatchThread;
import com.netease.nis.bugrpt.model.CrashReport;
import com.netease.nis.bugrpt.model.ReportSender;
import com.netease.nis.bugrpt.monitor.ActivityStatusMonitor;
import com.netease.nis.bugrpt.monitor.StartupInfoTask;
import com.netease.nis.bugrpt.common.CrashLogChecker;
import com.netease.nis.bugrpt.device.CrashUtils;
import com.netease.nis.bugrpt.device.DefaultNetClient;
import com.netease.nis.bugrpt.device.TimeUtils;
import com.netease.nis.bugrpt.device.ProcessUtils2;
import com.netease.nis.bugrpt.user.AbstractNetClient;
import com.netease.nis.bugrpt.user.UserStrategy;

import java.io.File;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The static fields are shared by every caller, and the instance fields are filled by init; both
 * report paths read crashLogDir, context and infoJson.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    /**
     * SDK版本号
     */
    public static final String VERSION = "4.3.10";
    /**
     * SDK名称
     */
    public static final String NAME = "bugrpt";
    /**
     * 自身
     */
    private static CrashHandler instance;
    /**
     * 用户自定义策略
     */
    private static UserStrategy strategy;
    /**
     * ANR监控器
     */
    private static AnrMonitor anrMonitor;
    /**
     * 网络接口
     */
    private static AbstractNetClient netClient;

    /**
     * 应用上下文
     */
    private Context context = null;
    /**
     * 系统UncaughtExceptionHandler
     */
    private Thread.UncaughtExceptionHandler defaultHandler;
    /**
     * 存放的JSON形式数据
     */
    private JSONObject infoJson = new JSONObject();
    /**
     * 启动时间
     */
    private long startTime = 0;
    /**
     * crash日志位置
     */
    private String crashLogDir = "";
    /**
     * 是否已经初始化
     */
    private boolean initialized = false;

    /**
     * 线程池
     */
    private ExecutorService executor = Executors.newCachedThreadPool();
    /**
     * 定时线程池
     */
    private ScheduledExecutorService scheduler = null;
    /**
     * 应用切换后台监听
     */
    private ActivityStatusMonitor activityMonitor = null;

    /**
     * 构造函数
     */
    private CrashHandler() {
    }

    /**
     * 获取单例
     *
     * @return CrashHandler
     */
    public static CrashHandler getInstance() {

        // The first call creates the one instance that every static entry point below goes
        // through.
        if (instance == null) {
            instance = new CrashHandler();
        }

        return instance;
    }

    /**
     * 设置网络请求实现类
     *
     * @param netClient 客户端网络请求类
     */
    public static void setNetClient(AbstractNetClient netClient) {
        // A null argument is ignored and the current client kept; init later installs a
        // DefaultNetClient in any case, replacing a client set before it.
        if (netClient != null) {
            CrashHandler.netClient = netClient;
        }
    }

    /**
     * 获取网络请求实现类
     *
     * @return the AbstractNetClient
     */
    public static AbstractNetClient getNetClient() {
        return netClient;
    }

    /**
     * 开启NDK崩溃收集
     *
     * @param context 应用上下文
     */
    public static void agentEnableNdkCrashCollect(Context context) {
        CrashHandler handler = CrashHandler.getInstance();

        // Native initialisation gets the application context; a null context is skipped silently.
        if (handler != null && context != null) {
            handler.initNdkCrashCollectInternal(context.getApplicationContext());
        }
    }

    /**
     * 代理初始化
     *
     * @param context    应用上下文
     * @param appId      应用id
     * @param sdkVersion sdk版本
     * @param sdkTag     sdk标签
     */
    public static void agentInit(Context context, String appId, String sdkVersion, String sdkTag) {
        CrashHandler handler = CrashHandler.getInstance();

        if (handler != null) {
            // Precondition: context and sdkTag must be non-null, because both are dereferenced
            // without a check.
            Context appContext = context.getApplicationContext();
            UserStrategy strategy = new UserStrategy(appContext);
            if (appId != "") strategy.setAppId(appId);

            // Tags starting with "u3d" are stored under the fixed key "u3d" and switch NDK
            // collection off. For example, tag "u3d_a" with version "1.0" stores {"u3d":"1.0"},
            // while tag "abc" stores {"abc":"1.0"}.
            if (sdkTag.startsWith("u3d")) {
                handler.putInfo("u3d", sdkVersion);
                strategy.setCollectNdkCrash(false);
            } else {
                handler.putInfo(sdkTag, sdkVersion);
            }

            // Delegates with an empty tag; if init already ran, the strategy built here is
            // ignored, but the putInfo entries above still land in infoJson.
            handler.init(appContext, strategy, "");
        }
    }

    /**
     * 初始化
     *
     * @param appContext Android应用上下文
     */
    public static void init(Context appContext) {
        CrashHandler handler = CrashHandler.getInstance();
        if (handler != null) {
            // A null strategy makes init build a default UserStrategy from the context.
            handler.init(appContext, null, "");
        }
    }

    /**
     * 初始化
     *
     * @param appContext Android应用上下文
     * @param strategy   策略自定义类，可以定制一些crash捕获策略
     */
    public static void init(Context appContext, UserStrategy strategy) {
        CrashHandler handler = CrashHandler.getInstance();
        if (handler != null) {
            handler.init(appContext, strategy, "");
        }
    }

    /**
     * 面包屑接口
     *
     * @param record 用户记录的用户路径
     */
    public static void leaveBreadcrumb(String record) {
        CrashHandler handler = CrashHandler.getInstance();

        if (handler != null) {
            handler.trackBreadcrumb(record);
        }
    }

    /**
     * 桥接函数，提供给Unity3D使用
     *
     * @param stackInforToken 堆栈内容
     * @param tag             c#处理过后的platform
     * @return 是否提交
     */
    public static boolean sendReportsBridge(String stackInforToken, String tag) {
        CrashHandler handler = CrashHandler.getInstance();
        boolean ret = false;

        if (handler != null) {
            String platform;
            String appVersion = "";
            // The tag may carry "platform&version". For example, "u3d_2&1.2" stores {"u3d":"1.2"}
            // and the report is tagged "u3d_2"; without "&" the tag passes through unchanged and
            // nothing is stored.
            int index = tag.indexOf("&");
            if (index != -1) {
                platform = tag.substring(0, index);
                appVersion = tag.substring(index + 1);

                if (platform.contains("u3d")) {
                    handler.putInfo("u3d", appVersion);
                } else {
                    handler.putInfo(platform, appVersion);
                }
                tag = platform;
            }
            new StringBuilder("sendReportsBridge tag:").append(tag).append(" version:").append(appVersion);
            // Queued asynchronously as type "exception"; the result is false only when init has
            // not set a context.
            ret = handler.sendReport(stackInforToken, tag, "exception");
        }

        return ret;
    }

    /**
     * 设置是否监控UI线程ANR
     *
     * @param enable 是否监控
     */
    public static void setMonitorUIThreadANR(boolean enable) {
        // Uses the monitor created by init; before init only the static flag on AnrWatchThread
        // changes.
        AnrMonitor monitor = CrashHandler.anrMonitor;
        if (monitor != null) {
            if (enable) {
                monitor.startMonitor();
            } else {
                monitor.release();
            }
        }
        // The flag is updated whether or not a monitor exists.
        AnrWatchThread.setMonitorUiThread(enable);
    }

    /**
     * 添加用户自定义参数
     *
     * @param key   key
     * @param value value
     */
    public static void addUserParam(String key, String value) {
        // Before init the strategy is null and the parameter is dropped silently; the scene, user
        // id, tag and track-log setters below behave the same way.
        if (strategy != null) strategy.addUserDefinedParam(key, value);
    }

    /**
     * 添加用户自定义参数
     *
     * @param param 用户自定义参数map
     */
    public static void addUserParam(Map<String, String> param) {
        if (strategy != null && param != null) {
            Set<Map.Entry<String, String>> set = param.entrySet();
            for (Map.Entry<String, String> entry : set) {
                strategy.addUserDefinedParam(entry.getKey(), entry.getValue());
            }
        }
    }

    /**
     * 设置用户场景
     *
     * @param scene 用户场景
     */
    public static void setUserScene(String scene) {
        if (strategy != null) strategy.setScene(scene);
    }

    /**
     * 设置用户ID
     *
     * @param userId 用户ID
     */
    public static void setUserId(String userId) {
        if (strategy != null) strategy.setUserId(userId);
    }

    /**
     * 设置用户标签
     *
     * @param userTag 用户标签
     */
    public static void setUserTag(String userTag) {
        if (strategy != null) strategy.setUserTag(userTag);
    }

    /**
     * 设置上报跟踪的log
     *
     * @param log 跟踪的log
     */
    public static void setUserTrackLog(String log) {
        if (strategy == null) return;
        strategy.appendTrackLog(log);
    }

    /**
     * 上传捕获的异常
     *
     * @param ex 捕获到的异常
     */
    public static void uploadCatchedException(Throwable ex) {
        CrashHandler handler = CrashHandler.getInstance();

        if (handler != null) {
            String errString = CrashUtils.getStackTraceString(ex);
            // A null or empty stack text produces no report.
            if ((errString != null) && (errString.compareTo("") != 0)) {
                handler.sendReport(errString, "java", "catchedexception");
            }
        }
    }

    /**
     * 上传用户路径记录
     *
     * @param log 用户路径，尽量清晰的记录用户行为
     */
    public static void uploadTrackRecord(String log) {
        CrashHandler handler = CrashHandler.getInstance();
        if (handler == null || log == null) return;

        // The length written below is that of the truncated text, not of the original log.
        String track = CrashUtils.truncate(log, 10240);

        StringBuffer b = new StringBuffer();
        b.append("User Track Record\n");
        b.append("Check for detail\n");
        b.append("Length:").append(track.length());
        b.append("\n");
        b.append("Track record:").append(track);
        b.append("\n\n");
        b.append("Current stack trace:\n");
        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        // Skips the first two frames and every frame whose text contains NAME, so frames from this
        // package stay out of the report.
        for (int i = 2; i < stackTrace.length; i++) {
            StackTraceElement se = stackTrace[i];
            String ste = se.toString();
            if (ste.contains(CrashHandler.NAME)) continue;
            b.append("\t");
            b.append(ste);
            b.append("\n");
        }

        handler.sendReport(b.toString(), "java", "userlog");
    }

    /**
     * 上传用户自定义的日志
     *
     * @param customName customName
     * @param comment    comment
     */
    public static void uploadUserDefineLog(String customName, String comment) {
        CrashHandler handler = CrashHandler.getInstance();

        if (handler != null) {
            if (customName == null || comment == null) {
                return;
            }
            // An empty name is rejected, while an empty comment is accepted.
            if (customName.length() == 0) return;

            String customName_ = CrashUtils.truncate(customName, 50);
            String comment_ = CrashUtils.truncate(comment, 10240);

            StringBuffer b = new StringBuffer();

            // The caller's comment becomes the callstack section. For example, name "login" and
            // comment "x" give "name=login\ncomment=this is a user-defined
            // exception\n\ncallstack=\nx".
            b.append("name=").append(customName_).append("\n");
            b.append("comment=this is a user-defined exception\n");
            b.append("\n");
            b.append("callstack=\n");

            b.append(comment_);
            handler.sendReport(b.toString(), "java", "userlog");
        }
    }

    /**
     * 异步发送错误报告
     *
     * @param report 奔溃报告内容
     */
    public boolean asySendReportToServer(CrashReport report) {
        // Before init there is no context, so nothing is queued and false is returned.
        if (context == null) return false;

        ReportSender reporter = new ReportSender(report);

        reporter.async = true;
        reporter.strategy = strategy;
        reporter.crashLogDir = crashLogDir;
        reporter.context = context;
        // The sender gets a reference to the shared infoJson, so keys added later by putInfo may
        // appear in reports still pending.
        reporter.customParams = infoJson;
        // Runs on the cached pool; true means the report was queued, not that it was delivered.
        executor.execute(reporter);

        return true;
    }

    /**
     * 获取应用进入前台/后台监控器
     *
     * @return ActivityStatusMonitor
     */
    public String getCrashLogDir() {
        return crashLogDir;
    }

    public ActivityStatusMonitor getActivityStatusMonitor() {
        return activityMonitor;
    }

    /**
     * 获取启动时间
     *
     * @return the long
     */
    public long getStartTime() {
        return startTime;
    }

    /**
     * 获取策略
     *
     * @return the UserStrategy
     */
    public UserStrategy getUserStrategy() {
        return strategy;
    }

    /**
     * 初始化NDK信息并添加到JSONObject中
     *
     * @param context 上下文
     */
    public void initNdkCrashCollectInternal(Context context) {

        // An empty result from native initialisation, for example when the library fails to load,
        // stores nothing.
        String content = NativeCrashHandler.initNative(context);
        if (!TextUtils.isEmpty(content)) {
            // Expects text of the form "<sdk> (<...>)", where the stored part ends one character
            // before "(". For example, "2.1 (x)" stores {"ndk":"2.1"}; text without "(" is
            // ignored.
            int left = content.indexOf("(");
            if (left != -1) {
                int right = content.indexOf(")", left);
                if (right != -1) {
                    String quene = content.substring(left + 1, right);
                }
                String ndkSDK = content.substring(0, left - 1);

                putInfo("ndk", ndkSDK);
            }
        }
    }

    /**
     * 发送错误报告到服务器
     *
     * @param report 奔溃报告内容
     * @return context为空时返回false，否则返回true
     */
    public boolean sendReportsToServer(String report) {
        return sendReportsToServer(report, null);
    }

    /**
     * 发送错误报告到服务器
     *
     * @param report 奔溃报告内容
     * @param tag    用户的标识
     * @return context为空时返回false，否则返回true
     */
    public boolean sendReportsToServer(String report, String tag) {
        // Before init this returns false without sending anything.
        if (context == null) return false;

        try {
            // Synchronous send: the caller waits up to TimeUtils.getLongTimeout() for the sender
            // thread. That wait is needed on the crash path, because the process ends right
            // afterwards.
            CrashReport reportEntity = (new CrashReport(report)).setTag(tag).setExceptionType("exception");
            ReportSender reporter = new ReportSender(reportEntity);

            reporter.async = false;
            reporter.strategy = strategy;
            reporter.crashLogDir = crashLogDir;
            reporter.context = context;
            reporter.customParams = infoJson;
            reporter.start();
            reporter.join(TimeUtils.getLongTimeout());
            // trySend runs after the bounded wait whether or not the sender thread has finished.
            reporter.trySend();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Returns true even when sending threw; the exception is only printed.
        return true;
    }

    /**
     * 面包屑接口
     *
     * @param log 用户记录的用户路径
     */
    public void trackBreadcrumb(String log) {
        // A null log, or any call made before init, is dropped.
        if ((log == null) || (strategy == null)) {
            return;
        }
        strategy.appendTrackLog(log);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // The order matters: the report is sent synchronously first, then the user callback runs,
        // then the previous handler. This way the report is attempted before anything can end the
        // process.
        if (ex != null) {
            sendReportsToServer(CrashUtils.getStackTraceString(ex), "java");
        }

        //Java异常回调
        try {
            // Relies on init having set the strategy; exceptions from the user callback are
            // printed and do not stop the hand-off below.
            strategy.dealUserUncaughtExceptionCallback(thread, ex);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Chaining to the handler saved by init keeps the platform's usual crash behaviour.
        // Without one, the app goes to the home screen and its own process is killed.
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        } else {
            //切换到后台
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            context.startActivity(intent);
            android.os.Process.killProcess(android.os.Process.myPid());
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            am.killBackgroundProcesses(context.getPackageName());
        }
    }

    /**
     * 取得Startup信息并保存起来
     */
    private void startStartupInfoTask() {
        // The task gets the shared infoJson and the strategy, and runs on the same cached pool as
        // the async reports.
        StartupInfoTask task = new StartupInfoTask(context);
        task.info = infoJson;
        task.strategy = strategy;
        executor.execute(task);
    }

    /**
     * 初始化目录
     */
    private void initCrashLogDir() {
        try {
            // Crash logs live under <filesDir>/crashlog; if filesDir is null or throws,
            // crashLogDir stays "".
            File filesDir = context.getFilesDir();
            if (filesDir != null)
                crashLogDir = new File(filesDir, "crashlog").getAbsolutePath();
        } catch (Exception exception) {
        }
    }

    /**
     * 发送错误报告到服务器
     *
     * @param ex 要发送的发生的异常
     * @return 异常为空时返回false，否则返回true
     */
    private boolean sendException(Throwable ex) {
        // Takes the same synchronous path as uncaughtException, with the tag "java".
        if (ex == null) return false;

        sendReportsToServer(CrashUtils.getStackTraceString(ex), "java");
        return true;
    }

    /**
     * 发送错误报告到服务器
     *
     * @param data     奔溃报告内容
     * @param platform 用户的标识
     * @param action   行为
     * @return 是否提交
     */
    private boolean sendReport(String data, String platform, String action) {
        // Common path for bridge, caught-exception and user-log reports: the platform becomes the
        // tag and the action becomes the exception type.
        CrashReport report = (new CrashReport(data)).setTag(platform).setExceptionType(action);
        return asySendReportToServer(report);
    }

    /**
     * 初始化
     *
     * @param appContext Android应用上下文
     * @param userStrategy 用户策略
     * @param tag tag
     */
    public void init(Context appContext, UserStrategy userStrategy, String tag) {

        // Later calls are no-ops, so the first context and strategy stay. The flag is set only at
        // the end, so a call that throws partway through can be repeated.
        if (this.initialized) return;
        this.context = appContext;

        if (userStrategy != null) {
            // Stored in the static field that every static setter reads.
            strategy = userStrategy;
        } else {//default init
            strategy = new UserStrategy(appContext);
        }

        putInfo("java", VERSION);

        // The current process name becomes the user tag, replacing any tag the caller set on the
        // strategy beforehand.
        String currentProcess = ProcessUtils2.getProcessName(getClass().getName());
        strategy.setUserTag(currentProcess);

        // Save the default exception handler
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        // Set default handler.
        Thread.setDefaultUncaughtExceptionHandler(this);

        // Native crash handler.
        if (!ProcessUtils2.isSubProcess(getClass().getName())) {
            // Native collection is skipped in sub-processes and when the strategy turns it off,
            // for example after agentInit with a "u3d" tag.
            if (strategy.isNdkCrashMonitored()) {
                initNdkCrashCollectInternal(appContext);
            }
        }

        // Collect startup time.
        this.startTime = System.currentTimeMillis();
        // Must come after the context is assigned; crashLogDir feeds both report senders and the
        // log check below.
        initCrashLogDir();
        //********************** Anr Monitor *********************//
        if (strategy.isAnrMonitored()) {
            // If file observation throws, the monitor is kept but its observer is cleared, so init
            // carries on.
            AnrMonitor anrMonitor = new AnrMonitor(this.context);
            CrashHandler.anrMonitor = anrMonitor;

            try {
                anrMonitor.startFileObserver();
            } catch (Throwable ex) {
                anrMonitor.traceObserver = null;
            }
        }

        // Installed every time, replacing any client set earlier through setNetClient.
        setNetClient(new DefaultNetClient());

        if (strategy.isStartupInfoMonitored()) {
            startStartupInfoTask();
        }

        // Only the main process schedules the crash-log check, and only when the directory exists.
        // The check runs after the checker's checkDelay, in milliseconds, on a new single-thread
        // scheduler.
        if (CrashUtils.isMainProcess(this.context)) {
            CrashLogChecker checker = CrashLogChecker.getInstance();
            String logDir = this.crashLogDir;
            if (CrashUtils.fileExists(logDir)) {
                Executors.newScheduledThreadPool(1).schedule(checker.new CheckTask(logDir), checker.checkDelay, TimeUnit.MILLISECONDS);
            } else {
                new StringBuilder("checkCrashLog:").append(logDir).append(" not exists");
            }
        }

        // Set only after every step above has completed.
        this.initialized = true;
    }

    /**
     * 根据应用前后台状态延迟调度启动信息任务
     */
    private void scheduleStartupTask(final StartupInfoTask task) {

        // The scheduler and the activity monitor are created on first use and reused afterwards.
        if (scheduler == null) {
            scheduler = Executors.newScheduledThreadPool(2);
        }

        if (activityMonitor == null) {
            activityMonitor = new ActivityStatusMonitor(context);
        }

        final Runnable dispatchTask = new Runnable() {
            public void run() {

                // Foreground state is checked one second after scheduling. In the foreground the
                // task waits a random whole number of seconds from 0 to 299 (for example, nextInt
                // 42 gives 42000 ms); in the background it runs after 500 ms.
                if (activityMonitor.isForeground()) {
                    // 应用在前台，随机延迟0~300秒
                    Random r = new Random();
                    int sleep = r.nextInt(300);
                    scheduler.schedule(task, sleep * 1000, TimeUnit.MILLISECONDS);
                } else {
                    // 应用在后台
                    scheduler.schedule(task, 500, TimeUnit.MILLISECONDS);
                }
            }
        };

        // 1秒后再检查前后台状态
        scheduler.schedule(dispatchTask, 1000, TimeUnit.MILLISECONDS);
    }

    /**
     * 存储基础信息
     *
     * @param key   key
     * @param value value
     */
    private void putInfo(String key, String value) {

        // Precondition: key and value are non-null. Empty strings are skipped, and JSON errors are
        // swallowed, so this info is best effort.
        if (key.equals("") || value.equals("")) return;
        try {
            infoJson.put(key, value);
        } catch (JSONException exception) {
            // Nothing to do.
        }
    }
}
