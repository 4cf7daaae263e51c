/*
 * Holds one process-wide agent that gathers fluent settings into an AgentConfig, then start wires
 * up network monitoring, data collection, the diagnosis SDK, optional activity tracing and a
 * database, and stop tears them down again. Callers get the instance through get or setProductKey
 * and chain the with-methods before start, because start reads the data handler, debug flag, queue
 * size, tracing and performance settings once. Every diagnostic entry point funnels into one
 * static helper, which sets up the diagnosis SDK on demand when the agent has not started. The
 * started flag is static state in AgentConfig, while isStart belongs to this instance and is set
 * only when start finishes without throwing.
 */
package com.netease.mam.agent;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.netease.mam.agent.clientip.AgentCore;
import com.netease.mam.agent.android.background.ApplicationStateMonitor;
import com.netease.mam.agent.android.tracing.ActivityStateListener;
import com.netease.mam.agent.android.tracing.MamSignalStrengthManager;
import com.netease.mam.agent.collector.DataCollector;
import com.netease.mam.agent.collector.processor.RequestSnapshot.ApmRequestSnapshot;
import com.netease.mam.agent.anr.PerformanceAnalyzer;
import com.netease.mam.agent.db.DbHelper;
import com.netease.mam.agent.handler.CdnErrorReporter;
import com.netease.mam.agent.handler.DataHandler;
import com.netease.mam.agent.handler.DefaultDataHandler;
import com.netease.mam.agent.httpdns.Dns;
import com.netease.mam.agent.httpdns.HttpDns;
import com.netease.mam.agent.netdiagno.NetDiagnoListenerAdapter;
import com.netease.mam.agent.netdiagno.NetDiagnoSdk;
import com.netease.mam.agent.netdiagno.NetDiagnoseConfig;
import com.netease.mam.agent.netdiagno.OnNetDiagnoListener;
import com.netease.mam.agent.report.ProductInfoSender;
import com.netease.mam.agent.tracer.DnsMarker;
import com.netease.mam.agent.tracer.TransactionState;
import com.netease.mam.agent.util.DeviceInfo;
import com.netease.mam.agent.util.LogUtil;
import com.netease.mam.agent.util.NetworkInfoUtil;
import com.netease.mam.agent.util.NetworkMonitor;

