/*
 * Collects measurements of one HTTP request and turns them into a JSON report. Instrumentation
 * code drives the nested Builder while a request runs, stamping phase times into a
 * TracerTimeRecord and adding byte counts, headers and error details. build() snapshots that into
 * a TransactionState, whose constructor derives total task time, DNS time and traffic. The state
 * yields a report URL and a query-free hashed cache key on demand, and serializes through
 * toJSONObject, where each key passes through MetricKeys.KEY_MAPPING. newBuilder() goes the other
 * way, and the builder it returns shares the state's lists, header maps and time record by
 * reference.
 */
package com.netease.mam.agent.tracer;

import android.net.Uri;
import android.text.TextUtils;

import com.netease.mam.agent.android.tracing.MamSignalStrengthManager;
import com.netease.mam.agent.common.function.ValueCallable;
import com.netease.mam.agent.common.lazy.LazyValue;
import com.netease.mam.agent.util.DnsUtils;
import com.netease.mam.agent.util.LogUtil;
import com.netease.mam.agent.util.MetricKeys;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds information for an HTTP transaction.
 */
public class TransactionState implements JSONSerializable {
	/**
	 * Header byte counts are kept apart from the body counts sendBytes and receivedBytes;
	 * calculateTraffic adds all four, and getTotalRequestSendBytes and
	 * getTotalResponseReceivedBytes each add one header count to one body count.
	 */
	private long requestHeaderBytes;
	private long responseHeaderReceivedBytes;
	private final static String HOST_HEADER = "Host";
	/**
	 * Report URL produced by createReportUrl from the url field and the Host request header; the
	 * work is deferred until getReportUrl or the cache key asks for it.
	 */
	private LazyValue<String> reportUrlLazy = new LazyValue<>(new ValueCallable<String>() {
		@Override
		public String call() {
			return createReportUrl();
		}
	});

	/**
	 * Cache key derived from the report URL: null when the report URL is null or cannot be parsed,
	 * otherwise the MD5 hex of that URL with its query removed.
	 */
	private LazyValue<String> reportCacheKeyLazy = new LazyValue<>(new ValueCallable<String>() {
		@Override public String call() {
			String reportUrl = reportUrlLazy.get();
			return reportUrl == null ? null : calcReportUrlKey(reportUrl);
		}
	});

	private String url;						// 请求的url
	/**
	 * Candidate IPs for the host; after build this is the same list object the Builder held, so
	 * later Builder.ip or clearIp calls change it here too.
	 */
	private List<String> ips = new ArrayList<>();				//多ip列表
	private String serverIP;				//成功时实际的服务器的ip
	private String dnsServer;				//dns服务器
	private boolean httpProxy;				// 是否使用了http proxy

	private int statusCode;					// 返回的http状态码
	private int errorCode;					// 可能的错误码
	private String errorMsg;				// 错误消息描述
	private long errorTime;					// 错误发生时的系统当前时间,System.currentTimeMillis(), 单位ms
	private int network;					// 网络类型
	private String unknownNetwork;			// 未识别的网络类型
	private String operator;				// 移动运营商信息
	private long startClockTime;				// 任务开始的系统时间

	private int dnsNumber;					// dns总次数
	private int dnsFailNumber;				// dns失败次数

	private long sendBytes; 					// 已发送的字节数
	private long receivedBytes;				// 接收到的字节数

	private boolean httpDns;					// 是否使用了 httpdns
	private Exception exception;			// 捕获的异常

	private List<String> dnsServerIps = new ArrayList<>();
	private String protocolVersion;			// 协议版本号http/1.x, http/2.0
	private String ssid;					// SSID wifi名称
	private String bssid;					// BSSID wifi的MAC
	private boolean useVPN;					// 是否正在使用 VPN

	private List<String> redirectUrls = new ArrayList<>();		// 重定向的url地址
	/**
	 * Held in this object's own map: the constructor copies the builder's entries in, so headers
	 * added to the builder after build() do not appear here.
	 */
	private Map<String, String> requestHeaders = new HashMap<>();
	private Map<String, String> responseHeaders = new HashMap<>();
	private TransactionState redirectionState;	// 重定向的事务http请求信息
	/**
	 * The constructor replaces this default with the builder's record (the same object, not a
	 * copy), and getTimeRecord swaps in a fresh one if it is ever null.
	 */
	private TracerTimeRecord timeRecord = new TracerTimeRecord();
	private String httpLibrary;				// http 底层库

	private String errorCallStack;			// 错误调用栈
	private boolean connected;				// 是否已建立连接
	private boolean isConnectionReuse;		// 是否复用了连接池
	private boolean serverIpDnsType;		// DNS获取ServerIP的方式
	/**
	 * Written to the report as samplingRate, and only when above 0.
	 */
	private int samplePercent;				// 上报的采样频率
	private String samplingPeriod;     // 统计周期
	private int samplingCount = 0;          // 统计样本数
	private int processId;					// 进程ID
	private int networkIndex; 				// 网络索引
	private int errorIndex;					// 请求错误发生的环节
	/**
	 * Reported only for requests that isErrorRequest treats as successful, together with
	 * totalTaskTime and totalDnsTime.
	 */
	private int totalOfAllCount;         //总的样本数(包含所有的DNS请求)
	private int totalDnsOfExclusiveZero;   // dns耗时不包含0
	private long totalTaskTime;				// 任务总耗时
	private long totalDnsTime;				// DNS总耗时
	private String tlsVersion;								// TLS version of client
	private boolean filter;									// 数据是否过滤
	private String diagnoseTarget;
	/**
	 * Starts as the sum of the four byte counters, with minTraffic and maxTraffic equal to it; the
	 * setters let callers replace all three later.
	 */
	private long totalTraffic;								// 总流量
	private long maxTraffic;									// 最大流量
	private long minTraffic;									// 最小流量
	private String networkStatus;							// 网络诊断状态
	private String networkStatusDetectionPath;			// 网络诊断链路
	/**
	 * Reported only when httpDns is true and this value is above -1; the default 0 passes that
	 * check.
	 */
	private int httpdnsType; // httpdns 解析结果类型
	private String cname;    // httpdns 解析结果 cname
	private String vendor;   // httpdns 提供商
	private String clientIp; // 客户端IP
	private String httpdnsClientIp; // httpdns 返回的 client ip
	private int httpdnsClientCline; // httpdns 归属的线路 id

