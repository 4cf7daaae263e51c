/*
 * Holds the status, byte counts and timestamps of one network request and derives its throughput
 * and speed. Setters fill the raw fields, and the getters compute the derived values on demand and
 * clamp them at zero.
 */
package apm.indicator;

public class RequestSnapshot {

    private String url;

    private int statusCode;

    private long trafficData;

    private long time;

    private long sendStart;

    private long sendData;

    private long sendEnd;

    private long receiveStart;

    private long receiveData;

    private long receiveEnd;

    private long rtt;

    /**
     * Compared against System.currentTimeMillis when snapshots are filtered by age, so it is
     * expected in the same clock.
     */
    private long startTime;

    /**
     * Bits per unit of the timestamps: receiveData * 8 / (receiveEnd - receiveStart). For example,
     * 1000 bytes over a span of 100 gives 80. The result is 0 if either timestamp is not positive
     * or the span is not positive.
     */
    public float getReceiveThroughput() {
        if (receiveEnd > 0 && receiveStart > 0) {
            long time = receiveEnd - receiveStart;
            return Math.max(0, time > 0 ? (receiveData * 8.0f / time) : 0);
        }

        return 0;
    }

    /**
     * Same formula as receive throughput, applied to the send fields. For example, 500 bytes over
     * a span of 40 gives 100.
     */
    public float getSendThroughput() {
        if (sendEnd > 0 && sendStart > 0) {
            long time = sendEnd - sendStart;
            return Math.max(0, time > 0 ? (sendData * 8.0f / time) : 0);
        }

        return 0;
    }

    public float getSpeed() {
        // Computes trafficData * 8 / 1024 divided by time / 1000. For example, trafficData 128000
        // with time 1000 gives 1000. A time of zero or less yields 0.
        return Math.max(0, time > 0 ? ((trafficData * 8L) / 1024f / (time / 1000.0f)) : 0);
    }

    public long getStartTime() {
        return startTime;
    }

    public long getTime() {
        return time;
    }

    /**
     * Only codes from 1 to 299 count as success. An unset code of 0 and any 3xx code count as
     * failures.
     */
    public boolean isSuccess() {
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

    public void setStartTime(long startTime) {
        this.startTime = startTime;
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
        return "RequestSnapshot{" +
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
                "  ----------  " +
                ", calcSpeed()=" + getSpeed() +
                ", getSendThroughput()=" + getSendThroughput() +
                ", getReceiveThroughput()=" + getReceiveThroughput() +
                '}';
    }
}