import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MamAgent {

    /**
     * Created lazily by whichever of get or setProductKey runs first, and that call fixes the
     * product key for the life of the process.
     */
    private static MamAgent agent;

    private AgentConfig config;
    private boolean isStart = false;
    /**
     * Static so stop can unregister it; start replaces it each time it runs with tracing enabled.
     */
    private static ActivityStateListener listener;
    /**
     * Key given to the agent when get runs before setProductKey; start only rejects a null key, so
     * an agent carrying this key still starts.
     */
    private static final String EMPTY_KEY = "-1";
    private NetworkMonitor monitor;
    /**
     * Saved by start and null until then, so the instance diagnostic overloads pass null as their
     * context before start.
     */
    private Context context;

    private MamAgent(String productKey) {
        config = new AgentConfig();
        config.setProductKey(productKey);
        monitor = new NetworkMonitor();
    }

    /**
     * Synchronized on the class so two threads making the first call still create a single
     * instance.
     */
    public synchronized static MamAgent get() {
        if (agent == null) {
            agent = new MamAgent(EMPTY_KEY);
        }
        return agent;
    }

    /**
     * Only the first call's key counts: setProductKey("a") then setProductKey("b") returns the
     * same agent, still holding "a".
     */
    public synchronized static MamAgent setProductKey(String productKey) {
        if (agent == null) {
            agent = new MamAgent(productKey);
        }
        return agent;
    }

    public void addNetworkData(TransactionState transactionState) {
        // The collector is initialised inside start; when no instance exists yet the transaction
        // is logged and dropped instead of queued.
        if (DataCollector.getInstance() == null) {
            LogUtil.logError("DataCollector is null, can not addNetWorkData !");
            return;
        }
        DataCollector.getInstance().addTransactionState(transactionState);
    }

    public Context getAgentContext() {
        return context;
    }

    /**
     * 获取ipv4地址
     * @return string ipv4
     */
    @Nullable
    public String getClientIpv4() {
        return AgentCore.getInstance().getClientIpv4();
    }

    /**
     * 获取ipv6地址
     * @return string ipv6
     */
    @Nullable
    public String getClientIpv6() {
        return AgentCore.getInstance().getClientIpv6();
    }

    public AgentConfig getConfig() {
        if (config == null) {
            config = new AgentConfig();
        }
        return config;
    }

    public NetworkMonitor getMonitor() {
        return monitor;
    }

    public Queue<ApmRequestSnapshot> getRequestSnapshotQueue() {
        if (DataCollector.getInstance()== null) {
            LogUtil.logError("DataCollector is null, can not getRequestSnapshotQueue !");
            // Returns null rather than an empty queue, so callers must check for null.
            return null;
        }
        return DataCollector.getInstance().getRequestSnapshotQueue();
    }

    public boolean isStart() {
        return isStart;
    }

    @Deprecated
    public void netDiagno(String domain, String traceId) {
        // The deprecated instance overloads pass the context saved by start and, here, no
        // listener.
        diagno(domain, traceId, null, context, NetDiagnoSdk.DiagnoseType.NETDIAGNO);
    }

    @Deprecated
    //NSINFO
    public void nsInfo(String uuId) {
        diagno(null, uuId, null, context, NetDiagnoSdk.DiagnoseType.NSINFO);
    }

    @Deprecated
    public void ping(String domain, String traceId) {
        diagno(domain, traceId, null, context, NetDiagnoSdk.DiagnoseType.PING);
    }

    public void reportCDNErrorMsg(String errMsg) {
        CdnErrorReporter.getInstance().report("C", errMsg);
    }

    /**
     * Any failure, including the two checks below, is caught and only logged at debug level, so
     * isStart stays false and components started earlier are left running; nothing stops start
     * from being called again and repeating every step.
     */
    public void start(Context context) {
        try {
            if (this.config.getProductKey() == null) {
                throw new IllegalStateException("product key required");
            }
            if (context == null) {
                throw new IllegalStateException("context is null");
            }
            this.context = context;
            // A device id derived from the context replaces the configured one only when the
            // lookup returns non-null.
            String deviceId = DeviceInfo.getDeviceId(context);
            if (deviceId != null) {
                this.config.setDeviceId(deviceId);
            }
            // A handler given through withDataHandler wins; otherwise a default one is built
            // around this same config.
            if (this.config.getDataHandler() == null) {
                this.config.setDataHandler(new DefaultDataHandler(this.config));
            }
            // Only when the performance type equals 101 are the product-info report (on a
            // background thread) and the performance analyzer started.
            if (this.config.getPerformanceType() == 101) {
                reportStart();
                PerformanceAnalyzer.getInstance().start();
            }
            AgentConfig.setStarted(true);

            // Order here: the network monitor, then the collector built from the config, then the
            // diagnosis SDK sized from the config's debug flag and queue size, then the tracing
            // listener, then the database.
            if (AgentConfig.isStarted()) {
                monitor.start(context);
                DataCollector.init(this.config).start();
                NetDiagnoseConfig netDiagnoseConfig = new NetDiagnoseConfig();
                netDiagnoseConfig.setDebug(this.config.isDebug());
                netDiagnoseConfig.setQueueSize(this.config.getQueueSize());
                NetDiagnoSdk.init(netDiagnoseConfig);
                if (this.config.isTracingEnable()) {
                    listener = new ActivityStateListener();
                    ApplicationStateMonitor.getInstance().addApplicationStateListener(listener);
                }
                // The database is opened on another thread, so the config's DbManager may still be
                // unset when start returns.
                initDB();
                LogUtil.logDebug("MAM agent started");
            } else {
                LogUtil.logDebug("MAM agent switch is off");
            }
            MamSignalStrengthManager.getInstance().setPhoneStateListener(context);
            LogUtil.logInfo(this.config.toString());
            // Reached only if every step above ran without throwing.
            isStart = true;
        } catch (Throwable e) {
            LogUtil.logDebug("MAM agent init failed: " + e.getMessage());
        }
    }

    /**
     * The first exception from any teardown step skips the steps after it, including clearing the
     * started flag and the DNS marks, but isStart is still cleared and the stop is logged.
     */
    public void stop() {
        try {
            if (listener != null) {
                ApplicationStateMonitor.getInstance().removeApplicationStateListener(listener);
            }
            monitor.stop();
            if (NetDiagnoSdk.getInstance() != null) {
                NetDiagnoSdk.getInstance().stop();
            }
            if (DataCollector.getInstance() != null) {
                DataCollector.getInstance().stop();
            }
            closeDB();
            AgentConfig.setStarted(false);
            DnsMarker.getInstance().clear();
        } catch (Exception e) {
            //ignore
        }
        isStart = false;
        LogUtil.logDebug("MAM agent stopped");
    }

    @Deprecated
    //TRACEROUTE
    public void traceRoute(String domain, String uuId) {
        diagno(domain, uuId, null, context, NetDiagnoSdk.DiagnoseType.TRACEROUTE);
    }

    public MamAgent withAppVersion(String appVersion) {
        // The app version goes into DeviceInfo rather than into this agent's config.
        DeviceInfo.setAppVersionName(appVersion);
        return this;
    }

    public MamAgent withChannel(String channel) {
        this.config.setChannel(channel);
        return this;
    }

    public MamAgent withCompressed(boolean compressed) {
        this.config.setCompressed(compressed);
        return this;
    }

    public MamAgent withDataHandler(DataHandler dataHandler) {
        this.config.setDataHandler(dataHandler);
        return this;
    }

    public MamAgent withDebugMode(boolean debug) {
        this.config.setDebug(debug);
        // Debug logging is switched on or off in LogUtil right away, not deferred to start.
        LogUtil.setDebug(debug);
        return this;
    }

    public MamAgent withDeviceId(String deviceId) {
        // Stored as the product device id, separate from the device id start reads from the
        // context.
        this.config.setProductDeviceId(deviceId);
        return this;
    }

    public MamAgent withDns(Dns dns) {
        this.config.setDns(dns);
        return this;
    }

    public MamAgent withErrorSamplingRate(int rate) {
        this.config.setErrorSamplingRate(rate);
        return this;
    }


    public MamAgent withErrorStackSamplingRate(int rate) {
        this.config.setErrorStackSampleRate(rate);
        return this;
    }

    public MamAgent withHeader(boolean enable) {
        this.config.setWithHeader(enable);
        return this;
    }

    public MamAgent withHeaders(String[] restricts, boolean filter, String[] shouldFilterHeaders) {
        this.config.withHeaders(restricts, filter, shouldFilterHeaders);
        return this;
    }

    public MamAgent withHookEventListener(boolean hook) {
        this.config.setHookEventListener(hook);
        return this;
    }

    public MamAgent withHttpDns(HttpDns httpDns) {
        this.config.setHttpDns(httpDns);
        return this;
    }

    public MamAgent withLocationEnable(boolean enable) {
        this.config.setLocationEnable(enable);
        return this;
    }

    public MamAgent withMarkDns(boolean markDns) {
        this.config.setMarkDns(markDns);
        return this;
    }

    @Deprecated
    public MamAgent withOkHttpVersion(String okHttpVersion) {
        this.config.setOkHttpVersion(okHttpVersion);
        return this;
    }

    public MamAgent withOpenGetClientIpv6(boolean openGetClientIpv6) {
        this.config.setOpenGetClientIpv6(openGetClientIpv6);
        return this;
    }

    public MamAgent withPerformanceAnalyze(int flag) {
        this.config.setPerformanceType(flag);
        return this;
    }


    public MamAgent withRequestSnapshotQueueSize(int queueSize) {
        this.config.setRequestSnapshotQueueSize(queueSize);
        return this;
    }

    public MamAgent withSamplingRate(Map<String, Integer> samplingRate, int defaultRate) {
        this.config.setSamplingRates(samplingRate, defaultRate);
        return this;
    }

    public MamAgent withSecret(String secret) {
        if (TextUtils.isEmpty(secret)) {
            // Null or empty secrets throw at once instead of failing later.
            throw new RuntimeException("secret should not be null or empty!");
        }
        this.config.setSecret(secret);
        // Returns the singleton field, which is this same object because the private constructor
        // is only ever called to assign it.
        return agent;
    }

    public MamAgent withShouldFilterHeaders(List<String> list) {
        this.config.setShouldFilterHeaderList(list);
        return this;
    }

    public MamAgent withTracingEnable(boolean enable) {
        this.config.setTracingEnable(enable);
        return this;
    }

    public MamAgent withUploadBatchSize(int uploadBatchSize) {
        this.config.setUploadBatchSize(uploadBatchSize);
        return this;
    }

    public MamAgent withUploadInterval(int interval) {
        this.config.setUploadInterval(interval);
        return this;
    }

    public MamAgent withUploadingNetwork(int network) {
        this.config.setUploadNetwork(network);
        return this;
    }

    /**
     * 第三方自己的网络请求库中http client
     *
     * @param userHttpClient
     * @return
     */
    public MamAgent withUserHttpClient(UserHttpClient userHttpClient) {
        this.config.setUserHttpClient(userHttpClient);
        return this;
    }

    public MamAgent withUserId(String userId) {
        this.config.setProductUserId(userId);
        return this;
    }

    public MamAgent withUserName(String userName) {
        this.config.setUserName(userName);
        return this;
    }

    public MamAgent withWebErrorSamplingRate(int rate) {
        this.config.setWebErrorSamplingRate(rate);
        return this;
    }

    public MamAgent withWebSamplingRate(Map<String, Integer> webSamplingRate, int defaultWebRate) {
        this.config.setWebSamplingRates(webSamplingRate, defaultWebRate);
        return this;
    }

    public MamAgent withWhiteList(List<String> list) {
        this.config.setWhiteListRate(list);
        return this;
    }

    private void closeDB() {
        config.getDbManager().closeDB();
    }

    @Deprecated
    public void netDiagno(String domain, String uuId, OnNetDiagnoListener listener) {
        diagno(domain, uuId, listener, context, NetDiagnoSdk.DiagnoseType.NETDIAGNO);
    }

    @Deprecated
    //NSINFO
    public void nsInfo(String uuId, OnNetDiagnoListener listener) {
        diagno(null, uuId, listener, context, NetDiagnoSdk.DiagnoseType.NSINFO);
    }

    @Deprecated
    //PING
    public void ping(String domain, String uuId, OnNetDiagnoListener listener) {
        diagno(domain, uuId, listener, context, NetDiagnoSdk.DiagnoseType.PING);
    }

    @Deprecated
    //TRACEROUTE
    public void traceRoute(String domain, String uuId, OnNetDiagnoListener listener) {
        diagno(domain, uuId, listener, context, NetDiagnoSdk.DiagnoseType.TRACEROUTE);
    }

    /**
     * The network type is resolved from the given context first; when the agent has not started,
     * the SDK is initialised with a default NetDiagnoseConfig that ignores the agent's debug and
     * queue-size settings, otherwise the instance set up in start is reused.
     */
    private static void diagno(String domain, String uuId, OnNetDiagnoListener listener, Context context, NetDiagnoSdk.DiagnoseType type) {
        int networkType = NetworkInfoUtil.resolveNetworkType(context);

        if (!AgentConfig.isStarted()) {
            NetDiagnoseConfig netDiagnoseConfig = new NetDiagnoseConfig();
            NetDiagnoSdk.init(netDiagnoseConfig);
        }
        // The listener is wrapped in an adapter even when it is null, as it is for the
        // two-argument deprecated overloads.
        NetDiagnoSdk.getInstance().diagnose(domain, uuId, type, new NetDiagnoListenerAdapter(listener), networkType);
    }

    /**
     * These static overloads take an explicit context, so diagnosis works without calling start.
     */
    public static void netDiagno(String domain, String uuId, OnNetDiagnoListener listener, Context context) {
        diagno(domain, uuId, listener, context, NetDiagnoSdk.DiagnoseType.NETDIAGNO);
    }

    public static void nsInfo(String uuId, OnNetDiagnoListener listener, Context context) {
        diagno(null, uuId, listener, context, NetDiagnoSdk.DiagnoseType.NSINFO);
    }

    public static void ping(String domain, String uuId, OnNetDiagnoListener listener, Context context) {
        diagno(domain, uuId, listener, context, NetDiagnoSdk.DiagnoseType.PING);
    }

    public static void traceRoute(String domain, String uuId, OnNetDiagnoListener listener, Context context) {
        diagno(domain, uuId, listener, context, NetDiagnoSdk.DiagnoseType.TRACEROUTE);
    }

    private boolean getIsArtInUse() {
        String property = System.getProperty("java.vm.version");
        // True when the property is non-empty and starts with "2": "2.1.0" gives true, "1.6.0"
        // gives false.
        return !TextUtils.isEmpty(property) && property.startsWith("2");
    }

    private void initDB() {
        // A fresh single-thread executor per call; shutdown right after submit lets the queued
        // task finish, after which the thread ends.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.submit(new Runnable() {
            public void run() {
                // Built from the context saved by start, which is set before initDB is called.
                DbHelper dbHelper = new DbHelper(context);
                config.setDbManager(dbHelper);
            }
        });
        executor.shutdown();
    }

    private void reportStart() {
        // Same one-shot executor pattern, so start does not wait for the send.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.submit(new Runnable() {
            public void run() {
                ProductInfoSender.send();
            }
        });
        executor.shutdown();
    }

}