	/**
	 * Prepares a transaction state for reporting.
	 *
	 * @param builder the builder that was created for the transaction
	 */
	public TransactionState(Builder builder) {
		// The lists (ips, redirectUrls, dnsServerIps) and the time record are taken by reference,
		// so this state and the builder keep pointing at the same objects.
		url = builder.url;
		ips = builder.ips;
		serverIP = builder.serverIP;
		dnsServer = builder.dnsServer;
		httpProxy = builder.httpProxy;
		statusCode = builder.statusCode;
		errorCode = builder.errorCode;
		errorMsg = builder.errorMsg;
		errorTime = builder.errorTime;
		network = builder.network;
		startClockTime = builder.startClockTime;
		dnsNumber = builder.dnsNumber;
		dnsFailNumber = builder.dnsFailNumber;
		sendBytes = builder.sendBytes;
		receivedBytes = builder.receivedBytes;
		httpDns = builder.httpDns;
		exception = builder.exception;
		redirectUrls = builder.redirectUrls;
		// Headers, unlike the lists, are copied into this object's maps, so later builder changes
		// and the header reset in Builder.setTime leave this snapshot alone until newBuilder hands
		// these maps to a builder.
		requestHeaders.clear();
		requestHeaders.putAll(builder.requestHeaders);
		responseHeaders.clear();
		responseHeaders.putAll(builder.responseHeaders);
		unknownNetwork = builder.unknownNetwork;
		operator = builder.operator;
		dnsServerIps = builder.dnsServerIps;
		protocolVersion = builder.protocolVersion;
		ssid = builder.ssid;
		bssid = builder.bssid;
		useVPN = builder.useVPN;
		httpLibrary = builder.httpLibrary;
		errorCallStack = builder.errorCallStack;
		connected = builder.connected;
		isConnectionReuse = builder.isConnectionReuse;
		serverIpDnsType = builder.serverIpDnsType;
		timeRecord = builder.timeRecord;
		tlsVersion = builder.tlsVersion;
		diagnoseTarget = builder.diagnoseTarget;
		requestHeaderBytes = builder.requestHeaderBytes;
		responseHeaderReceivedBytes = builder.responseHeaderReceivedBytes;
		// Must run after timeRecord and the four byte counters are assigned above, since both
		// calculations read them; stamps added to the shared record after this do not update the
		// totals unless calculateTotal is called again.
		calculateTotal();   // 计算
		calculateTraffic(); // 计算流量
	}

	/**
	 * Removes only the encoded query, keeping scheme, host, path and fragment, then hashes; a URL
	 * ending in /p?x=1 and one ending in /p?x=2 on the same host reduce to the same string and get
	 * the same key. A parse failure is logged and yields null instead of throwing.
	 */
	private String calcReportUrlKey(String reportUrl) {
		String urlQueryLess = null;
		try {
			urlQueryLess = Uri.parse(reportUrl).buildUpon().encodedQuery(null).build().toString();
		} catch (Exception e) {
			LogUtil.logErrorWithTag("calcReportUrlKey error: ", e.getMessage());
		}
		return urlQueryLess == null ? null : RequestCounter.md5Hex(urlQueryLess);
	}

	/**
	 * Example: 200 request-header bytes, 1000 sent, 300 response-header bytes and 5000 received
	 * give totalTraffic 6500, and min and max both start at 6500.
	 */
	private void calculateTraffic() {
		totalTraffic = requestHeaderBytes + sendBytes + responseHeaderReceivedBytes + receivedBytes;
		minTraffic = totalTraffic;
		maxTraffic = totalTraffic;
	}

	/**
	 * Looks the internal field name up in MetricKeys.KEY_MAPPING for its report name; names with
	 * no mapping are used unchanged.
	 */
	static String getJsonKey(String realKey) {
		String value = MetricKeys.KEY_MAPPING.get(realKey);
		if (value != null) {
			return value;
		}
		return realKey;
	}

	private String getOperator() {
		return operator;
	}

	private String getUnknownNetwork() {
		return unknownNetwork;
	}

	//计算时间
	public void calculateTotal() {
		//总的任务耗时
		totalTaskTime = getTimeRecord().getResponseEndTime() - getTimeRecord().getFetchStartTime();
		//总DNS耗时
		totalDnsTime = getTimeRecord().getDnsTime();
	}


	public String createReportUrl() {
		String url = getUrl();
		String host = DnsUtils.getHost(url);
		if (!DnsUtils.isIp(host) || host == null) {
			return url;
		} else {
			String hostHeader = getRequestHeaders().get(HOST_HEADER);
			if (TextUtils.isEmpty(hostHeader)) {
				return url;
			}
			return url.replaceFirst(host, hostHeader);
		}
	}

	/**
	 * Null when the report URL is null or fails to parse; otherwise equal for requests that differ
	 * only in their query string.
	 */
	public String getCacheKey() {
		return reportCacheKeyLazy.get();
	}

	public String getDiagnoseTarget() {
		return diagnoseTarget;
	}

	public long getDnsEndTime() {
		return getTimeRecord().getDnsEndTime();
	}

	public List<String> getDnsServerIps() {
		return dnsServerIps;
	}

	public long getDnsStartTime() {
		return getTimeRecord().getDnsStartTime();
	}

	public int getErrorCode() {
		return errorCode;
	}

	public Exception getException() {
		return exception;
	}

	public long getFetchStartTime() {
		return getTimeRecord().getFetchStartTime();
	}

	public long getFirstPackageTime() {
		return getTimeRecord().getReceiveFirstPackageTime();
	}

	public String getHttpLibrary() {
		return httpLibrary;
	}

	public List<String> getIps() {
		return ips;
	}

	public long getMaxTraffic() {
		return maxTraffic;
	}

	public long getMinTraffic() {
		return minTraffic;
	}

	public int getNetwork() {
		return network;
	}

	public String getNetworkStatus() {
		return networkStatus;
	}

	public String getNetworkStatusDetectionPath() {
		return networkStatusDetectionPath;
	}

