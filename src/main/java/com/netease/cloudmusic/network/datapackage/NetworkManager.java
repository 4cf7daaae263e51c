/*
 * Decides whether request hosts should be replaced. The decision combines a network config switch,
 * the current network state, the operator data-package state from DataPackageManager, an A/B group
 * and a per-package status map. The map starts with -1 for keys 2, 3 and 4, is overlaid with a
 * JSON copy kept in preferences, and is later merged with maps broadcast by other processes. The
 * single instance is created on the first getInstance call through the holder class.
 */
package com.netease.cloudmusic.network.datapackage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.TypeReference;
import com.netease.cloudmusic.abtest2.IABTestManager;
import com.netease.cloudmusic.appground.IAppGlobalEventManager;
import com.netease.cloudmusic.common.AppContext;
import com.netease.cloudmusic.common.ServiceLocator2;
import com.netease.cloudmusic.network.NetworkFacade;
import com.netease.cloudmusic.network.utils.NetworkPaths;
import com.netease.cloudmusic.utils.PreferenceUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class NetworkManager {

    /**
     * A concurrent map, because receiver updates and shouldReplaceHost reads may run on different
     * threads.
     */
    private Map<Integer, Integer> statusMap = new ConcurrentHashMap<>();

    private static class SingletonHolder {
        private static NetworkManager instance = new NetworkManager();
    }

    public static NetworkManager getInstance() {
        return NetworkManager.SingletonHolder.instance;
    }

    private NetworkManager() {
        statusMap.put(2, -1);
        statusMap.put(4, -1);
        statusMap.put(3, -1);
        // Stored values override the -1 defaults; keys absent from the stored JSON keep -1.
        statusMap.putAll(loadStatusMap());
        try {
            AppContext.getApplication().registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Broadcasts sent by this same process are skipped; a sender that omits the
                    // process extra is compared as 100.
                    if (intent.getIntExtra("process", 100) != AppContext.getApplication().getProcess()) {
                        @SuppressWarnings("unchecked")
                        HashMap<Integer, Integer> newStatusMap = (HashMap<Integer, Integer>) intent.getSerializableExtra("extraReplaceHostStatusMap");
                        if (newStatusMap != null) {
                            statusMap.putAll(newStatusMap);
                        }
                    }
                }
            }, new IntentFilter("com.netease.cloudmusic.action.UPDATE_DATA_PACKAGE_REPLACE_HOST_STATUS"), "com.netease.cloudmusic.permission.DATA_PACKAGE", null);
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    static boolean isReplaceHostOnlyFreeFlow() {
        IABTestManager abTestService = ServiceLocator2.getService(IABTestManager.class);
        return abTestService != null && abTestService.checkBelongGroupT("replaceHostOnlyFreeFlow", false);
    }

    private static boolean isNetworkAvailable() {
        return ServiceLocator2.getService(IAppGlobalEventManager.class).getNetworkState() == 1;
    }

    /**
     * True only for an active package with spType 1 or 0; requests in that case keep their
     * original host.
     */
    private static boolean isFreeFlowOperator() {
        int type = DataPackageManager.getSpTypeOrDefault();
        return type == 1 || type == 0;
    }

    /**
     * Returns an empty map when nothing is stored or the JSON does not parse, so the constructor's
     * defaults stand.
     */
    private Map<Integer, Integer> loadStatusMap() {
        Map<Integer, Integer> map = new HashMap<>();
        SharedPreferences sp = PreferenceUtils.getSharedPreferences(NetworkPaths.CONFIG_PROVIDER_AUTHORITY, true);
        String json = sp.getString("replaceHostStatusMap", null);
        if (!TextUtils.isEmpty(json)) {
            try {
                Map<Integer, Integer> status = JSON.parseObject(json, new TypeReference<HashMap<Integer, Integer>>() {
                });
                if (status != null) {
                    map.putAll(status);
                }
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
        return map;
    }

    /**
     * 是否需要替换请求的 host
     */
    public boolean shouldReplaceHost() {
        // Each check returns false early, so replacement needs the switch on, network state 1 and
        // an operator that is not free-flow.
        if (NetworkFacade.getInstance().getConfig().isReplaceHostEnabled()) {
            if (!isNetworkAvailable()) {
                return false;
            }
            if (isFreeFlowOperator()) {
                return false;
            }
            // In this A/B group, replacement happens unless all three package statuses equal 0.
            // For example, {2:0, 3:0, 4:-1} gives true and {2:0, 3:0, 4:0} gives false.
            if (isReplaceHostOnlyFreeFlow()) {
                return !POSITIVE_VALUE.equals(this.statusMap.get(NetworkManager.PROXY_UNICOM_PACKAGE))
                        || !POSITIVE_VALUE.equals(this.statusMap.get(NetworkManager.PROXY_TELECOM_PACKAGE))
                        || !POSITIVE_VALUE.equals(this.statusMap.get(NetworkManager.PROXY_CMCC_PACKAGE));
            }
            return true;
        }
        return false;
    }


    private final static int PROXY_UNICOM_PACKAGE = 2;
    private final static int PROXY_CMCC_PACKAGE = 4;
    private final static int PROXY_TELECOM_PACKAGE = 3;

    /**
     * The status value the three checks compare against; it is boxed so that equals can be used on
     * map values, and a missing key (null) counts as not equal.
     */
    private static final Integer POSITIVE_VALUE = 0;

}
