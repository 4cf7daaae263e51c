/*
 * Asks a stream-URL lookup service for the entries behind a push URL and keeps the result in two
 * forms: the raw StreamUrlInfo list, read by position through getUrlFromIndex and
 * getCdnTypeFromIndex, and NMCDNInfo copies returned by getNMCDNInfo. The constructor initialises
 * PushGslbManager. probeUrl clears the copies, and its callback fills both lists and hands the
 * count and each typed entry to MediaLiveClient. startProbeSpeed and stopProbe then drive the
 * native probe over those registered entries.
 */
package com.netease.cloudmusic.media.live;

import android.content.Context;
import android.util.Log;

import gslb.push.stream.query.StreamUrlInfo;
import gslb.push.stream.query.GslbCallbacks;
import gslb.push.stream.query.PushGslbConfig;
import gslb.push.stream.query.PushGslbManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CloudMcdnProbe {
    private static String TAG = "CloudMcdnProbe";

    private Object pushSession = null;
    private List<StreamUrlInfo> resultUrlCDNs = null;
    private CopyOnWriteArrayList<NMCDNInfo> resultNMCDN = new CopyOnWriteArrayList();

    private int mAVType;

    CloudMcdnProbe(Context context) {
        PushGslbConfig gslbConfig = new PushGslbConfig();
        gslbConfig.cacheExpireTime = 300000;

        gslbConfig.retryInterval = 1000;

        gslbConfig.timeout = 5000;

        PushGslbManager.init(context, gslbConfig);
    }

    /**
     * Counts positions while walking the list, so index 2 returns the third entry's cdnType, and a
     * negative or too-large index gives null. resultUrlCDNs stays null until a query callback has
     * run, so calling this earlier throws NullPointerException; getUrlFromIndex follows the same
     * rules.
     */
    public String getCdnTypeFromIndex(int index) {
        int i = 0;
        for (StreamUrlInfo info : resultUrlCDNs) {
            if (i == index) {
                return info.cdnType;
            }
            i++;
        }
        return null;
    }

    List<NMCDNInfo> getNMCDNInfo() {
        return resultNMCDN;
    }

    public String getUrlFromIndex(int index) {
        int i = 0;
        for (StreamUrlInfo info : resultUrlCDNs) {
            if (i == index) {
                return info.url;
            }
            i++;
        }
        return null;
    }

    public void probeUrl(String mUrl) {
        Log.i(TAG, "CDNInfo probeUrl");

        // Emptied before the query so the copies never mix entries from two queries; callers see
        // an empty list until the callback refills it.
        resultNMCDN.clear();
        PushGslbManager.queryStreamUrl(mUrl, new GslbCallbacks.StreamUrlCallback() {
            @Override
            public void onStreamUrl(List<StreamUrlInfo> urlInfos, Object session) {
                pushSession = session;
                resultUrlCDNs = urlInfos;
                Log.i(TAG, "CDNInfo queryPushGslbUrl");
                MediaLiveClient.setCDNCount(urlInfos.size());

                int i = 0;
                for (StreamUrlInfo info : urlInfos) {

                    NMCDNInfo nmcdnInfo = new NMCDNInfo();
                    nmcdnInfo.url = info.url;
                    nmcdnInfo.cdnType = info.cdnType;
                    nmcdnInfo.useTime = info.useTime;
                    nmcdnInfo.priority = info.priority;
                    nmcdnInfo.sn = info.sn;
                    resultNMCDN.add(nmcdnInfo);

                    // i counts every entry, typed or not, so native indices match list positions:
                    // for entries typed, untyped, typed, setCDNCount gets 3 and addProbeCDN gets
                    // indices 0 and 2.
                    if (info.cdnType != null) {
                        MediaLiveClient.addProbeCDN(i, info.url, info.cdnType);
                    }
                    i++;
                }
            }
        });
    }

    public void startProbeSpeed(int ntype, int nIndex, String mAppkey) {
        MediaLiveClient.startProbe(ntype, nIndex, mAppkey);
    }

    public void stopProbe() {
        MediaLiveClient.stopProbe();
    }
}