	public long getReadEndTime() {
		return getTimeRecord().getResponseReadEndTime();
	}

	public TransactionState getRedirectionState() {
		return redirectionState;
	}

	public String getReportUrl() {
		return reportUrlLazy.get();
	}

	public long getRequestEndTime() {
		return getTimeRecord().getRequestEndTime();
	}

	public Map<String, String> getRequestHeaders() {
		return requestHeaders;
	}

	public long getRequestStartTime() {
		return getTimeRecord().getRequestStartTime();
	}

	public long getResponseEndTime() {
		return getTimeRecord().getResponseEndTime();
	}

	public Map<String, String> getResponseHeaders() {
		return responseHeaders;
	}

	public int getSamplingCount() {
		return samplingCount;
	}

	public String getSamplingPeriod() {
		return samplingPeriod;
	}

	public long getServerHandleEndTime() {
		return getTimeRecord().getServerHandleEndTime();
	}

	public String getServerIP() {
		return serverIP;
	}

	public long getSslHandShakeBegin() {
		return getTimeRecord().getSecureConnectStartTime();
	}

	public long getSslHandShakeEnd() {
		return getTimeRecord().getSecureConnectEndTime();
	}

	public int getStatusCode() {
		return statusCode;
	}

	public long getTcpConnectEndTime() {
		return getTimeRecord().getTcpConnectEndTime();
	}

	public long getTcpConnectStartTime() {
		return getTimeRecord().getTcpConnectStartTime();
	}

	/**
	 * Never returns null: a missing record is logged and replaced with an empty one, which is then
	 * kept, so later calls see the same object.
	 */
	public TracerTimeRecord getTimeRecord() {
		if (timeRecord == null) {
			LogUtil.logError("getTimeRecord null");
			timeRecord = new TracerTimeRecord();
		}
		return timeRecord;
	}

	public String getTlsVersion() {
		return tlsVersion;
	}

	public int getTotalDnsOfExclusiveZero() {
		return totalDnsOfExclusiveZero;
	}

	public long getTotalDnsTime() {
		return totalDnsTime;
	}

	public int getTotalOfAllCount() {
		return totalOfAllCount;
	}

	/**
	 * Header plus body bytes sent, e.g. 200 + 1000 = 1200.
	 */
	public long getTotalRequestSendBytes() {
		return requestHeaderBytes + sendBytes;
	}

	public long getTotalResponseReceivedBytes() {
		return responseHeaderReceivedBytes + receivedBytes;
	}

	public long getTotalTaskTime() {
		return totalTaskTime;
	}

	public long getTotalTraffic() {
		return totalTraffic;
	}

	public String getUrl() {
		return url;
	}

	/**
	 * Any non-zero errorCode or an HTTP status of 300 or more counts, so a 302 redirect with
	 * errorCode 0 is an error, while status 0 with errorCode 0 is not.
	 */
	public boolean isError() {
		return getErrorCode() != 0 || getStatusCode() >= 300;
	}

	/**
	 * Same test as isError but reading the fields directly; toJSONObject uses it to decide whether
	 * the timing totals are written.
	 */
	public boolean isErrorRequest() {
		return errorCode != 0 || statusCode >= 300;
	}

	public boolean isFilter() {
		return filter;
	}

	public boolean isHttpDns() {
		return httpDns;
	}

	public boolean isHttpProxy() {
		return httpProxy;
	}

	public boolean isServerIpDnsType() {
		return serverIpDnsType;
	}

	/**
	 * The returned builder shares this state's lists, header maps and time record, so editing it
	 * also edits this state.
	 */
	public Builder newBuilder() {
		return new Builder(this);
	}

	public void setBssid(String bssid) {
		this.bssid = bssid;
	}

	/**
	 * Written to the report as clientIp whatever httpDns is, unlike httpdnsClientIp.
	 */
	public void setClientIp(String clientIp) {
		this.clientIp = clientIp;
	}

	public void setCname(String cname) {
		this.cname = cname;
	}

	public TransactionState setDiagnoseTarget(String diagnoseTarget) {
		this.diagnoseTarget = diagnoseTarget;
		return this;
	}

	/**
	 * Only the first non-null server is kept; once dnsServer is set, later calls, including ones
	 * passing null, do nothing.
	 */
	public void setDnsServer(String dnsServer) {
		if (this.dnsServer != null) {
			return;
		}
		this.dnsServer = dnsServer;
	}

	public void setErrorCallStack(String errorCallStack) {
		this.errorCallStack = errorCallStack;
	}

	public void setErrorIndex(int errorIndex) {
		this.errorIndex = errorIndex;
	}

	/**
	 * Read by isFilter; toJSONObject does not write it into the report.
	 */
	public void setFilter(boolean filter) {
		this.filter = filter;
	}

	public void setHttpDns(boolean httpDns) {
		this.httpDns = httpDns;
	}

	public void setHttpdnsClientCline(int httpdnsClientCline) {
		this.httpdnsClientCline = httpdnsClientCline;
	}

	public void setHttpdnsClientIp(String httpdnsClientIp) {
		this.httpdnsClientIp = httpdnsClientIp;
	}

	public void setHttpdnsType(int httpdnsType) {
		this.httpdnsType = httpdnsType;
	}

	public void setMaxTraffic(long maxTraffic) {
		this.maxTraffic = maxTraffic;
	}

	public void setMinTraffic(long minTraffic) {
		this.minTraffic = minTraffic;
	}

	public void setNetwork(int network) {
		this.network = network;
	}

	public void setNetworkIndex(int networkIndex) {
		this.networkIndex = networkIndex;
	}

	public void setNetworkStatus(String networkStatus) {
		this.networkStatus = networkStatus;
	}

	public void setNetworkStatusDetectionPath(String networkStatusDetectionPath) {
		this.networkStatusDetectionPath = networkStatusDetectionPath;
	}

	public void setOperator(String operator) {
		this.operator = operator;
	}

	public void setProcessId(int processId) {
		this.processId = processId;
	}

	/**
	 * toJSONObject serializes this state recursively under the redirection key.
	 */
	void setRedirectionState(TransactionState redirectionState) {
		this.redirectionState = redirectionState;
	}

