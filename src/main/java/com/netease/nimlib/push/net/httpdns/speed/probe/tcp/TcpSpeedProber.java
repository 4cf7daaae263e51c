/*
 * Measures how long a TCP connect to an address on port 80 takes, giving up after a fixed timeout
 * that callers also use as their acceptance limit.
 */
package com.netease.nimlib.push.net.httpdns.speed.probe.tcp;

import com.netease.nimlib.push.net.httpdns.speed.probe.SpeedProber;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;

public class TcpSpeedProber extends SpeedProber {

    /**
     * 超时时间(ms)
     */
    private static final int TIMEOUT = 2000;

    /**
     * 构造方法
     */
    public TcpSpeedProber() {
    }

    /**
     * 通过socket探测接口的响应时间，用以衡量lb下发ip节点的速度
     */
    public int probe(String ip) {
        // Stays -1 when the connect fails or times out, which callers treat as no result.
        int responseTime = -1;
        Socket socket = null;
        try {
            long startTime = System.currentTimeMillis();
            socket = new Socket();
            SocketAddress address = new InetSocketAddress(ip, 80);
            // Connects to port 80 within the 2000 ms limit; the socket is only opened and closed,
            // and no data is sent.
            socket.connect(address, TIMEOUT);
            long endTime = System.currentTimeMillis();
            responseTime = (int) (endTime - startTime);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (socket != null) {
                try {
                    socket.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return responseTime;
    }

    /**
     * 超时阈值
     */
    public int getTimeoutMillis() {
        return TIMEOUT;
    }
}
