/*
 * Names a TCP endpoint. The no-argument constructor leaves host null and port 80, and only the
 * host can be changed afterwards.
 */
package detect.indicator.socket;

public class SocketTarget {

    private String host;
    private int port;

    public SocketTarget() {
        this(null, 80);
    }

    public SocketTarget(String host, int port) {
        this.host = host;
        this.port = port;
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }

    public void setHost(String host) {
        this.host = host;
    }
}
