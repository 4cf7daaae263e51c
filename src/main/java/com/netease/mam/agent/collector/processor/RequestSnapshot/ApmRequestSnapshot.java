/*
 * Mutable holder for one request's status, size and timing figures, filled by
 * RequestSnapshotProcessor and kept in its bounded queue. Its only logic is isSuccess and
 * toString.
 */
package com.netease.mam.agent.collector.processor.RequestSnapshot;

/**
 * 请求快照，由RequestSnapshotProcessor生成并存储
 */

public class ApmRequestSnapshot {
    private String url;
    private int statusCode;
    /**
     * Copied from TransactionState.getTotalTraffic, so its unit follows that source.
     */
    private long trafficData;
    /**
     * Elapsed time from fetch start to response end. For example, fetch start 1000 and response
     * end 1350 give 350.
     */
    private long time;
    /**
     * sendStart, sendEnd, receiveStart and receiveEnd hold the raw timestamps from
     * TransactionState, not offsets from fetch start. receiveStart is the first-package time.
     */
    private long sendStart;
    /**
     * sendData and receiveData are byte totals taken from the state, not timestamps.
     */
    private long sendData;
    private long sendEnd;
    private long receiveStart;
    private long receiveData;
    private long receiveEnd;
    /**
     * First-package time minus fetch start. For example, 1000 and 1120 give 120.
     */
    private long rtt;
    /**
     * Wall-clock milliseconds at the moment the snapshot was built, not when the request ran.
     */
    private long recordTimeStamp;

    public long getReceiveData() {
        return receiveData;
    }

    public long getReceiveEnd() {
        return receiveEnd;
    }

    public long getReceiveStart() {
        return receiveStart;
    }

    public long getRecordTimeStamp() {
        return recordTimeStamp;
    }

    public long getRtt() {
        return rtt;
    }

    public long getSendData() {
        return sendData;
    }

    public long getSendEnd() {
        return sendEnd;
    }

    public long getSendStart() {
        return sendStart;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public long getTime() {
        return time;
    }

    public long getTrafficData() {
        return trafficData;
    }

    public String getUrl() {
        return url;
    }

    public boolean isSuccess() {
        // The status must be strictly between 0 and 300. So 200 and 299 count as success, while
        // 300 and an unset 0 do not.
        return statusCode > 0 && statusCode < 300;
    }

    public void setReceiveData(long receiveData) {
        this.receiveData = receiveData;
    }

    public void setReceiveEnd(long receiveEnd) {
        this.receiveEnd = receiveEnd;
    }
    public void setReceiveStart(long receiveStart) {
        this.receiveStart = receiveStart;
    }

    /**
     * This setter returns the snapshot, unlike the others, so calls can be chained.
     */
    public ApmRequestSnapshot setRecordTimeStamp(long recordTimeStamp) {
        this.recordTimeStamp = recordTimeStamp;
        return this;
    }

    public void setRtt(long rtt) {
        this.rtt = rtt;
    }

    public void setSendData(long sendData) {
        this.sendData = sendData;
    }

    public void setSendEnd(long sendEnd) {
        this.sendEnd = sendEnd;
    }

    public void setSendStart(long sendStart) {
        this.sendStart = sendStart;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setTrafficData(long trafficData) {
        this.trafficData = trafficData;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return "ApmRequestSnapshot{" +
                "url='" + url + '\'' +
                ", statusCode=" + statusCode +
                ", trafficData=" + trafficData +
                ", time=" + time +
                ", sendStart=" + sendStart +
                ", sendData=" + sendData +
                ", sendEnd=" + sendEnd +
                ", receiveStart=" + receiveStart +
                ", receiveData=" + receiveData +
                ", receiveEnd=" + receiveEnd +
                ", rtt=" + rtt +
                ", recordTimeStamp=" + recordTimeStamp +
                '}';
    }
}
