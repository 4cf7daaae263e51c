/*
 * Keeps a list of preload URLs, each with a separate resolution record for Wi-Fi and for mobile,
 * and resolves them ahead of time so playback lookups can be answered from cache. addGslbUrls
 * registers URLs and starts batch resolution through GslbFetcher, at most four in flight as
 * counted by taskLock; on first use it also creates the shared handler, a 60-second refresh loop
 * and a NetworkMonitor, which removeGslbUrls tears down once the list is empty. getPullStreamUrl
 * answers a request from the current network's record, waits for an in-flight batch fetch, or
 * starts a standalone fetch, while a timeout task races these. A record moves from priority 0 (not
 * scheduled) to 1 when a fetch starts and to 2 when its result lands, and clearing its enabled
 * flag marks it for refetch.
 */
package app.gslb;

import android.os.Handler;
import android.text.TextUtils;

import app.PushConfig;
import app.gslb.stats.StatisticsUtil;
import app.preload.PreloadApi;
import app.util.log.Logger2;
import app.stream.sdk.util.net.NetworkFlags;
import app.thread.HandlerThreads;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * 直播预调度url和底层接口映射类，支持预调度URL加入和删除URL，由传入的任务和底层接口控制并发处理数量
 */
public class PreloadStore {

    private static final String TAG = "PullPreloadUtils";

    /**
     * Shared worker handler for the refresh loop, DNS warm-up and request timeouts; null until the
     * first addGslbUrls and reset to null when removeGslbUrls empties the list.
     */
    private static Handler handler;

    /**
     * NetworkMonitor feeding networkListener; created and stopped together with handler.
     */
    private static NetworkMonitor callback;

    /**
     * Copy-on-write so the many loops here can iterate while other threads add or remove entries;
     * each loop walks the snapshot taken when it starts.
     */
    private static CopyOnWriteArrayList<PreloadEntry> entries = new CopyOnWriteArrayList<>();

    /**
     * Count of batch fetches started by executeGslbTask whose gslbCallback has not yet run.
     */
    private static AtomicInteger taskLock = new AtomicInteger(0);

    private static boolean preloadWifi = false;

    private static boolean preloadMobile = false;

