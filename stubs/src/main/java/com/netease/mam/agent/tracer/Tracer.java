// Stand-in for the performance agent's Tracer: the http wrappers report each step of a request on
// the calling thread; the finished transaction goes to the DataCollector.
package com.netease.mam.agent.tracer;

import com.netease.mam.agent.MamAgent;
import com.netease.mam.agent.collector.DataCollector;

public final class Tracer {
    private Tracer() {
    }

    private static TransactionState.Builder state() {
        return ThreadLocalVar.state();
    }

    /** Starts recording a request on this thread; false when it is already being recorded or the agent is off. */
    public static boolean fetchStart(int hashCode, String httpLibrary) {
        TransactionState.Builder current = state();
        if (current != null && hashCode != 0 && current.getHashCode() == hashCode) {
            return false;
        }
        if (MamAgent.get() == null || !MamAgent.get().isStart()) {
            return false;
        }
        TransactionState.Builder builder = new TransactionState.Builder();
        builder.hashCode(hashCode);
        builder.setHttpLibrary(httpLibrary);
        builder.pilingFetchStartTime();
        ThreadLocalVar.setState(builder);
        return true;
    }

    public static void url(String url) {
        if (state() != null) {
            state().url(url);
        }
    }

    public static void proxy(boolean httpProxy) {
        if (state() != null) {
            state().httpProxy(httpProxy);
        }
    }

    public static void ip(String host) {
        if (state() != null) {
            state().ip(host);
        }
    }

    public static void tcpIp(String ip) {
        if (state() != null) {
            state().serverIP(ip);
        }
    }

    public static void tcpServerIp(String ip) {
        tcpIp(ip);
    }

    public static boolean hasTcpServerIp() {
        return state() != null && state().getServerIP() != null;
    }

    public static void httpDns(boolean httpDns) {
        if (state() != null) {
            state().httpDns(httpDns);
        }
    }

    public static void dnsTime(long dnsMillis) {
        if (state() != null) {
            state().appendLogMsg("dns " + dnsMillis + "ms");
        }
    }

    public static void connected(boolean connected) {
        if (state() != null) {
            state().setConnected(connected);
        }
    }

    public static void protocolVersion(String version) {
        if (state() != null) {
            state().protocolVersion(version);
        }
    }

    public static void requestHeader(String name, String value) {
        if (state() != null) {
            state().requestHeader(name, value);
        }
    }

    public static void responseHeader(String name, String value) {
        if (state() != null) {
            state().responseHeader(name, value);
        }
    }

    public static void bytesSend(long bytes) {
        if (state() != null) {
            state().sendBytes(bytes);
        }
    }

    public static void bytesReceived(long bytes) {
        if (state() != null) {
            state().receivedBytes(bytes);
        }
    }

    public static void requestEnd() {
        if (state() != null) {
            state().pilingRequestBodyEndTime();
        }
    }

    public static void responseEnd() {
        if (state() != null) {
            state().pilingResponseHeaderEndTime();
        }
    }

    public static void status(int statusCode) {
        if (state() != null) {
            state().statusCode(statusCode);
        }
    }

    /** A redirect hop ended: it is kept and the next hop is recorded under the same request. */
    public static void redirectReadEnd() {
        TransactionState.Builder builder = state();
        if (builder != null) {
            builder.pilingResponseReadEndTime();
            ThreadLocalVar.redirectStates().add(builder.build());
        }
    }

    /** The response was read: the transaction is complete. */
    public static void readEnd() {
        TransactionState.Builder builder = state();
        if (builder != null) {
            builder.pilingResponseReadEndTime();
            finish(builder);
        }
    }

    public static void exception(Exception e) {
        TransactionState.Builder builder = state();
        if (builder != null) {
            builder.exception(e, null);
            finish(builder);
        }
    }

    private static void finish(TransactionState.Builder builder) {
        ThreadLocalVar.setState(null);
        addState(builder.build());
    }

    public static void addState(TransactionState state) {
        if (DataCollector.getInstance() != null) {
            DataCollector.getInstance().addTransactionState(state);
        }
    }
}
