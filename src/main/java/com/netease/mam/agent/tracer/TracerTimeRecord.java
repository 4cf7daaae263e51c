/*
 * Holds the named timestamps of one HTTP call and checks that they arrive in lifecycle order.
 * setTime finds each key's position in ORDER_KEYS. A key earlier than the last one set is taken as
 * the start of a new request, and the map is cleared first. simpleSetTime skips that check and is
 * the only way to store a key missing from ORDER_KEYS, such as SERVER_HANDLE_END_TIME. Missing
 * keys read as 0, and the combined start and end getters switch between header and body stamps on
 * that 0.
 */
package com.netease.mam.agent.tracer;

import com.netease.mam.agent.util.LogUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class TracerTimeRecord {
  public static final String FETCH_START_TIME = "fetchStartTime";
  public static final String CONNECTION_ACQUIRE_TIME = "connectionAcquireTime";
  public static final String DNS_END_TIME = "dnsEndTime";
  public static final String DNS_START_TIME = "dnsStartTime";
  public static final String TCP_CONNECT_END_TIME = "tcpConnectEndTime";
  public static final String TCP_CONNECT_START_TIME = "tcpConnectStartTime";
  public static final String SECURE_CONNECT_START = "secureConnectStart";
  public static final String SECURE_CONNECT_END = "secureConnectEnd";
  public static final String REQUEST_HEADER_START_TIME = "requestHeaderStartTime";
  public static final String REQUEST_HEADER_END_TIME = "requestHeaderEndTime";
  public static final String RESPONSE_HEADER_END_TIME = "responseHeaderEndTime";
  public static final String RESPONSE_HEADER_START_TIME = "responseHeaderStartTime";
  public static final String REQUEST_BODY_START_TIME = "requestBodyStartTime";
  public static final String REQUEST_BODY_END_TIME = "requestBodyEndTime";
  public static final String RESPONSE_BODY_START_TIME = "responseBodyStartTime";
  public static final String RESPONSE_BODY_END_TIME = "responseBodyEndTime";
  public static final String RESPONSE_READ_END_TIME = "responseReadEndTime";
  public static final String SERVER_HANDLE_END_TIME = "serverHandleEndTime";

  /**
   * Timestamps by key; a key that was never set reads as 0 through getTimeOrZero.
   */
  private HashMap<String, Long> times;

  //时间戳的验证标记
  private static final List<String> ORDER_KEYS = Arrays.asList(
      FETCH_START_TIME,
      DNS_START_TIME, DNS_END_TIME,
      TCP_CONNECT_START_TIME, SECURE_CONNECT_START, SECURE_CONNECT_END, TCP_CONNECT_END_TIME,
      CONNECTION_ACQUIRE_TIME,
      REQUEST_HEADER_START_TIME, REQUEST_HEADER_END_TIME, REQUEST_BODY_START_TIME, REQUEST_BODY_END_TIME,
      RESPONSE_HEADER_START_TIME, RESPONSE_HEADER_END_TIME, RESPONSE_BODY_START_TIME, RESPONSE_BODY_END_TIME,
      RESPONSE_READ_END_TIME
  );

  private static final int ORDER_KEYS_SIZE = ORDER_KEYS.size();
  //上一次记录的时间戳位置
  private int prevRecordTimeIndex = -1;

  public TracerTimeRecord() {
    times = new HashMap<>();
  }

  public long getConnectionAcquireTime() {
    return getTimeOrZero(CONNECTION_ACQUIRE_TIME);
  }

  public long getDnsEndTime() {
    return getTimeOrZero(DNS_END_TIME);
  }

  public long getDnsStartTime() {
    return getTimeOrZero(DNS_START_TIME);
  }

  public long getFetchStartTime() {
    return getTimeOrZero(FETCH_START_TIME);
  }

  public long getReceiveFirstPackageTime() {
    //优先获取header start time作为rsp开始时间, 若无再使用response body start time
    long headerStartTimeStamp = getTimeOrZero(TracerTimeRecord.RESPONSE_HEADER_START_TIME);
    long bodyStartTimeStamp = getTimeOrZero(TracerTimeRecord.RESPONSE_BODY_START_TIME);
    return 0 == headerStartTimeStamp ? bodyStartTimeStamp : headerStartTimeStamp;
  }

  public long getRequestBodyEndTime() {
    return getTimeOrZero(REQUEST_BODY_END_TIME);
  }

  public long getRequestBodyStartTime() {
    return getTimeOrZero(REQUEST_BODY_START_TIME);
  }

  /**
   * Prefers the body end and falls back to the header end, so a request without a body ends when
   * its headers do.
   */
  public long getRequestEndTime() {
    long bodyTimeStamp = getTimeOrZero(TracerTimeRecord.REQUEST_BODY_END_TIME);
    long headerTimeStamp = getTimeOrZero(TracerTimeRecord.REQUEST_HEADER_END_TIME);

    return 0 == bodyTimeStamp ? headerTimeStamp : bodyTimeStamp;
  }

  public long getRequestHeaderEndTime() {
    return getTimeOrZero(REQUEST_HEADER_END_TIME);
  }

  public long getRequestHeaderStartTime() {
    return getTimeOrZero(REQUEST_HEADER_START_TIME);
  }

  /**
   * Prefers the header start and falls back to the body start when no header start was recorded.
   */
  public long getRequestStartTime() {
    long headerTimeStamp = getTimeOrZero(TracerTimeRecord.REQUEST_HEADER_START_TIME);
    long bodyTimeStamp = getTimeOrZero(TracerTimeRecord.REQUEST_BODY_START_TIME);

    return 0 == headerTimeStamp ? bodyTimeStamp : headerTimeStamp;
  }

  public long getResponseBodyEndTime() {
    return getTimeOrZero(RESPONSE_BODY_END_TIME);
  }

  public long getResponseBodyStartTime() {
    return getTimeOrZero(RESPONSE_BODY_START_TIME);
  }

  /**
   * Prefers the body end and falls back to the header end when no response body end was recorded.
   */
  public long getResponseEndTime() {
    long bodyTimeStamp = getTimeOrZero(TracerTimeRecord.RESPONSE_BODY_END_TIME);
    long headerTimeStamp = getTimeOrZero(TracerTimeRecord.RESPONSE_HEADER_END_TIME);

    return 0 == bodyTimeStamp ? headerTimeStamp : bodyTimeStamp;
  }

  public long getResponseHeaderEndTime() {
    return getTimeOrZero(RESPONSE_HEADER_END_TIME);
  }

  public long getResponseHeaderStartTime() {
    return getTimeOrZero(RESPONSE_HEADER_START_TIME);
  }

  public long getResponseReadEndTime() {
    return getTimeOrZero(RESPONSE_READ_END_TIME);
  }

  public long getResponseStartTime() {
    //优先获取header start time作为rsp开始时间, 若无再使用response body start time
    long headerStartTimeStamp = getTimeOrZero(TracerTimeRecord.RESPONSE_HEADER_START_TIME);
    long bodyStartTimeStamp = getTimeOrZero(TracerTimeRecord.RESPONSE_BODY_START_TIME);
    return 0 == headerStartTimeStamp ? bodyStartTimeStamp : headerStartTimeStamp;
  }

  public long getSecureConnectEndTime() {
    return getTimeOrZero(SECURE_CONNECT_END);
  }

  public long getSecureConnectStartTime() {
    return getTimeOrZero(SECURE_CONNECT_START);
  }

  public long getServerHandleEndTime() {
    return getTimeOrZero(SERVER_HANDLE_END_TIME);
  }

  public long getTcpConnectEndTime() {
    return getTimeOrZero(TCP_CONNECT_END_TIME);
  }

  public long getTcpConnectStartTime() {
    return getTimeOrZero(TCP_CONNECT_START_TIME);
  }

  /**
   * Missing stamps read as 0, so an end without a start gives the raw end time. Clamping only
   * removes negatives; for example, end 0 and start 1200 give 0.
   */
  public long getDnsTime() {
    //注意，这里可能出现负值。。。
    final long ans = getDnsEndTime() - getDnsStartTime();
    return Math.max(0, ans);
  }

  /**
   * Clamped the same way as getDnsTime; with no connect stamps, both reads are 0 and the result is
   * 0.
   */
  public long getTcpConnectTime() {
    //注意，这里可能出现负值。。。
    final long ans = getTcpConnectEndTime() - getTcpConnectStartTime();
    return Math.max(0, ans);
  }

  /**
   * The boxed lookup tells a missing key apart from a stored 0 before the default applies.
   */
  public long getTime(String key, long defaultVal) {
    Long time = times.get(key);
    return null != time ? time : defaultVal;
  }

  public long getTimeOrZero(String key) {
    return getTime(key, 0L);
  }

  /**
   * 设置时间
   * @param key:   时间类型，P.s TCP_CONNECT_END_TIME之类
   * @param value: 时间值，Long型
   * @Return boolean，注意该返回值的语义是新增一个请求的标记，而非其他...
   */
  public boolean setTime(String key, long value) {
    // indexOf returns the key's position in ORDER_KEYS, or -1 for any other key, which is then
    // rejected without being stored.
    final int index = ORDER_KEYS.indexOf(key);

    if (index < 0 || index > ORDER_KEYS_SIZE - 1) {
      LogUtil.logError("[NCallRecordTime]setTime[" + key + "] index invalidate: " + index);
      return false;
    }

    /***
     * 当时间戳一旦存在逆序的，则判定为新的请求
     */
    boolean isNewRequest = false;
    // Only a strictly earlier index counts, so setting the same key twice keeps the map. Example:
    // after REQUEST_BODY_END_TIME (index 11), setting DNS_START_TIME (index 1) starts a new
    // request.
    if (prevRecordTimeIndex >= 0 && index < prevRecordTimeIndex) {
      isNewRequest = true;
    }

    if (isNewRequest) {
      LogUtil.logDebug("[NCallRecordTime]setTime, found an afresh request!, from key: " + key);
      // The triggering value also becomes the new fetch start, so the new request is measured from
      // it.
      times.clear();
      times.put(FETCH_START_TIME, value);
    }

    LogUtil.logDebug("[NCallRecordTime]setTime[" + key + "]prevRecordTimeIndex: " + prevRecordTimeIndex
         + ", currentRecordTimeIndex: " + index);
    times.put(key, value);
    // Updated for every accepted key, including the first, so the next key is compared against
    // this one.
    prevRecordTimeIndex = index;
    return isNewRequest;
  }

  /***
   * 没有顺序验证的，直接bypass一切~
   */
  public void simpleSetTime(String key, long value) {
    // Stores any key and leaves prevRecordTimeIndex unchanged, so it has no effect on new-request
    // detection.
    times.put(key, value);
  }
}
