/*
 * Result of one GSLB request: the app's pull URL, the server's raw pullUrls and parsed settings,
 * and the ranked cdnList. It also holds the two enums that buildCdnList uses to tag each
 * candidate's kind and level.
 */
package app.gslb;

import java.util.List;

import org.json.JSONArray;

public class StreamEnums {


    public String pullUrl;

    public JSONArray pullUrls;

    public LiveConfig sdkParas;

    public List<ServerChooser.CandidateServer> cdnList;

    public String requestId;
    public long time;
    public boolean succeeded;

    public GslbStatistics statistics;

    public static enum ConnectState {
        CNC,
        dnion,
        txcloud,
        baidu,
        jinshan,
        alicloud,
        huawei,
        baishan,
        yfcloud,
        webrtc,
        netease,
        unknown,
    }

    public enum CdnType {
        NULL,
        WANGSU,
        DILIAN,
        YFCLOUD,
        SERVER_AUTO,
    }
}
