/*
 * Describes one ping run as a host, a packet count and a timeout in milliseconds, and turns it
 * into a shell command line. The host can be changed, so the random-host indicators retarget the
 * same instance.
 */
package detect.indicator.ping;

public class PingCommand {

    private String host;
    private int count;
    private int timeoutMs;

    public PingCommand() {
        this(null, 1, 1000);
    }

    public PingCommand(String host, int count, int timeoutMs) {
        this.host = host;
        this.count = count;
        this.timeoutMs = timeoutMs;
    }

    public String getHost() {
        return host;
    }

    /**
     * With host "h" and the defaults, this builds "/system/bin/ping -c 1 -w 1 h".
     */
    public String buildCommand() {
        // The timeout is rounded up to whole seconds: 1500 ms gives (1500 + 999) / 1000 = 2, and 0
        // gives 0.
        return "/system/bin/ping -c " + count + " -w " + ((timeoutMs + 999) / 1000) + " " + host;
    }

    public void setHost(String host) {
        this.host = host;
    }
}
