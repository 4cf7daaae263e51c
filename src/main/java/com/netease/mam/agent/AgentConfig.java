/*
 * Holds the agent's runtime settings: upload sizes and intervals, sampling percentages, identity
 * strings, host and header filter tables, and handles to the data handler, database helper, DNS
 * resolvers and user HTTP client. The launch time, constructing thread id and started flag are
 * static, so all instances share them and each new construction overwrites the first two.
 * withHeaders fills the host and header tables that passFilter reads later. What it writes depends
 * on whether setWithHeader was called before it. getCurrentTime offsets a server timestamp from
 * setRemoteTime by monotonic elapsed time, and the sampling-rate setters clamp their percentages
 * to 0 through 100.
 */
package com.netease.mam.agent;

import android.text.TextUtils;

import com.netease.mam.agent.android.tracing.TraceMachine;
import com.netease.mam.agent.db.DbHelper;
import com.netease.mam.agent.handler.DataHandler;
import com.netease.mam.agent.httpdns.Dns;
import com.netease.mam.agent.httpdns.HttpDns;
import com.netease.mam.agent.util.DnsUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AgentConfig {
	public final static boolean DEFAULT_APM_SWITCH = true;

	public final static int PERFORMANCE_ANR = 101; // 是否启用ANR监听
	public static final int PERFORMANCE_NONE = -1; // 关闭性能监控

	private final static String sdkVersion = "2.6.4";

	private final static int DEFAULT_UPLOAD_BATCH_SIZE = 500; // 默认批量上传事件数量

	private final static int DEFAULT_UPLOAD_TRACE_SIZE = 10; // 默认上传Trace数量
	private final static int DEFAULT_UPLOAD_INTERVAL = 60;
	/**
	 * 30 * 60 * 1000 = 1,800,000 ms; getLocationMinTime returns this constant, and no setter
	 * changes it.
	 */
	private final static long DEFAULT_LOCATION_MIN_TIME = 30 * 60 * 1000; // 默认地址上传最小时间
																			// 30分钟
	private final static long DEFAULT_LOCATION_MIN_DISTANCE = 1000;
	// 1000米
	private final static int DEFAULT_QUEUE_SIZE = 1000;

	/**
	 * Static but assigned in the constructor, so building a second instance resets the launch time
	 * for everyone.
	 */
	private static long launchTime;

	/**
	 * Id of the thread that ran the most recent constructor.
	 */
	private static long mainThreadId;

	public static String getSdkVersion() {
		return sdkVersion;
	}

	public static long getMainThreadId() {
		return mainThreadId;
	}

	/**
	 * Static and written only through the package-private setStarted, so code outside the package
	 * can read it but not change it.
	 */
	private static boolean isStarted;

	/**
	 * 用来判断是否启动
	 * @return true表示启动
	 */
	public static boolean isStarted() {
		return isStarted;
	}

	static void setStarted(boolean isStarted) {
		AgentConfig.isStarted = isStarted;
	}

	/**
	 * Host to on/off flag. withHeaders only adds hosts that are non-null and not blank after
	 * trimming, and passHostFilter treats a missing host as off.
	 */
	private Map<String, Boolean> hostFilter; // 判断哪些host是需要打开的

	/**
	 * Read only in with-header mode; a null or empty list lets every header through, and
	 * withHeaders may replace it with null.
	 */
	private List<String> headerFilterForAllHost; // 判断对所有host需要打开的header

	/**
	 * A null list stored for a host means no header restriction for that host.
	 */
	private Map<String, List<String>> headerFilterForHost; // 针对某一host需要打开的header

	private boolean withHeader = false;

	private String secret;
	private String channel;
	private String deviceId;

	private String productKey;
	private String productDeviceId;

	private String userName;
	private String productUserId; // 用户名id

	private DataHandler dataHandler;

	private int queueSize = DEFAULT_QUEUE_SIZE;

	private boolean tracingEnable = false;

	private boolean isDebug = false; // 缺省是正式环境

	private boolean isCompressed = true; // 数据是否压缩

	private int uploadBatchSize = DEFAULT_UPLOAD_BATCH_SIZE; // 批量上传数量

	private int uploadTraceSize = DEFAULT_UPLOAD_TRACE_SIZE; // 批量上传数量

	private int uploadInterval = DEFAULT_UPLOAD_INTERVAL;

	private int uploadNetwork = 1; // 上传数据网络情况

	private DbHelper dbManager;

	private int performanceType = PERFORMANCE_NONE;

	private Dns dns;

	private HttpDns httpDns;

	/**
	 * Set together with asyncTime by setRemoteTime; while either is zero, getCurrentTime falls
	 * back to the wall clock.
	 */
	private long mRemoteTime = 0;

	private long asyncTime = 0;


	private boolean locationEnable = false;

	private boolean isHookEventListener = false;


	@Deprecated
	private String okHttpVersion;


	private boolean isOpenGetClientIpv6 = false;

	public boolean isOpenGetClientIpv6() {
		return isOpenGetClientIpv6;
	}

	public void setOpenGetClientIpv6(boolean openGetClientIpv6) {
		isOpenGetClientIpv6 = openGetClientIpv6;
	}

	public boolean isHookEventListener() {
		return isHookEventListener;
	}

	public void setHookEventListener(boolean hookEventListener) {
		isHookEventListener = hookEventListener;
	}

	public Dns getDns() {
		return dns;
	}

	public void setDns(Dns dns) {
		this.dns = dns;
	}

	/**
	 * Example: setRemoteTime(1,000,000) captures a nanoTime; 2.5 s later the elapsed 2,500,000,000
	 * ns / 1,000,000 = 2500, giving 1,002,500 ms. Using nanoTime keeps this immune to device clock
	 * changes after synchronisation.
	 */
	public long getCurrentTime() {
		return asyncTime > 0 && mRemoteTime > 0 ? (System.nanoTime() - asyncTime)
				/ 1000000 + mRemoteTime
				: System.currentTimeMillis();
	}

	public int getPerformanceType() {
		return performanceType;
	}

	public void setPerformanceType(int performanceType) {
		this.performanceType = performanceType;
	}

	public int getUploadInterval() {
		return uploadInterval;
	}

	public HttpDns getHttpDns() {
		return httpDns;
	}

	public void setHttpDns(HttpDns httpDns) {
		this.httpDns = httpDns;
	}

	public long getLocationMinTime() {
		return DEFAULT_LOCATION_MIN_TIME;
	}

	public long getLocationMinDistance() {
		return DEFAULT_LOCATION_MIN_DISTANCE;
	}

	public long getLaunchTime() {
		return launchTime;
	}




	public int getRequestSnapshotQueueSize() {
		return requestSnapshotQueueSize;
	}

	public void setRequestSnapshotQueueSize(int requestSnapshotQueueSize) {
		this.requestSnapshotQueueSize = requestSnapshotQueueSize;
	}

	private boolean markDns = false;

	public boolean isMarkDns() {
		return markDns;
	}

	public void setMarkDns(boolean markDns) {
		this.markDns = markDns;
	}

	public int getWebErrorSampleRate() {
		return webErrorSamplingPercent;
	}

	/**
	 * Out-of-range input is clamped, so -5 is stored as 0 and 130 as 100.
	 */
	public void setWebErrorSamplingRate(int webErrorSamplingPercent) {
		if (webErrorSamplingPercent < 0) {
			webErrorSamplingPercent = 0;
		}
		if (webErrorSamplingPercent > 100) {
			webErrorSamplingPercent = 100;
		}
		this.webErrorSamplingPercent = webErrorSamplingPercent;
	}

	public String getOkHttpVersion() {
		return okHttpVersion;
	}

	public void setOkHttpVersion(String okHttpVersion) {
		this.okHttpVersion = okHttpVersion;
	}

	public boolean isLocationEnable() {
		return locationEnable;
	}

	public void setLocationEnable(boolean locationEnable) {
		this.locationEnable = locationEnable;
	}

	/**
	 * Both defaults start at 100 in the constructor; the maps stay null until setSamplingRates or
	 * setWebSamplingRates, and the getters then fall back to the defaults.
	 */
	private int defaultPercent;
	private int webDefaultPercent;
	private Map<String, Integer> percentMap;
	private Map<String, Integer> webPercentMap;
	private int errorStackSampleRate;
	private int errorSamplingPercent;
	private int webErrorSamplingPercent;
	/**
	 * Starts at 50 in the constructor and has no clamping in its setter.
	 */
	private int requestSnapshotQueueSize;

	private List<String> whiteListRate;

	/**
	 * Fills every filter table and list so the lookups below never see null containers on a fresh
	 * instance.
	 */
	public AgentConfig() {
		launchTime = System.currentTimeMillis();
		mainThreadId = Thread.currentThread().getId();
		hostFilter = new HashMap<>();
		headerFilterForAllHost = new ArrayList<>();
		headerFilterForHost = new HashMap<>();
		defaultPercent = 100;
		webDefaultPercent = 100;
		errorStackSampleRate = 0;
		errorSamplingPercent = 100;
		webErrorSamplingPercent = 100;
		requestSnapshotQueueSize = 50;
		whiteListRate = new ArrayList<>();
	}

	public List<String> getShouldFilterHeaderList() {
		return shouldFilterHeaderList;
	}

	public AgentConfig setShouldFilterHeaderList(List<String> shouldFilterHeaderList) {
		this.shouldFilterHeaderList = shouldFilterHeaderList;
		return this;
	}

	private List<String> shouldFilterHeaderList;

	private UserHttpClient mUserHttpClient;

	/**
	 * containsKey runs first because unboxing the result of get for a missing host would throw;
	 * values are always stored from a primitive boolean, so a present key has a non-null value.
	 */
	private boolean passHostFilter(String host) {
		return hostFilter.containsKey(host) && hostFilter.get(host);
	}

	/**
	 * A null header key or a host that DnsUtils.getHost cannot produce is rejected before any
	 * table lookup.
	 */
	public boolean passFilter(String site, String headerKey) {
		if (headerKey == null) {
			return false;
		}
		String host = DnsUtils.getHost(site);
		if (host == null) {
			return false;
		}
		// In with-header mode a host's own list takes priority. Example: with {"a.com": ["X"]},
		// header "Y" on a.com fails, while any header passes for a host with no list if the global
		// list is empty.
		if (this.isWithHeader()) {
			if (this.headerFilterForHost.containsKey(host)) {
				return !(this.headerFilterForHost.get(host) != null && !this.headerFilterForHost.get(host)
						.contains(headerKey));
			} else {
				return !(this.headerFilterForAllHost != null && this.headerFilterForAllHost.size() != 0 && !this.headerFilterForAllHost
						.contains(headerKey));
			}
		} else {
			// Otherwise the host must be switched on in hostFilter and, if it has a header list,
			// that list must contain the key; a host with a null list passes every header.
			return this.passHostFilter(host)
					&& (this.headerFilterForHost.get(host) == null || this.headerFilterForHost
					.get(host).contains(headerKey));
		}
	}

	public String getChannel() {
		return channel;
	}

	public DataHandler getDataHandler() {
		return dataHandler;
	}

	public DbHelper getDbManager() {
		return dbManager;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public int getErrorSampleRate() {
		return errorSamplingPercent;
	}

	public int getErrorStackSampleRate() {
		return errorStackSampleRate;
	}


	public String getProductDeviceId() {
		return productDeviceId;
	}

	public String getProductKey() {
		return productKey;
	}

	/**
	 * Falls back from productUserId to productDeviceId to deviceId; TextUtils.isEmpty treats null
	 * and "" alike, so an empty id also moves on to the next one.
	 */
	public String getProductUserId() {
		if (TextUtils.isEmpty(productUserId)) {
			if (TextUtils.isEmpty(productDeviceId)) {
				return this.deviceId;
			} else {
				return this.productDeviceId;
			}
		} else {
			return productUserId;
		}
	}

	public int getQueueSize() {
		return queueSize;
	}

	/**
	 * Only the default is clamped; per-domain map values are returned exactly as stored.
	 */
	public int getSamplingRate(String domain) {
		if (percentMap != null && percentMap.containsKey(domain)) {
			return percentMap.get(domain);
		} else {
			return defaultPercent;
		}
	}

	public String getSecret() {
		return secret;
	}

	public int getUploadBatchSize() {
		return uploadBatchSize;
	}

	public int getUploadNetwork() {
		return uploadNetwork;
	}

	public int getUploadTraceSize() {
		return uploadTraceSize;
	}

	public UserHttpClient getUserHttpClient() {
		return mUserHttpClient;
	}

	public String getUserName() {
		return userName;
	}

	/**
	 * Same lookup as getSamplingRate but for the web map, boxed as Integer.
	 */
	public Integer getWebSamplingRate(String domain) {
		if (webPercentMap != null) {
			if (webPercentMap.containsKey(domain))
				return webPercentMap.get(domain);
		}
		return webDefaultPercent;
	}

	public boolean isCompressed() {
		return isCompressed;
	}

	public boolean isDebug() {
		return isDebug;
	}

	private boolean isWithHeader() {
		return withHeader;
	}

	boolean isTracingEnable() {
		return tracingEnable;
	}

	/**
	 * Matches the resolved id from getProductUserId, so a device id can match when no user id is
	 * set.
	 */
	public boolean isWhiteList() {
		return this.whiteListRate.contains(getProductUserId());
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	void setCompressed(boolean isCompressed) {
		this.isCompressed = isCompressed;
	}

	void setDataHandler(DataHandler dataHandler) {
		this.dataHandler = dataHandler;
	}

	void setDbManager(DbHelper dbManager) {
		this.dbManager = dbManager;
	}

	public void setDebug(boolean isDebug) {
		this.isDebug = isDebug;
	}

	void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public void setErrorSamplingRate(int errorSampleRate) {
		if (errorSampleRate < 0) {
			errorSampleRate = 0;
		}
		if (errorSampleRate > 100) {
			errorSampleRate = 100;
		}
		this.errorSamplingPercent = errorSampleRate;
	}

	public void setErrorStackSampleRate(int errorStackSampleRate) {
		if (errorStackSampleRate < 0) {
			errorStackSampleRate = 0;
		}
		if (errorStackSampleRate > 100) {
			errorStackSampleRate = 100;
		}
		this.errorStackSampleRate = errorStackSampleRate;
	}

	void setProductDeviceId(String productDeviceId) {
		this.productDeviceId = productDeviceId;
	}

	void setProductKey(String productKey) {
		this.productKey = productKey;
	}

	void setProductUserId(String productUserId) {
		this.productUserId = productUserId;
	}

	public void setQueueSize(int queueSize) {
		this.queueSize = queueSize;
	}

	/**
	 * nanoTime is captured at the moment the server time arrives, so getCurrentTime measures
	 * elapsed time from this call.
	 */
	public void setRemoteTime(long time) {
		this.mRemoteTime = time;
		this.asyncTime = System.nanoTime();
	}

	/**
	 * The map is kept by reference, so later changes by the caller are visible; only the default
	 * is clamped, e.g. 150 becomes 100.
	 */
	void setSamplingRates(Map<String, Integer> percentMap, int defaultPercent) {
		this.percentMap = percentMap;
		if (defaultPercent < 0) {
			defaultPercent = 0;
		}
		if (defaultPercent > 100) {
			defaultPercent = 100;
		}
		this.defaultPercent = defaultPercent;
	}

	public void setSecret(String secret) {
		this.secret = secret;
	}

	void setTracingEnable(boolean tracingEnable) {
		// TraceMachine's shared disabled flag is set to the inverse, so turning tracing off here
		// also disables it globally.
		TraceMachine.disabled.set(!tracingEnable);
		this.tracingEnable = tracingEnable;
	}

	void setUploadBatchSize(int uploadBatchSize) {
		this.uploadBatchSize = uploadBatchSize;
	}

	void setUploadInterval(int uploadInterval) {
		this.uploadInterval = uploadInterval;
	}

	void setUploadNetwork(int uploadNetwork) {
		this.uploadNetwork = uploadNetwork;
	}

	public void setUploadTraceSize(int uploadTraceSize) {
		this.uploadTraceSize = uploadTraceSize;
	}

	void setUserHttpClient(UserHttpClient userHttpClient) {
		this.mUserHttpClient = userHttpClient;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setWebSamplingRates(Map<String, Integer> percentMap, int defaultPercent) {
		this.webPercentMap = percentMap;
		if (defaultPercent < 0) {
			defaultPercent = 0;
		}
		if (defaultPercent > 100) {
			defaultPercent = 100;
		}
		this.webDefaultPercent = defaultPercent;
	}

	public void setWhiteListRate(List<String> whiteListRate) {

		// Copies into the list created by the constructor instead of keeping the caller's list, so
		// later edits to the argument have no effect.
		this.whiteListRate.clear();
		this.whiteListRate.addAll(whiteListRate);

	}

	void setWithHeader(boolean withHeader) {
		this.withHeader = withHeader;
	}

	/**
	 * Each call adds to the tables rather than resetting them, so repeated calls for the same host
	 * overwrite its entries.
	 */
	void withHeaders(String[] hosts, boolean need, String[] headers) {
		if (hosts != null) {
			for (String host : hosts) {

				if (host != null && !host.trim().equals("")) {
					hostFilter.put(host, need);
				}

			}
		}
		// A null headers array leaves this list null, which the lookups treat as no header
		// restriction.
		List<String> headersFilter = null;
		if (headers != null) {
			headersFilter = new ArrayList<>();
			Collections.addAll(headersFilter, headers);
		}
		// Reads the mode at call time, so setWithHeader has to run first for with-header rules to
		// be stored this way.
		if (this.isWithHeader()) {
			if (hosts == null) {
				// With no hosts given, the header list applies to every host and replaces any
				// earlier global list.
				headerFilterForAllHost = headersFilter;
			} else {
				for (String host : hosts) {
					headerFilterForHost.put(host, headersFilter);
				}
			}
		} else {
			// In host-switch mode, header lists are stored only for enabled hosts; disabled hosts
			// just get false in hostFilter, which already makes passFilter reject them.
			if (need) {
				if (hosts != null) {
					for (String host : hosts) {
						headerFilterForHost.put(host, headersFilter);
					}
				}
			}
		}
	}
}
