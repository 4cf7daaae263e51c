/*
 * Holds the outcome of one push-URL lookup: the source URL, request id, ordered server list,
 * server parameters and timing, with statistics describing how the request went.
 */
package app.gslb2;

import java.util.List;

/**
 * 请求结果实体类
 */
public class GslbResponse {
    public String pushUrl;

    public String requestId;

    public ServerType serverType = ServerType.NULL;
    public CdnProvider cdnProvider = CdnProvider.unknown;
    public boolean isDirect = false;
    public boolean isCached = false;

    public GslbStatistics statistics;

    public long timeUsed;
    /**
     * Stays 0 unless the round trip was short enough for GslbManager to keep the server's time.
     */
    public long serverTime = 0;

    public List<GslbSorter.ServerNode> servers;

    public SdkParam sdkParam;

    public enum ServerType {
        NULL,
        WANGSU,
        DILIAN,
        NETEASE,
        SERVER_AUTO,
    }

    public enum CdnProvider {
        CNC,
        dnion,
        webrtc,
        netease,
        unknown,
    }
}