    // 每分钟检查已调度结果是否过期，过期则重新调度
    private static Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            if (NetworkFlags.isNetworkAvailable(PushConfig.getContext())) {
                boolean expired = false;
                // Only the record for the network in use is checked: a resolved record (priority
                // 2) older than PushConfig.getRefreshInterval() is disabled and its entry marked
                // stale, so the next executeGslbTask fetches it again.
                for (PreloadEntry entry : entries) {
                    if (NetworkFlags.isWifiConnected(PushConfig.getContext())) {
                        GslbNode wifiData = entry.getWifiData();
                        // Age counts from the timestamp set when the fetch started, not when its
                        // result arrived; records still unscheduled or running (priority 0 or 1)
                        // are left alone.
                        if (wifiData == null || System.currentTimeMillis() - wifiData.getTimestamp() <= PushConfig.getRefreshInterval() || wifiData.getPriority() != 2) {
                            continue;
                        }
                        wifiData.setEnabled(false);
                        entry.setStale(true);
                    } else {
                        GslbNode c4gData = entry.getMobileData();
                        if (c4gData == null || System.currentTimeMillis() - c4gData.getTimestamp() <= PushConfig.getRefreshInterval() || c4gData.getPriority() != 2) {
                            continue;
                        }
                        c4gData.setEnabled(false);
                        entry.setStale(true);
                    }
                    expired = true;
                }
                // A single executeGslbTask covers every record disabled in this pass, still
                // limited to four fetches in flight.
                if (expired) {
                    executeGslbTask();
                }
            }
            // Reschedules itself even when offline. Only removeGslbUrls ends the loop.
            synchronized (PreloadStore.class) {
                if (handler != null) {
                    handler.postDelayed(refreshTask, 60000L);
                }
            }
        }
    };

    // 网络可用或变化时使已调度结果失效并重新调度
    private static NetworkMonitor.Listener networkListener = new NetworkMonitor.Listener() {
        @Override
        public void onNetworkEvent(NetworkEvent event) {
            // Other events, such as CONN_BROKEN or KEEP_ALIVE_TIMEOUT, are ignored.
            if (event == NetworkEvent.NETWORK_AVAILABLE || event == NetworkEvent.NETWORK_CHANGE) {
                // On Wi-Fi every Wi-Fi record is disabled regardless of age or priority; on mobile
                // only resolved records older than the refresh interval are, so joining Wi-Fi
                // always forces fresh resolution.
                if (NetworkFlags.isWifiConnected(PushConfig.getContext())) {
                    for (PreloadEntry entry : entries) {
                        if (entry.getWifiData() != null) {
                            entry.getWifiData().setEnabled(false);
                            entry.setStale(true);
                        }
                    }
                } else {
                    for (PreloadEntry entry : entries) {
                        GslbNode c4gData = entry.getMobileData();
                        if (c4gData != null && System.currentTimeMillis() - c4gData.getTimestamp() > PushConfig.getRefreshInterval() && c4gData.getPriority() == 2) {
                            entry.getMobileData().setEnabled(false);
                            entry.setStale(true);
                        }
                    }
                }
                // Runs even when nothing was disabled, which also starts records still unscheduled
                // for the network now in use.
                executeGslbTask();
            }
        }
    };

    /**
     * Filters and stores the URLs and starts batch resolution at once; on the first call, while
     * handler is still null, it also sets up the handler, the refresh loop and the network
     * monitor. Null or empty input does nothing.
     */
    public static void addGslbUrls(ArrayList<String> list) {
        Logger2.info(TAG, "addGslbUrls ");
        if (list == null || list.size() == 0) {
            Logger2.info(TAG, "addGslbUrls return");
            return;
        }
        addPreloadUrlsInternal(list);
        executeGslbTask();
        // addHandler
        if (handler == null) {
            // Handler, refresh loop and DNS warm-up are set up only inside this branch, so the
            // warm-up task runs just for the batch that creates the handler.
            handler = HandlerThreads.getInstance().getHandler("NEPreloadUtilsHandler");
            // First refresh check 60 seconds after setup; refreshTask then reposts itself every 60
            // seconds.
            handler.postDelayed(refreshTask, 60000L);
            handler.post(new PreloadUrlTask(list));
        }
        // addListener
        if (callback == null) {
            callback = new NetworkMonitor(PushConfig.getContext().getApplicationContext(), networkListener);
            callback.start();
        }
    }

    /**
     * Adds each acceptable URL once; synchronized so concurrent addGslbUrls calls do not both add
     * the same URL.
     */
    public static synchronized void addPreloadUrlsInternal(ArrayList<String> list) {

        Logger2.info(TAG, "addPreloadUrlsInternal ");
        boolean hasURL;

        for (String url : list) {
            if (TextUtils.isEmpty(url)) {
                continue;
            }
            // The "http" prefix already admits "https", so a URL passes when it starts with http
            // or rtmp.
            if (!url.startsWith("http") && !url.startsWith("https") && !url.startsWith("rtmp")) {
                continue;
            }
            if (!url.contains(".live.cdn.example") && !url.contains(".vod.cdn.example")) {
                continue;
            }

            hasURL = false;
            // Linear scan by exact string equality; a URL already listed is skipped.
            for (PreloadEntry streamEntry : entries) {
                if (streamEntry.getUrl().equals(url)) {
                    hasURL = true;
                    break;
                }
            }

            if (!hasURL) {
                PreloadEntry preloadEntry = constructGslbDataModel(url);
                preloadEntry.setStale(false);
                entries.add(preloadEntry);
                Logger2.infoIfDebug(TAG, "addPreloadUrlsInternal," + "url:" + preloadEntry.getUrl());
            }
        }
    }

    /**
     * Both records start unscheduled (priority 0), enabled and stamped now, which is the state
     * executeGslbTask picks up.
     */
    private static PreloadEntry constructGslbDataModel(String url) {
        PreloadEntry preloadEntry = new PreloadEntry();

        // 设置url
        preloadEntry.setUrl(url);

        // 构建wifi的数据
        GslbNode wifiData = new GslbNode();
        // 未调度
        wifiData.setPriority(0);
        wifiData.setEnabled(true);
        wifiData.setTimestamp(System.currentTimeMillis());
        preloadEntry.setWifiData(wifiData);
        Logger2.infoIfDebug(TAG, "constructGslbDataModel," + "url:" + preloadEntry.getUrl() + "," + "GslbResultStatus WIFI:" + wifiData.getPriority());

        // 构建4g的数据
        GslbNode c4gData = new GslbNode();
        // 未调度
        c4gData.setPriority(0);
        c4gData.setEnabled(true);
        c4gData.setTimestamp(System.currentTimeMillis());
        preloadEntry.setMobileData(c4gData);
        Logger2.infoIfDebug(TAG, "constructGslbDataModel," + "url:" + preloadEntry.getUrl() + "," + "GslbResultStatus 4G:" + c4gData.getPriority());

        return preloadEntry;
    }

    /**
     * Returns the resolved address as text, or null when resolution throws UnknownHostException.
     */
    private static String resolveHostAddress(String host) {
        String address = null;
        try {
            InetAddress inetAddress = InetAddress.getByName(host);
            address = inetAddress.getHostAddress();
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }
        return address;
    }

    /**
     * Serves one request from the record for the network in use. A resolved and enabled record
     * answers at once through callback on the caller's thread; a running record (priority 1)
     * starts nothing and leaves the request in pendingRequests for gslbCallback or the timeout;
     * any other state, a missing entry or isForce starts a standalone fetch.
     */
    public static void executeGetStreamUrlGslbTask(PullRequest request, boolean isForce, GslbFetcher.ResultCallback callback) {
        Logger2.info(TAG, "executeGetStreamUrlGslbTask ");
        boolean hasReuseCache = false;
        for (final PreloadEntry preloadEntry : entries) {
            if (preloadEntry.getUrl().equals(request.url)) {
                if (isForce) {
                    // force
                    entries.remove(preloadEntry);
                    break;
                }
                hasReuseCache = true;
                if (NetworkFlags.isWifiConnected(PushConfig.getContext())) {

                    GslbNode wifiData = preloadEntry.getWifiData();
                    // Enabled is tested only for the resolved case; a disabled record at priority
                    // 1 still counts as running below.
                    if (wifiData != null && wifiData.isEnabled() && wifiData.getPriority() == 2) {
                        StatisticsUtil.setGslbQueryResultSource(request.requestInfo, 1);
                        StatisticsUtil.setGslbQueryNetworkReason(request.requestInfo, 0);
                        callback.onResult(wifiData.getContext());
                    } else if (wifiData != null && wifiData.getPriority() == 1) {
                        Logger2.info(TAG, "executeGetStreamUrlGslbTask，" + "url is running: " + request.url);
                        StatisticsUtil.setGslbQueryResultSource(request.requestInfo, 2);
                    } else {
                        // invalid
                        StatisticsUtil.setGslbQueryResultSource(request.requestInfo, 2);
                        StatisticsUtil.setGslbQueryNetworkReason(request.requestInfo, 1);
                        // The record itself is not updated here; since an entry for this URL still
                        // exists, the callback from getPullStreamUrl will not cache the standalone
                        // result either.
                        preloadEntry.setStale(false);
                        executeSingleGslbTask(request.url, callback);
                    }

                } else {
                    GslbNode c4gData = preloadEntry.getMobileData();
                    if (c4gData != null && c4gData.isEnabled() && c4gData.getPriority() == 2) {
                        StatisticsUtil.setGslbQueryResultSource(request.requestInfo, 1);
                        StatisticsUtil.setGslbQueryNetworkReason(request.requestInfo, 0);
                        callback.onResult(c4gData.getContext());
                    } else if (c4gData != null && c4gData.getPriority() == 1) {
                        Logger2.info(TAG, "executeGetStreamUrlGslbTask，" + "url is running: " + request.url);
                        StatisticsUtil.setGslbQueryResultSource(request.requestInfo, 2);
                    } else {
                        // invalid
                        StatisticsUtil.setGslbQueryResultSource(request.requestInfo, 2);
                        StatisticsUtil.setGslbQueryNetworkReason(request.requestInfo, 1);
                        preloadEntry.setStale(false);
                        executeSingleGslbTask(request.url, callback);
                    }
                }
                break;
            }
        }
        if (!hasReuseCache) {
            StatisticsUtil.setGslbQueryResultSource(request.requestInfo, 2);
            StatisticsUtil.setGslbQueryNetworkReason(request.requestInfo, 1);
            executeSingleGslbTask(request.url, callback); // invalid cache recall
        }
    }

    /**
     * Starts batch fetches for the network in use, walking entries from last to first and stopping
     * once four are in flight. A record is picked when unscheduled (priority 0) or disabled; it is
     * set to priority 1 and restamped before GslbFetcher.fetch. Example: six new entries with
     * taskLock at 0 start fetches for indices 5, 4, 3 and 2; each gslbCallback decrements taskLock
     * and calls back here, which picks the next unscheduled entry.
     */
    private static synchronized void executeGslbTask() {
        Logger2.info(TAG, "executeGslbTask ");
        if (null == entries || entries.size() == 0) {
            Logger2.info(TAG, "executeGslbTask return");
            return;
        }
        for (int i = entries.size() - 1; i >= 0; i--) {

            // Increments happen only inside this synchronized method, so this check keeps the
            // count at no more than 4.
            if (taskLock.get() >= 4) {
                break;
            }
            PreloadEntry preloadEntry = entries.get(i);

            if (NetworkFlags.isWifiConnected(PushConfig.getContext())) {
                GslbNode wifiData = preloadEntry.getWifiData();
                if (wifiData == null) {
                    continue;
                }
                // Skips enabled records that are running or resolved; a disabled record is
                // refetched whatever its priority.
                if (wifiData.getPriority() != 0 && wifiData.isEnabled()) {
                    continue;
                }
                wifiData.setPriority(1);
                wifiData.setTimestamp(System.currentTimeMillis());
                preloadEntry.setWifiData(wifiData);

                // The result comes back on the main thread through gslbCallback.
                GslbFetcher.getInstance().fetch(preloadEntry.getUrl(), gslbCallback);
                taskLock.incrementAndGet();
                Logger2.infoIfDebug(TAG, "executeGslbTask end," + "url:" + preloadEntry.getUrl() + "," + "GslbResultStatus WIFI:" + wifiData.getPriority());

            } else {

                GslbNode c4gData = preloadEntry.getMobileData();

                if (c4gData == null) {
                    continue;
                }
                if (c4gData.getPriority() != 0 && c4gData.isEnabled()) {
                    continue;
                }
                c4gData.setPriority(1);
                c4gData.setTimestamp(System.currentTimeMillis());
                preloadEntry.setMobileData(c4gData);

                GslbFetcher.getInstance().fetch(preloadEntry.getUrl(), gslbCallback);
                taskLock.incrementAndGet();
                Logger2.infoIfDebug(TAG, "executeGslbTask end," + "url:" + preloadEntry.getUrl() + "," + "GslbResultStatus 4G:" + c4gData.getPriority());
            }
        }
    }

    /**
     * Runs one resolution on the default handler thread, outside the batch cap and taskLock, and
     * calls callback on that thread with whatever makeRequest returned.
     */
    private static void executeSingleGslbTask(final String url, final GslbFetcher.ResultCallback callback) {
        Logger2.info(TAG, "executeSingleGslbTask ");
        HandlerThreads.getInstance().getDefaultHandler().post(new Runnable() {
            @Override
            public void run() {
                GslbManager gslbManager = new GslbManager();
                gslbManager.setUseAlternateUrl(preloadWifi);
                gslbManager.setUseIpv6Url(preloadMobile);
                StreamEnums enums = gslbManager.makeRequest(url);
                callback.onResult(enums);
            }
        });
    }

    /**
     * Resolves url into a map from stream URL to a description, delivered once through callback.
     * The request joins pendingRequests before the lookup so a batch result in gslbCallback can
     * answer it, and a StreamUrlTimeoutTask is armed afterwards; the completed flag lets only the
     * first of the direct result, the batch result or the timeout deliver.
     */
    public static synchronized void getPullStreamUrl(final String url, final boolean isForce, final PreloadApi.UrlsCallback callback) {
        Logger2.info(TAG, "getPullStreamUrl，url " + url);
        final Map<String, String> urlMap = new LinkedHashMap<>();
        // An empty or null url is answered at once with itself mapped to "unknown" and null
        // request info, without registering a request or a timeout.
        if (TextUtils.isEmpty(url)) {
            urlMap.put(url, "unknown");
            callback.onStreamUrls(urlMap, null);
            return;
        }
        final PullRequest request = new PullRequest();
        request.completed.set(false);
        request.url = url;
        request.callback = callback;
        request.startTime = System.currentTimeMillis();
        // Statistics for this lookup accumulate in this JSONObject, which is handed to the
        // callback as request info.
        Object requestInfo = new JSONObject();
        StatisticsUtil.setCreateTime(requestInfo, request.startTime);
        request.requestInfo = requestInfo;
        pendingRequests.add(request);
        // On a cache hit this callback runs synchronously inside the call below on the caller's
        // thread; on a standalone fetch it runs later on the default handler thread; on the
        // running path it never runs.
        executeGetStreamUrlGslbTask(request, isForce, new GslbFetcher.ResultCallback() {
            @Override
            public void onResult(StreamEnums response) {
                // getAndSet lets this delivery happen only if no other path got there first; when
                // it loses, the cache update below still runs.
                if (request != null && !request.completed.getAndSet(true)) {
                    long currentTimeout = System.currentTimeMillis();
                    long duration = currentTimeout - request.startTime;
                    StatisticsUtil.setGslbDuration(request.requestInfo, duration);
                    // A usable result needs a non-empty list whose first server has a URL; e.g. an
                    // empty cdnList falls to the else branch and returns the original url as
                    // "unknown".
                    if (response != null && response.cdnList != null && response.cdnList.size() != 0 && response.cdnList.get(0) != null && response.cdnList.get(0).url != null) {
                        StatisticsUtil.addCommonFields(request.requestInfo, request.url, response.cdnList.get(0).level.name(), response.requestId);
                        StatisticsUtil.setGslbInfo(request.requestInfo, response.cdnList);
                        StatisticsUtil.setGslbStatistics(request.requestInfo, response.statistics);
                        if (callback != null) {
                            for (ServerChooser.CandidateServer server : response.cdnList) {
                                // The value joins level and priority with a comma, e.g. priority 3
                                // gives "<level>,3"; the LinkedHashMap keeps cdnList order.
                                String serverMessage = server.level.toString() + ',' + String.valueOf(server.priority);
                                urlMap.put(server.url, serverMessage);
                            }
                            StatisticsUtil.setGslbQueryCompleteTime(request.requestInfo, System.currentTimeMillis());
                            StatisticsUtil.setGslbReportAddressOriginal(request.requestInfo, 0);
                            callback.onStreamUrls(urlMap, request.requestInfo);
                        }
                        Logger2.info(TAG, "onResponse onStreamUrl，url " + response.cdnList.get(0).url);
                    } else {
                        StatisticsUtil.addCommonFields(request.requestInfo, request.url, null, null);
                        if (response != null && response.statistics != null) StatisticsUtil.setGslbStatistics(request.requestInfo, response.statistics);
                        if (callback != null) {
                            urlMap.put(url, "unknown");
                            StatisticsUtil.setGslbQueryCompleteTime(request.requestInfo, System.currentTimeMillis());
                            StatisticsUtil.setGslbReportAddressOriginal(request.requestInfo, 1);
                            callback.onStreamUrls(urlMap, request.requestInfo);
                        }
                        Logger2.info(TAG, "onResponse onStreamUrl，url " + url);
                    }
                    pendingRequests.remove(request);
                }

                // Caches the result only when no entry for url exists, as after a forced lookup or
                // for a URL never preloaded.
                boolean hasURL = false;
                for (PreloadEntry streamEntry : entries) {
                    if (streamEntry.getUrl().equals(url)) {
                        hasURL = true;
                        break;
                    }
                }
                if (!hasURL && response != null) {
                    PreloadEntry preloadEntry = new PreloadEntry();
                    // The new entry is keyed by response.pullUrl, while the lookup above compared
                    // url.
                    preloadEntry.setUrl(response.pullUrl);
                    GslbNode wifiData = new GslbNode();
                    // The record for the current network is stored as resolved (priority 2) and
                    // the other as unscheduled (priority 0), though both hold this response, so
                    // the other network is fetched again once it is in use.
                    if (NetworkFlags.isWifiConnected(PushConfig.getContext())) {
                        wifiData.setPriority(2);
                    } else {
                        wifiData.setPriority(0);
                    }
                    wifiData.setEnabled(true);
                    wifiData.setTimestamp(System.currentTimeMillis());
                    wifiData.setContext(response);
                    preloadEntry.setWifiData(wifiData);

                    GslbNode c4gData = new GslbNode();
                    if (NetworkFlags.isWifiConnected(PushConfig.getContext())) {
                        c4gData.setPriority(0);
                    } else {
                        c4gData.setPriority(2);
                    }
                    c4gData.setEnabled(true);
                    c4gData.setTimestamp(System.currentTimeMillis());
                    c4gData.setContext(response);
                    preloadEntry.setMobileData(c4gData);

                    preloadEntry.setStale(false);
                    entries.add(preloadEntry);

                    Logger2.infoIfDebug(TAG, "onResponse," + hasURL + "," + "url:" + preloadEntry.getUrl());
                }

            }
        });
        // No timeout is armed while handler is null, before the first addGslbUrls or after
        // removeGslbUrls emptied the list; such a request is answered only when a result arrives.
        if (handler != null) {
            handler.postDelayed(new StreamUrlTimeoutTask(request, callback), PushConfig.getTimeoutMs());
        }
    }

    private static void parseDns(String url) {
        String hostname;

        try {
            Pattern pattern = Pattern.compile("[^//]*?\\.(com|cn|net|org|biz|info|cc|tv)", Pattern.CASE_INSENSITIVE);
            Matcher matcher = pattern.matcher(url);
            matcher.find();
            hostname = matcher.group();
            resolveHostAddress(hostname);

        } catch (IllegalStateException e) {
            Logger2.error(TAG, "parseDns，IllegalStateException： " + e.toString());
        }
    }

    /**
     * Maps each URL, in list order, to the priority of its record for the network in use; both
     * construction paths in this class set both records.
     */
    public static synchronized Map<String, Integer> queryGslbUrls() {
        Logger2.info(TAG, "queryGslbUrls ");
        Map<String, Integer> urls = new LinkedHashMap<>();
        if (NetworkFlags.isWifiConnected(PushConfig.getContext())) {
            for (PreloadEntry streamEntry : entries) {
                urls.put(streamEntry.getUrl(), streamEntry.getWifiData().getPriority());
            }
        } else {
            for (PreloadEntry streamEntry : entries) {
                urls.put(streamEntry.getUrl(), streamEntry.getMobileData().getPriority());
            }
        }
        return urls;
    }

    /**
     * Removes the first entry matching each URL; unknown URLs are ignored. When the list ends
     * empty every task queued on handler is cancelled, including the refresh loop, the DNS warm-up
     * and any request timeouts still waiting, and the monitor is stopped; both are nulled so the
     * next addGslbUrls rebuilds them.
     */
    public static synchronized void removeGslbUrls(ArrayList<String> list) {
        Logger2.info(TAG, "removeGslbUrls ");
        if (list == null || list.size() == 0) {
            Logger2.info(TAG, "removeGslbUrls return");
            return;
        }
        for (String url : list) {
            for (PreloadEntry streamEntry : entries) {
                if (url.equals(streamEntry.getUrl())) {
                    entries.remove(streamEntry);
                    break;
                }
            }
        }
        if (entries.size() == 0) {
            // remove callback
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
                handler = null;
            }
            // remove Listener
            if (callback != null) {
                callback.stop();
                callback = null;
            }
        }
    }

    /**
     * Receives batch results on the main thread. It answers the first pending request whose URL
     * equals response.pullUrl if that request is not yet completed, releases one taskLock slot,
     * stores the result on the matching entry's record for the network in use, and calls
     * executeGslbTask to start the next fetch.
     */
    private static GslbFetcher.ResultCallback gslbCallback = new GslbFetcher.ResultCallback() {
        @Override
        public void onResult(StreamEnums response) {
            Logger2.info(TAG, "onResponse ");
            // callback
            for (PullRequest request : pendingRequests) {
                if (request != null && response != null && request.url.equals(response.pullUrl)) {
                    if (request.callback != null && request.url != null && request.url.equals(response.pullUrl)
                            && !request.completed.getAndSet(true)) {
                        for (PreloadEntry entry : entries) {
                            if (request.url.equals(entry.getUrl())) {
                                StatisticsUtil.setGslbQueryNetworkReason(request.requestInfo, entry.isWifiPreferred() ? 2 : 1);
                                break;
                            }
                        }
                        Map<String, String> urlMap = new HashMap<>();
                        long currentTimeout = System.currentTimeMillis();
                        long duration = currentTimeout - request.startTime;
                        StatisticsUtil.setGslbDuration(request.requestInfo, duration);
                        // Same usability test as in getPullStreamUrl; a result failing it answers
                        // with the request URL as "unknown".
                        if (response.cdnList == null || response.cdnList.size() == 0 || response.cdnList.get(0) == null || response.cdnList.get(0).url == null) {
                            StatisticsUtil.addCommonFields(request.requestInfo, request.url, null, null);
                            urlMap.put(request.url, "unknown");
                            StatisticsUtil.setGslbQueryCompleteTime(request.requestInfo, System.currentTimeMillis());
                            StatisticsUtil.setGslbReportAddressOriginal(request.requestInfo, 1);
                            request.callback.onStreamUrls(urlMap, request.requestInfo);
                            Logger2.info(TAG, "Running onResponse onStreamUrl，url " + request.url);
                        } else {
                            StatisticsUtil.addCommonFields(request.requestInfo, request.url, response.cdnList.get(0).level.name(), response.requestId);
                            StatisticsUtil.setGslbInfo(request.requestInfo, response.cdnList);
                            StatisticsUtil.setGslbStatistics(request.requestInfo, response.statistics);
                            for (ServerChooser.CandidateServer server : response.cdnList) {
                                // Values here are the level alone, whereas the direct path in
                                // getPullStreamUrl adds the priority; this HashMap does not keep
                                // cdnList order.
                                urlMap.put(server.url, server.level.toString());
                            }
                            StatisticsUtil.setGslbQueryCompleteTime(request.requestInfo, System.currentTimeMillis());
                            StatisticsUtil.setGslbReportAddressOriginal(request.requestInfo, 0);
                            request.callback.onStreamUrls(urlMap, request.requestInfo);
                            Logger2.info(TAG, "Running onResponse onStreamUrl，url " + response.cdnList.get(0).url);
                        }
                        pendingRequests.remove(request);
                    }
                    // Stops at the first request with a matching URL even if it was already
                    // completed, so other pending requests for that URL wait for their own result
                    // or timeout.
                    break;
                }
            }
            // Released for every result, null included.
            taskLock.decrementAndGet();
            // result
            for (PreloadEntry entry : entries) {
                if (response != null && entry.getUrl().equals(response.pullUrl)) {
                    // The network is checked now, at result time, so if the connection changed
                    // during the fetch the result is stored on the other network's record.
                    if (NetworkFlags.isWifiConnected(PushConfig.getContext())) {
                        // success
                        GslbNode wifiData = entry.getWifiData();
                        // Priority becomes 2 even on failure; the record is then disabled and
                        // keeps its previous context, so the executeGslbTask call below picks it
                        // again if a slot is free.
                        wifiData.setPriority(2);
                        if (!response.succeeded) {
                            // failure
                            wifiData.setEnabled(false);
                        } else {
                            wifiData.setContext(response);
                            wifiData.setEnabled(true);
                        }
                        entry.setWifiData(wifiData);
                        Logger2.infoIfDebug(TAG, "onResponse," + "url:" + entry.getUrl() + "," + "duration:" + (System.currentTimeMillis() - wifiData.getTimestamp()) + "," + "GslbResultStatus WIFI:" + wifiData.getPriority()
                                + "," + "isValid:" + wifiData.isEnabled());
                    } else {
                        // success
                        GslbNode c4gData = entry.getMobileData();
                        c4gData.setPriority(2);
                        if (!response.succeeded) {
                            // failure
                            c4gData.setEnabled(false);
                        } else {
                            c4gData.setContext(response);
                            c4gData.setEnabled(true);
                        }
                        entry.setMobileData(c4gData);
                        Logger2.infoIfDebug(TAG, "onResponse," + "true," + "url:" + entry.getUrl() + "," + "duration:" + (System.currentTimeMillis() - entry.getMobileData().getTimestamp()) + "," + "GslbResultStatus 4G:" + c4gData.getPriority()
                                + "," + "isValid:" + c4gData.isEnabled());
                    }
                    break;
                }
            }
            executeGslbTask();
        }
    };

    /**
     * Stored for standalone fetches in executeSingleGslbTask, where it is passed to setUseIpv6Url.
     */
    public static void setMobileOnly(boolean mobile) {
        preloadMobile = mobile;
    }

    /**
     * Stored for standalone fetches in executeSingleGslbTask, where it is passed to
     * setUseAlternateUrl.
     */
    public static void setWifiOnly(boolean wifi) {
        preloadWifi = wifi;
    }

    /**
     * Resolves each URL's host through parseDns on the preload handler thread; it keeps the
     * caller's list object, not a copy.
     */
    public static class PreloadUrlTask implements Runnable {

        private List<String> urls;

        public PreloadUrlTask(ArrayList<String> list) {
            this.urls = list;
        }

        @Override
        public void run() {
            for (String url : urls) {
                parseDns(url);
            }
        }
    }

    /**
     * Fires PushConfig.getTimeoutMs() after getPullStreamUrl; unless a result already completed
     * the request, it answers with the original URL as "unknown" and drops the request from
     * pendingRequests.
     */
    public static class StreamUrlTimeoutTask implements Runnable {

        private PullRequest request;
        private PreloadApi.UrlsCallback callback;

        public StreamUrlTimeoutTask(PullRequest request, PreloadApi.UrlsCallback callback) {
            this.request = request;
            this.callback = callback;
        }

        @Override
        public void run() {
            if (request == null || request.completed.getAndSet(true)) {
                return;
            }
            Logger2.info(TAG, "GetStreamUrlRunnable onStreamUrl，url " + request.url);
            StatisticsUtil.addCommonFields(request.requestInfo, request.url, null, null);
            StatisticsUtil.setGslbDuration(request.requestInfo, System.currentTimeMillis() - request.startTime);
            Map<String, String> urlMap = new HashMap<>();
            urlMap.put(request.url, "unknown");
            StatisticsUtil.setGslbQueryCompleteTime(request.requestInfo, System.currentTimeMillis());
            StatisticsUtil.setGslbQueryResultSource(request.requestInfo, 2);
            StatisticsUtil.setGslbReportAddressOriginal(request.requestInfo, 1);
            callback.onStreamUrls(urlMap, request.requestInfo);
            pendingRequests.remove(request);
        }
    }

    /**
     * One playback lookup; completed is set by whichever result path or the timeout arrives first,
     * and only that one calls callback.
     */
    public static class PullRequest {
        public String url;
        public PreloadApi.UrlsCallback callback;
        public AtomicBoolean completed = new AtomicBoolean(false);
        public long startTime;
        public Object requestInfo;
    }

    /**
     * Lookups still waiting for an answer, matched by URL in gslbCallback; each is removed by the
     * path that completes it.
     */
    private static CopyOnWriteArrayList<PullRequest> pendingRequests = new CopyOnWriteArrayList<>();
}
