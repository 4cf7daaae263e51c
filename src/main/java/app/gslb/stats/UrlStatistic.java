/*
 * Holds one server's url, priority, connect time and connect state for the gslb_info array.
 */
package app.gslb.stats;

import app.gslb.StreamEnums;

public class UrlStatistic {
    public String url;
    public StreamEnums.ConnectState cdnType;
    public int priority;
    public int time;

    public UrlStatistic() {
        this.cdnType = StreamEnums.ConnectState.unknown;
    }
}
