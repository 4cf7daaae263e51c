/*
 * Carries a parsed ping: raw output, address, host, summary text, metrics, stats and per-run
 * records, all filled through setters. Only stats and output have getters. EMPTY is a shared
 * instance whose fields are all null; PingIndicator returns it on timeout and PingStrategy rejects
 * it by identity.
 */
package detect.indicator.ping;

import java.util.List;

public class PingResult {

    public final static PingResult EMPTY = new PingResult();

    private String output;

    private String address;
    private String host;
    private String summary;

    private NetworkMetrics metrics;

    private PingStats stats;
    private List<PingSummary> records;

    public PingStats getStats() {
        return stats;
    }

    public String getOutput() {
        return output;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setStats(PingStats stats) {
        this.stats = stats;
    }

    public void setMetrics(NetworkMetrics metrics) {
        this.metrics = metrics;
    }

    public void setOutput(String output) {
        this.output = output;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setRecords(List<PingSummary> records) {
        this.records = records;
    }

}
