/*
 * Groups a primary and a backup node with the pull URL they serve. The ready flag is stored as
 * given and is not derived from whether either node is set.
 */
package app.gslb;

/**
 * 用来存储调度信息.
 */
public class GslbSession {
    private boolean ready;

    private GslbNode primary;
    private GslbNode backup;
    private String pullUrl;

    public GslbNode getPrimary() {
        return primary;
    }

    public GslbNode getBackup() {
        return backup;
    }

    public String getPullUrl() {
        return pullUrl;
    }

    public boolean isReady() {
        return ready;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public void setPrimary(GslbNode primary) {
        this.primary = primary;
    }

    public void setBackup(GslbNode backup) {
        this.backup = backup;
    }

    public void setPullUrl(String pullUrl) {
        this.pullUrl = pullUrl;
    }
}
