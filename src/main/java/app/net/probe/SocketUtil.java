/*
 * Times how long a TCP connection to a given host and port takes to open, as a latency probe.
 */
package app.net.probe;

import static app.net.probe.ProbeConstants.logger;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

public final class SocketUtil {

    /**
     * Returns the elapsed milliseconds, or -1 when the connect fails or times out. The clock
     * starts before InetSocketAddress is built, so a host name's DNS lookup counts in the result.
     * timeout bounds the connect, and 0 waits without limit under Socket's rules.
     */
    public static int measureTcpLatency(String host, int port, int timeout) {
        if (logger.isEnabled()) {
            logger.info("[SocketUtil]speedTest, host: " + host + ", timeout: " + timeout);
        }

        long start = 0;
        int res = -1;
        Socket socket = null;

        try {
            start = System.currentTimeMillis();
            socket = new Socket();
            socket.setSoTimeout(timeout);
            socket.connect(new InetSocketAddress(host, port), timeout);
            res = (int) (System.currentTimeMillis() - start);

        } catch (IOException e) {
            logger.warn("[SocketUtil]speedTest connect error: " + e.getMessage());
        } finally {
            if (socket != null) {
                try {
                    socket.close();
                } catch (IOException e) {
                    logger.warn("[SocketUtil]speedTest socket close error: " + e.getMessage());
                }
            }
        }

        return res;
    }

}
