/*
 * Records the settings of one ping run (host, packet count, timeout in milliseconds and interval
 * in seconds) through setters only. PingResult keeps a list of these.
 */
package detect.indicator.ping;

public class PingSummary {

    private int count;
    private int timeoutMs;
    private double intervalSeconds;
    private String host;

    public void setHost(String host) {
        this.host = host;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setIntervalSeconds(double intervalSeconds) {
        this.intervalSeconds = intervalSeconds;
    }

    public void setTimeoutMs(int timeoutMs) {
        this.timeoutMs = timeoutMs;
    }
}