	/**
	 * Sets the samples represented by this transaction state.
	 *
	 * @param count the number of samples included
	 */
	public void setSamplingCount(int count) {
		this.samplingCount = count;
	}

    /**
     * Sets the sampling period of this transaction state
     *
     * @param period sampling period
     */
	public void setSamplingPeriod(String period) {
		this.samplingPeriod = period;
	}

	/**
	 * Sets the samplePercent (采样频率).
	 *
	 * @param percent int
	 */
	public void setSamplingRate(int percent) {
		this.samplePercent = percent;
	}

	public void setServerIpDnsType(boolean serverIpDnsType) {
		this.serverIpDnsType = serverIpDnsType;
	}

	public void setSsid(String ssid) {
		this.ssid = ssid;
	}

	public void setTlsVersion(String tlsVersion) {
		this.tlsVersion = tlsVersion;
	}

	public TransactionState setTotalDnsOfExclusiveZero(int totalDnsOfExclusiveZero) {
		this.totalDnsOfExclusiveZero = totalDnsOfExclusiveZero;
		return this;
	}

	public void setTotalDnsTime(long totalDnsTime) {
		this.totalDnsTime = totalDnsTime;
	}

	public TransactionState setTotalOfAllCount(int totalOfAllCount) {
		this.totalOfAllCount = totalOfAllCount;
		return this;
	}

	/**
	 * Overrides the value calculateTotal computed in the constructor; a later call to
	 * calculateTotal would overwrite it again.
	 */
	public void setTotalTaskTime(long totalTaskTime) {
		this.totalTaskTime = totalTaskTime;
	}

	public void setTotalTraffic(long totalTraffic) {
		this.totalTraffic = totalTraffic;
	}

