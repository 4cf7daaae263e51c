/*
 * Supplies the APM initializer's settings by overriding its hooks: the product key from AppKeys, a
 * per-host sampling table for eleven hosts, the current user's id from the session service, and a
 * diagnose switch. Every hook except getSamplingRateMap returns a stored value or a fresh lookup,
 * so the result follows the session and data-package state at the time of the call. One shared
 * instance is reached through getInstance.
 */
package com.netease.lookabroad.appcommon.apm;

import androidx.collection.ArrayMap;

import com.netease.cloudmusic.common.ServiceLocator2;
import com.netease.cloudmusic.core.ISession;
import com.netease.cloudmusic.network.apm.AbstractApmInitializer;
import com.netease.cloudmusic.network.datapackage.DataPackageManager;
import com.netease.cloudmusic.network.utils.CloudLogger;
import com.netease.lookabroad.appcommon.keys.AppKeys;
import com.netease.mam.agent.handler.DataHandler;

/**
 * APM接口上报相关配置类
 *
 */
public class ApmConfig extends AbstractApmInitializer {

    private static final String tag = AppKeys.getKey();

    private ApmConfig(){}

    /**
     * The JVM initializes this holder only on the first getInstance call, so the instance is
     * created lazily and exactly once without explicit locking.
     */
    private static class InstanceHolder{
        private static final ApmConfig instance = new ApmConfig();
    }

    public static ApmConfig getInstance(){
        return InstanceHolder.instance;
    }

    @Override
    protected String getProductKey() {
        return tag;
    }

    @Override
    protected ArrayMap<String, Integer> getSamplingRateMap() {
        // A new map is built on every call, so callers can't change a shared table; a capacity of
        // 16 holds all 11 entries without growing.
        ArrayMap<String, Integer> samplingRate = new ArrayMap<>(16);
        // 按域名分组设置采样率
        samplingRate.put("m7.media-cdn.example", 20);
        samplingRate.put("m8.media-cdn.example", 20);
        samplingRate.put("m9.media-cdn.example", 20);
        samplingRate.put("v2.media-cdn.example", 10);
        samplingRate.put("v3.media-cdn.example", 10);
        samplingRate.put("v4.media-cdn.example", 10);
        samplingRate.put("v5.media-cdn.example", 10);
        samplingRate.put("p1.media-cdn.example", 5);
        samplingRate.put("p2.media-cdn.example", 5);
        samplingRate.put("p3.media-cdn.example", 5);
        samplingRate.put("p4.media-cdn.example", 5);
        return samplingRate;
    }

    @Override
    protected DataHandler getDataHandler() {
        return null;
    }

    @Override
    protected String getUserId() {
        // The id is read from the session service on each call rather than cached, so a login or
        // logout is picked up the next time this is called.
        String id = ServiceLocator2.getService(ISession.class).getStrUserId();
        CloudLogger.logDebugTagged("NApmConfig", "getUserId：" + id);
        return id;
    }

    @Override
    protected boolean isDiagnoseEnabled() {
        // Diagnosis is on only while the free-flow data package is not in use; for example,
        // isFreeFlow() returning true gives false.
        return !DataPackageManager.isFreeFlow();
    }

}
