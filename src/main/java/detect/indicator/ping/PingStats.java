/*
 * Holds latency plus sent and received counts, each starting at -1 so an unset value reads as
 * negative. PingStrategy treats a negative latency as nothing measured.
 */
package detect.indicator.ping;

public class PingStats {

    private float latency = -1f;

    private int sentCount = -1;
    private int receivedCount = -1;

    public float getLatency() {
        return latency;
    }

    public void setLatency(float latency) {
        this.latency = latency;
    }

    public void setReceivedCount(int receivedCount) {
        this.receivedCount = receivedCount;
    }

    public void setSentCount(int sentCount) {
        this.sentCount = sentCount;
    }

}