	public void setUnknownNetwork(String unknownNetwork) {
		this.unknownNetwork = unknownNetwork;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setUseVPN(boolean useVPN) {
		this.useVPN = useVPN;
	}

	public void setVendor(String vendor) {
		this.vendor = vendor;
	}

	/**
	 * Every key passes through getJsonKey. org.json's put removes the key when given a null value,
	 * so null strings such as errorMsg, ssid or samplingPeriod leave their field out of the
	 * report.
	 */
	@Override
	public JSONObject toJSONObject() throws JSONException {
		JSONObject dataHolder = new JSONObject();
		dataHolder.put(getJsonKey("url"), url);
		JSONArray ipList = new JSONArray();
		for (String ip: ips) {
			ipList.put(ip);
		}
		dataHolder.put(getJsonKey("ips"), ipList);

		dataHolder.put(getJsonKey("statusCode"), statusCode);
		dataHolder.put(getJsonKey("errorCode"), errorCode);
		dataHolder.put(getJsonKey("errorMsg"), errorMsg);
		// errorTime is assigned only by Builder.exception, so it stays 0 and is omitted for
		// requests that never recorded an exception.
		if (errorTime > 0) {
			dataHolder.put(getJsonKey("errorTime"), errorTime);
		}
		dataHolder.put(getJsonKey("network"), network);
		if (getUnknownNetwork() != null) {
			dataHolder.put(getJsonKey("unknownNetwork"), unknownNetwork);
		}
		if (!TextUtils.isEmpty(getOperator())) {
			dataHolder.put(getJsonKey("operator"), operator);
		}

		dataHolder.put(getJsonKey("fetchStartTime"), getTimeRecord().getFetchStartTime());

		// When no DNS end time above 0 was recorded, all three DNS fields are left out together.
		if (getTimeRecord().getDnsEndTime() > 0) {
			dataHolder.put(getJsonKey("dnsStartTime"), getTimeRecord().getDnsStartTime());
			dataHolder.put(getJsonKey("dnsEndTime"), getTimeRecord().getDnsEndTime());
			dataHolder.put(getJsonKey("dnsTime"), getTimeRecord().getDnsTime());
		}
		// Connection start is written on its own; end and tcpConnectTime also need an end stamp
		// above 0, so a connect that never finished reports only connectStart.
		if (getTimeRecord().getTcpConnectStartTime() > 0) {
			dataHolder.put(getJsonKey("connectStart"), getTimeRecord().getTcpConnectStartTime());
			if (getTimeRecord().getTcpConnectEndTime() > 0) {
				dataHolder.put(getJsonKey("connectEnd"), getTimeRecord().getTcpConnectEndTime());
				dataHolder.put(getJsonKey("tcpConnectTime"), getTimeRecord().getTcpConnectTime());
			}
		}
		// These phase stamps are written without any check, whatever the record holds for them.
		dataHolder.put(getJsonKey("sslHandShakeBegin"), getTimeRecord().getSecureConnectStartTime());
		dataHolder.put(getJsonKey("sslHandShakeEnd"), getTimeRecord().getSecureConnectEndTime());
		dataHolder.put(getJsonKey("requestStartTime"), getTimeRecord().getRequestStartTime());
		dataHolder.put(getJsonKey("requestEndTime"), getTimeRecord().getRequestEndTime());
		dataHolder.put(getJsonKey("firstPackageTime"), getTimeRecord().getReceiveFirstPackageTime());
		dataHolder.put(getJsonKey("responseStartTime"), getTimeRecord().getResponseStartTime());
		dataHolder.put(getJsonKey("responseEndTime"), getTimeRecord().getResponseEndTime());
		dataHolder.put(getJsonKey("finishHeadersTime"), getTimeRecord().getResponseHeaderEndTime());
		dataHolder.put(getJsonKey("readEndTime"), getTimeRecord().getResponseReadEndTime());

		dataHolder.put(getJsonKey("dnsNumber"), dnsNumber);
		dataHolder.put(getJsonKey("dnsFailNumber"), dnsFailNumber);
		dataHolder.put(getJsonKey("sendBytes"), sendBytes);
		dataHolder.put(getJsonKey("receivedBytes"), receivedBytes);
		// Recurses into the redirect's own state, so a chain of redirects becomes nested
		// redirection objects.
		if (redirectionState != null) {
			dataHolder.put(getJsonKey("redirection"), redirectionState.toJSONObject());
		}
		// Header objects are added only when the maps have entries; header names are used as keys
		// directly, without getJsonKey.
		if (requestHeaders.size() > 0) {
			JSONObject reqHeaders = new JSONObject();
			for (Map.Entry<String, String> entry : requestHeaders.entrySet()) {
				reqHeaders.put(entry.getKey(), entry.getValue());
			}
			dataHolder.put(getJsonKey("requestHeaders"), reqHeaders);
		}
		if (responseHeaders.size() > 0) {
			JSONObject respHeaders = new JSONObject();
			for (Map.Entry<String, String> entry : responseHeaders.entrySet()) {
				respHeaders.put(entry.getKey(), entry.getValue());
			}
			dataHolder.put(getJsonKey("responseHeaders"), respHeaders);
		}
		dataHolder.put(getJsonKey("useHttpDns"), httpDns);
		dataHolder.put(getJsonKey("dnsServer"), dnsServer);
		dataHolder.put(getJsonKey("serverIP"), serverIP);
		dataHolder.put(getJsonKey("useProxy"), httpProxy);
		dataHolder.put(getJsonKey("processId"), processId);
		dataHolder.put(getJsonKey("networkIndex"), networkIndex);
		if (errorIndex > 0) {
			dataHolder.put(getJsonKey("errorIndex"), errorIndex);
		}

		// The array is always created but attached only when dnsServerIps has entries.
		JSONArray ipArr = new JSONArray();
		if (dnsServerIps.size() > 0) {
			for (String ip: dnsServerIps) {
				ipArr.put(ip);
			}
			dataHolder.put(getJsonKey("dnsServerIps"), ipArr);
		}
		if (protocolVersion != null) {
			dataHolder.put(getJsonKey("protocolVersion"), protocolVersion);
		}
		dataHolder.put(getJsonKey("ssid"), ssid);
		dataHolder.put(getJsonKey("bssid"), bssid);
		dataHolder.put(getJsonKey("useVPN"), useVPN);

		if (samplePercent > 0) {
			dataHolder.put(getJsonKey("samplingRate"), samplePercent);
		}

		dataHolder.put(getJsonKey("clientIp"), clientIp);

		// HTTPDNS detail is reported only when httpDns is true; httpdnsType, cname and vendor need
		// httpdnsType above -1, while client IP and line are written together whenever
		// httpdnsClientIp is set.
		if (httpDns) {
			if (httpdnsType > -1) {
				dataHolder.put(getJsonKey("httpdnsType"), httpdnsType);
				if (cname != null) {
					dataHolder.put(getJsonKey("cname"), cname);
				}
				if (vendor != null) {
					dataHolder.put(getJsonKey("vendor"), vendor);
				}
			}
			if (httpdnsClientIp != null) {
				dataHolder.put(getJsonKey("httpdnsClientIp"), httpdnsClientIp);
				dataHolder.put(getJsonKey("httpdnsClientLine"), httpdnsClientCline);
			}
		}
		dataHolder.put(getJsonKey("httpLibrary"), httpLibrary);

		if (errorCallStack != null) {
			dataHolder.put(getJsonKey("errorCallStack"), errorCallStack);
		}

		// connected is reported only when an HTTP library name was recorded.
		if (httpLibrary != null) {
			dataHolder.put(getJsonKey("connected"), connected);
		}

		dataHolder.put(getJsonKey("isConnectionReuse"), isConnectionReuse);

		// Signal strength is read from the manager at serialization time, not captured when the
		// request ran.
		dataHolder.put(getJsonKey("signalStrength"), MamSignalStrengthManager.getInstance().getSignalStrength());
		dataHolder.put(getJsonKey("serverIpDnsType"), serverIpDnsType);

		dataHolder.put(getJsonKey("samplingCount"), samplingCount);
		dataHolder.put(getJsonKey("samplingPeriod"), samplingPeriod);

		// Timing totals go out only for requests that isErrorRequest treats as successful;
		// diagnoseTarget below goes out only for the opposite case, so a report carries one group
		// or the other.
		if (!isErrorRequest()) {
			//DNS耗时、总任务请求时间
			dataHolder.put(getJsonKey("totalRrtTime"), totalTaskTime);
			dataHolder.put(getJsonKey("totalDnsTime"), totalDnsTime);
			dataHolder.put(getJsonKey("totalOfAllCount"), totalOfAllCount);
			dataHolder.put(getJsonKey("totalDnsOfExclusiveZero"), totalDnsOfExclusiveZero);


			LogUtil.logErrorWithTag("TransactionState", "域名 = " + url + ",总耗时 = " + totalTaskTime + ",总 DNS = " + totalDnsTime);
		}

		dataHolder.put(getJsonKey("tlsVersion"), tlsVersion);
		if (isError()) {
			dataHolder.put(getJsonKey("diagnoseTarget"), getDiagnoseTarget());
		}
		// These hold the sum from calculateTraffic unless setTotalTraffic, setMinTraffic or
		// setMaxTraffic replaced them.
		dataHolder.put(getJsonKey("totalTraffic"), totalTraffic);
		dataHolder.put(getJsonKey("maxTraffic"), maxTraffic);
		dataHolder.put(getJsonKey("minTraffic"), minTraffic);
		dataHolder.put(getJsonKey("networkStatus"), networkStatus);
		return dataHolder;
	}

	/**
	 * This builder is used to construct TransactionState instances.
	 */
	public static class Builder {
		/**
		 * Builder fields mirror the outer state's; they are changed in place while the request
		 * runs and handed over by reference or by copy in the TransactionState constructor.
		 */
		private List<String> ips = new ArrayList<>();				//多ip列表
		private String url;						// 请求的url
		private String serverIP;				//成功时实际的服务器的ip
		private String dnsServer;				//dns服务器
		private boolean httpProxy;				// 是否使用了http proxy

		private int statusCode;					// 返回的http状态码
		private int errorCode;					// 可能的错误码
		private String errorMsg;				// 错误消息描述
		private long errorTime;					// 错误发生时的系统当前时间,System.currentTimeMillis(), 单位ms
		private int network;					// 网络类型
		private String unknownNetwork;			// 未识别的网络类型
		private String operator;				// 移动运营商信息
		private long startClockTime;				// 任务开始的系统时间

		private int dnsNumber;					// dns总次数
		private int dnsFailNumber;				// dns失败次数

		private long sendBytes; 					// 已发送的字节数
		private long receivedBytes;				// 接收到的字节数

		private boolean httpDns;					// 是否使用了 httpdns
		private Exception exception;			// 捕获的异常

		private List<String> dnsServerIps = new ArrayList<>();
		private String protocolVersion;			// 协议版本号http/1.x, http/2.0
		/**
		 * ssid and bssid start as empty strings here, so a built state carries empty values
		 * instead of null unless they are set.
		 */
		private String ssid = "";						// SSID wifi名称
		private String bssid = "";					// BSSID wifi的MAC
		private boolean useVPN;					// 是否正在使用 VPN

		private List<String> redirectUrls = new ArrayList<>();		// 重定向的url地址
		private Map<String, String> requestHeaders = new HashMap<>();
		private Map<String, String> responseHeaders = new HashMap<>();
		private TransactionState redirectionState;	// 重定向的事务http请求信息
		/**
		 * connectFd and hashCode live only on the builder; neither is passed to TransactionState,
		 * and the copying constructor does not set them.
		 */
		private int connectFd;
		private int hashCode;
		private TracerTimeRecord timeRecord = new TracerTimeRecord();
		private String httpLibrary;				// http 底层库

		private String errorCallStack;			// 错误调用栈
		private boolean connected;				// 是否已建立连接
		private boolean isConnectionReuse = false;	// 是否复用了连接池
		private boolean serverIpDnsType;		// DNS获取ServerIP的方式

		private long requestHeaderBytes;
		private long responseHeaderReceivedBytes;
		/**
		 * Text gathered by appendLogMsg, appendLogMsgWithTime and appendN; it is not carried into
		 * TransactionState.
		 */
		private StringBuilder logMsg = new StringBuilder();

		private String tlsVersion;								//TLS 版本号
		private String diagnoseTarget;

		private long getCurrentTime() {
			return System.currentTimeMillis();
		}

		public Builder appendLogMsg(String msg) {
			logMsg.append(msg);
			return this;
		}

		/**
		 * Prefixes the message with the milliseconds elapsed since fetchStartTime: a fetch start
		 * of 1000 and a current time of 1250 append "[250 ms] - msg".
		 */
		public Builder appendLogMsgWithTime(String msg) {
			long fetchStartTime = timeRecord.getTimeOrZero("fetchStartTime");
			logMsg.append("[").append(System.currentTimeMillis() - fetchStartTime).append(" ms]").append(" - ").append(msg);
			return this;
		}

		/**
		 * Appends a newline, to separate log entries.
		 */
		public Builder appendN() {
			return appendLogMsg("\n");
		}

		/**
		 * Constructs a transaction state.
		 *
		 * @return the built transaction state
		 */
		public TransactionState build() {
			return new TransactionState(this);
		}

		public Builder clearIp() {
			ips.clear();
			return this;
		}

		public Builder connectFd(int connectFd) {
			this.connectFd = connectFd;
			return this;
		}

		public Builder dnsFailNumber(int number) {
			this.dnsFailNumber = number;
			return this;
		}

		public Builder dnsServer(String address) {
			this.dnsServer = address;
			return this;
		}

		public Builder errorCode(int code) {
			this.errorCode = code;
			return this;
		}

		public Builder errorMsg(String message) {
			this.errorMsg = message;
			return this;
		}

		/**
		 * errorTime is stamped even when exception is null, but only a non-null exception sets
		 * errorMsg and errorCode. Without an operator the message is class|message; with one it is
		 * operator|class,message. An UnknownHostException also raises dnsFailNumber by one, e.g.
		 * from 0 to 1, and sets -1001; every other exception sets -1000.
		 */
		public Builder exception(Exception exception, String operator) {
			this.exception = exception;
			errorTime = getCurrentTime();
			if (exception == null) {
				return this;
			}
			if (TextUtils.isEmpty(operator)) {
				errorMsg(exception.getClass().getName() + "|" + exception.getMessage());
			} else {
				errorMsg(operator + "|" + exception.getClass().getName() + "," + exception.getMessage());
			}
			if (exception instanceof UnknownHostException) {
				dnsFailNumber(getDnsFailNumber() + 1);
				errorCode(-1001);
			} else {
				errorCode(-1000);
			}
			return this;
		}


		int getConnectFd() {
			return connectFd;
		}

		public long getConnectionAcquireTime() {
			return getTimeRecord().getConnectionAcquireTime();
		}

		public long getDnsEndTime() {
			return getTimeRecord().getDnsEndTime();
		}

		int getDnsFailNumber() {
			return dnsFailNumber;
		}

		List<String> getDnsServerIps() {
			return dnsServerIps;
		}

		public long getDnsStartTime() {
			return getTimeRecord().getDnsStartTime();
		}

		public long getDnsTime() {
			return getTimeRecord().getDnsTime();
		}

		public Exception getException() {
			return exception;
		}

		public long getFetchStartTime() {
			return getTimeRecord().getFetchStartTime();
		}

		public long getFinishHeadersTime() {
			return getTimeRecord().getResponseHeaderEndTime();
		}

		long getFirstPackageTime() {
			return getTimeRecord().getReceiveFirstPackageTime();
		}

		public int getHashCode() {
			return hashCode;
		}

		public List<String> getIps() {
			return ips;
		}

		public long getReadEndTime() {
			return getTimeRecord().getResponseReadEndTime();
		}

		public long getReceivedBytes() {
			return receivedBytes;
		}

		// 获取重定向的url
		List<String> getRedirectUrls() {
			return redirectUrls;
		}

		public long getRequestBodyStart() {
			return getTimeRecord().getRequestBodyStartTime();
		}

		public long getRequestHeaderEndTime() {
			return getTimeRecord().getRequestHeaderEndTime();
		}

		Map<String, String> getRequestHeaders() {
			return requestHeaders;
		}

		public long getRequestStartTime() {
			return getTimeRecord().getRequestStartTime();
		}

		public long getResponseBodyStart() {
			return getTimeRecord().getResponseBodyStartTime();
		}

		public long getResponseEndTime() {
			return getTimeRecord().getResponseEndTime();
		}

		public Map<String, String> getResponseHeaders() {
			return responseHeaders;
		}

		public long getResponseStartTime() {
			return getTimeRecord().getResponseStartTime();
		}

		public long getSendBytes() {
			return sendBytes;
		}

		public long getServerHandleEndTime() {
			return getTimeRecord().getServerHandleEndTime();
		}

		public String getServerIP() {
			return serverIP;
		}

		long getSslHandShakeBegin() {
			return timeRecord.getSecureConnectStartTime();
		}

		long getSslHandShakeEnd() {
			return timeRecord.getSecureConnectEndTime();
		}

		public int getStatusCode() {
			return statusCode;
		}

		public long getTcpConnectTime() {
			return getTimeRecord().getTcpConnectTime();
		}

		/**
		 * Never returns null: a missing record is logged and replaced with an empty one, which
		 * later piling calls then write into.
		 */
		public TracerTimeRecord getTimeRecord() {
			if (timeRecord == null) {
				LogUtil.logError("getTimeRecord null");
				timeRecord = new TracerTimeRecord();
			}
			return timeRecord;
		}

		public String getTlsVersion() {
			return tlsVersion;
		}

		public String getUrl() {
			return url;
		}

		// 设置 hashCode
		public Builder hashCode(int hashCode) {
			this.hashCode = hashCode;
			return this;
		}


		public Builder httpDns(boolean httpDns) {
			this.httpDns = httpDns;
			return this;
		}

		public Builder httpProxy(boolean httpProxy) {
			this.httpProxy = httpProxy;
			return this;
		}

		/**
		 * Appends, so duplicates are kept; after build this list is also the state's list.
		 */
		public Builder ip(String ip) {
			ips.add(ip);
			return this;
		}

		public boolean isConnectionReuse() {
			return isConnectionReuse;
		}

		public boolean isHttpProxy() {
			return httpProxy;
		}

		public boolean isServerIpDnsType() {
			return serverIpDnsType;
		}

		/**
		 * Each no-argument piling method stamps the current wall-clock time through setTime, so
		 * any of them can trigger the reset of headers and error fields there.
		 */
		public Builder pilingConnectionAcquireTime() {
			setTime("connectionAcquireTime", System.currentTimeMillis());
			return this;
		}

		public Builder pilingDnsEndTime() {
			setTime("dnsEndTime", System.currentTimeMillis());
			return this;
		}

		public Builder pilingDnsStartTime() {
			setTime("dnsStartTime", System.currentTimeMillis());
			return this;
		}

		public Builder pilingFetchStartTime() {
			setTime("fetchStartTime", System.currentTimeMillis());
			return this;
		}

		public Builder pilingRequestBodyEndTime() {
			setTime("requestBodyEndTime", System.currentTimeMillis());
			return this;
		}

		public Builder pilingRequestBodyStartTime() {
			setTime("requestBodyStartTime", System.currentTimeMillis());
			return this;
		}

		public Builder pilingRequestHeaderEndTime() {
			setTime("requestHeaderEndTime", System.currentTimeMillis());
			return this;
		}

		public Builder pilingRequestHeaderStartTime() {
			setTime("requestHeaderStartTime", System.currentTimeMillis());
			return this;
		}

		public Builder pilingResponseBodyEndTime() {
			setTime("responseBodyEndTime", System.currentTimeMillis());
			return this;
		}

		public Builder pilingResponseBodyStartTime() {
			setTime("responseBodyStartTime", System.currentTimeMillis());
			return this;
		}

		public Builder pilingResponseHeaderEndTime() {
			setTime("responseHeaderEndTime", System.currentTimeMillis());
			return this;
		}

		public Builder pilingResponseHeaderStartTime() {
			setTime("responseHeaderStartTime", System.currentTimeMillis());
			return this;
		}

		public Builder pilingResponseReadEndTime() {
			setTime("responseReadEndTime", System.currentTimeMillis());
			return this;
		}

		public Builder pilingSecureConnectEndTime() {
			setTime("secureConnectEnd", System.currentTimeMillis());
			return this;
		}

		public Builder pilingSecureConnectStartTime() {
			setTime("secureConnectStart", System.currentTimeMillis());
			return this;
		}

		/**
		 * Unlike the other piling methods, this writes through simpleSetTime directly, so it never
		 * triggers the reset in setTime; it also reads the timeRecord field instead of calling
		 * getTimeRecord.
		 */
		public Builder pilingServerHandleEndTime(long timeStamp) {
			timeRecord.simpleSetTime("serverHandleEndTime", timeStamp);
			return this;
		}

		public Builder pilingTcpConnectEndTime() {
			setTime("tcpConnectEndTime", System.currentTimeMillis());
			return this;
		}

		public Builder pilingTcpConnectStartTime() {
			setTime("tcpConnectStartTime", System.currentTimeMillis());
			return this;
		}

		public Builder protocolVersion(String version) {
			this.protocolVersion = version;
			return this;
		}

		/**
		 * Adds to the running total instead of replacing it: two calls with 512 leave
		 * receivedBytes at 1024.
		 */
		public Builder receivedBytes(long bytes) {
			receivedBytes += bytes;
			return this;
		}

		/**
		 * A repeated header name replaces the earlier value, since the map keeps one value per
		 * name.
		 */
		public Builder requestHeader(String name, String value) {
			requestHeaders.put(name, value);
			return this;
		}

		public Builder responseHeader(String name, String value) {
			responseHeaders.put(name, value);
			return this;
		}

		/**
		 * Accumulates like receivedBytes: calls with 300 and then 700 leave sendBytes at 1000.
		 */
		public Builder sendBytes(long bytes) {
			sendBytes += bytes;
			return this;
		}

		public Builder serverIP(String ips) {
			this.serverIP = ips;
			return this;
		}

		public Builder setConnected(boolean connected) {
			this.connected = connected;
			return this;
		}

		public Builder setConnectionReuse(boolean connectionReuse) {
			isConnectionReuse = connectionReuse;
			return this;
		}

		public Builder setHttpLibrary(String httpLibrary) {
			this.httpLibrary = httpLibrary;
			return this;
		}

		/**
		 * Despite the set prefix, this adds to the count, so calls with 100 and then 50 leave
		 * requestHeaderBytes at 150.
		 */
		public Builder setRequestHeaderBytes(long bytes) {
			requestHeaderBytes += bytes;
			return this;
		}

		/**
		 * Accumulates the same way as setRequestHeaderBytes instead of replacing the value.
		 */
		public Builder setResponseHeaderReceivedBytes(long bytes) {
			responseHeaderReceivedBytes += bytes;
			return this;
		}

		public Builder setServerIpDnsType(boolean serverIpDnsType) {
			this.serverIpDnsType = serverIpDnsType;
			return this;
		}

		/**
		 * When the record's setTime returns true, the builder drops the headers, error message,
		 * error code, exception and status code, so later calls describe the request afresh. If
		 * this builder came from newBuilder, the cleared maps are that state's own maps, so the
		 * state loses its headers too.
		 */
		public void setTime(String key, long time) {
			if (getTimeRecord().setTime(key, time)) {
				requestHeaders.clear();
				responseHeaders.clear();
				errorMsg = "";
				errorCode = 0;
				exception = null;
				statusCode = 0;
			}
		}

		/**
		 * A null record is replaced with a fresh one, so getTimeRecord and the piling methods
		 * always have a record to write into.
		 */
		public void setTimeRecord(TracerTimeRecord timeRecord) {
			if (timeRecord == null) {
				this.timeRecord = new TracerTimeRecord();
			} else {
				this.timeRecord = timeRecord;
			}
		}

		public Builder setTlsVersion(String tlsVersion) {
			this.tlsVersion = tlsVersion;
			return this;
		}

		public Builder statusCode(int code) {
			this.statusCode = code;
			return this;
		}

		public Builder url(String url) {
			this.url = url;
			return this;
		}


		/**
		 * Overloads taking an explicit timestamp; they go through setTime and its reset exactly
		 * like the no-argument versions.
		 */
		public Builder pilingConnectionAcquireTime(long timeStamp) {
			setTime("connectionAcquireTime", timeStamp);
			return this;
		}

		public Builder pilingDnsEndTime(long timeStamp) {
			setTime("dnsEndTime", timeStamp);
			return this;
		}

		public Builder pilingDnsStartTime(long timeStamp) {
			setTime("dnsStartTime", timeStamp);
			return this;
		}

		public Builder pilingFetchStartTime(long timeStamp) {
			setTime("fetchStartTime", timeStamp);
			return this;
		}

		public Builder pilingRequestBodyEndTime(long timeStamp) {
			setTime("requestBodyEndTime", timeStamp);
			return this;
		}

		public Builder pilingRequestBodyStartTime(long timeStamp) {
			setTime("requestBodyStartTime", timeStamp);
			return this;
		}

		public Builder pilingRequestHeaderEndTime(long timeStamp) {
			setTime("requestHeaderEndTime", timeStamp);
			return this;
		}

		public Builder pilingRequestHeaderStartTime(long timeStamp) {
			setTime("requestHeaderStartTime", timeStamp);
			return this;
		}

		public Builder pilingResponseBodyEndTime(long timeStamp) {
			setTime("responseBodyEndTime", timeStamp);
			return this;
		}

		public Builder pilingResponseBodyStartTime(long timeStamp) {
			setTime("responseBodyStartTime", timeStamp);
			return this;
		}

		public Builder pilingResponseHeaderEndTime(long timeStamp) {
			setTime("responseHeaderEndTime", timeStamp);
			return this;
		}

		public Builder pilingResponseHeaderStartTime(long timeStamp) {
			setTime("responseHeaderStartTime", timeStamp);
			return this;
		}

		public Builder pilingResponseReadEndTime(long timeStamp) {
			setTime("responseReadEndTime", timeStamp);
			return this;
		}

		public Builder pilingSecureConnectEndTime(long timeStamp) {
			setTime("secureConnectEnd", timeStamp);
			return this;
		}

		public Builder pilingSecureConnectStartTime(long timeStamp) {
			setTime("secureConnectStart", timeStamp);
			return this;
		}

		public Builder pilingTcpConnectEndTime(long timeStamp) {
			setTime("tcpConnectEndTime", timeStamp);
			return this;
		}

		public Builder pilingTcpConnectStartTime(long timeStamp) {
			setTime("tcpConnectStartTime", timeStamp);
			return this;
		}

		/**
		 * Lists, maps and the time record start as fresh instances from the field initializers.
		 */
		public Builder() {
		}

		/**
		 * The lists, header maps and time record are taken by reference and become shared with
		 * state. Fields not listed here, such as isConnectionReuse, connectFd, hashCode and
		 * logMsg, keep their defaults.
		 */
		public Builder(TransactionState state) {
			url = state.url;
			ips = state.ips;
			serverIP = state.serverIP;
			dnsServer = state.dnsServer;
			httpProxy = state.httpProxy;
			statusCode = state.statusCode;
			errorCode = state.errorCode;
			errorMsg = state.errorMsg;
			errorTime = state.errorTime;
			network = state.network;
			startClockTime = state.startClockTime;
			dnsNumber = state.dnsNumber;
			dnsFailNumber = state.dnsFailNumber;
			sendBytes = state.sendBytes;
			receivedBytes = state.receivedBytes;
			httpDns = state.httpDns;
			exception = state.exception;
			redirectUrls = state.redirectUrls;
			requestHeaders = state.requestHeaders;
			responseHeaders = state.responseHeaders;
			unknownNetwork = state.unknownNetwork;
			operator = state.operator;
			dnsServerIps = state.dnsServerIps;
			protocolVersion = state.protocolVersion;
			ssid = state.ssid;
			bssid = state.bssid;
			useVPN = state.useVPN;
			httpLibrary = state.httpLibrary;
			errorCallStack = state.errorCallStack;
			connected = state.connected;
			serverIpDnsType = state.serverIpDnsType;
			timeRecord = state.timeRecord;
			tlsVersion = state.tlsVersion;
			diagnoseTarget = state.diagnoseTarget;
			requestHeaderBytes = state.requestHeaderBytes;
			responseHeaderReceivedBytes = state.responseHeaderReceivedBytes;
		}
	}
}
