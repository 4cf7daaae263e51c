// Stand-in for the diagnosis SDK's settings.
package com.netease.mam.agent.netdiagno;

public class NetDiagnoseConfig {
    private boolean debug;
    private int queueSize = 10;

    public boolean isDebug() {
        return debug;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public int getQueueSize() {
        return queueSize;
    }

    public void setQueueSize(int queueSize) {
        this.queueSize = queueSize;
    }
}
