/*
 * Holds one scheduling node: a lookup result together with a timestamp, a priority and an enabled
 * flag, set and read through plain accessors with no checks or derived values.
 */
package app.gslb;

/**
 * GSLB调度结点.
 */
public class GslbNode {
    private StreamEnums context;
    private long timestamp;
    private int priority;
    private boolean enabled;

    public long getTimestamp() {
        return timestamp;
    }

    public StreamEnums getContext() {
        return context;
    }

    public int getPriority() {
        return priority;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setContext(StreamEnums context) {
        this.context = context;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
