/*
 * Builds and starts the MamAgent monitoring agent from subclass hooks and sampling settings. Each
 * sampling getter first asks ApmSampleConfigProvider for the config stored in preferences. It uses
 * a stored value only when it is positive, and otherwise falls back to getDefaultConfig() or
 * DEFAULT_CONFIG. initWithThrottler builds the agent under a lock, reads every setting once, then
 * calls start. setUserId can later retag the running agent.
 */
package com.netease.cloudmusic.network.apm;

import android.app.Application;
import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.netease.cloudmusic.common.ServiceLocator;
import com.netease.cloudmusic.core.ISession;
import com.netease.cloudmusic.log.Logger2;
import com.netease.cloudmusic.network.NetworkFacade;
import com.netease.cloudmusic.network.throttle.NetworkThrottler;
import com.netease.cloudmusic.network.utils.CloudLogger;
import com.netease.cloudmusic.network.utils.NetworkPaths;
import com.netease.cloudmusic.utils.AppUtils;
import com.netease.cloudmusic.utils.VersionUtils;
import com.netease.mam.agent.MamAgent;
import com.netease.mam.agent.UserHttpClient;
import com.netease.mam.agent.handler.DataHandler;
import com.netease.mam.agent.httpdns.HttpDns;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public abstract class AbstractApmInitializer {
    /**
     * 100 for debuggable builds, 1 otherwise, and read here only by getWebSamplingRate.
     */
    private static final int defaultSampleRate = AppUtils.isDebuggable() ? 100 : 1;
    /**
     * The provider only stores this reference, so handing out this during field setup is fine;
     * every rate getter below reads preferences through it.
     */
    private ApmSampleConfigProvider configProvider = new ApmSampleConfigProvider(this);
    private final Lock lock = new ReentrantLock();
    /**
     * Assigned under the lock in initWithThrottler; setUserId goes through MamAgent.get() instead
     * of this field.
     */
    private volatile MamAgent mamAgent;

    /**
     * Guards against a subclass override of getDefaultConfig that returns null.
     */
    private ApmSampleConfig getConfigOrDefault() {
        ApmSampleConfig config = getDefaultConfig();
        return config == null ? ApmSampleConfigProvider.DEFAULT_CONFIG : config;
    }

    public final void setUserId(String userId) {
        // Does nothing until an agent exists, so calls made before init are dropped rather than
        // queued.
        if (MamAgent.get() != null) {
            MamAgent.get().withUserId(userId);
            CloudLogger.logDebugTagged("NApmConfig", ">>>>============ NewUserId:" + userId + "SessionId: " +
                    ServiceLocator.getService(ISession.class).getStrUserId() + "==========================");
        }
    }

    protected abstract String getProductKey();

    protected abstract ArrayMap<String, Integer> getSamplingRateMap();

    /**
     * A stored rate of 0 counts as unset, and 0 is also the int default when JSON omits the field.
     * Example: stored {"defaultCorrectSampleRate":20} gives 20, while {} gives the default of 100
     * in debug builds or 1 in release builds.
     */
    protected int getCorrectSampleRate() {
        ApmSampleConfig config = configProvider.getConfig();
        if (config != null && config.getDefaultCorrectSampleRate() > 0) {
            return config.getDefaultCorrectSampleRate();
        }
        return getConfigOrDefault().getDefaultCorrectSampleRate();
    }

    protected ApmSampleConfig getDefaultConfig() {
        return ApmSampleConfigProvider.DEFAULT_CONFIG;
    }

    protected int getWebSamplingRate() {
        return defaultSampleRate;
    }
    /**
     * Same stored-then-default rule as getCorrectSampleRate; with nothing stored, DEFAULT_CONFIG
     * yields 100.
     */
    protected int getErrorSampleRate() {
        ApmSampleConfig config = configProvider.getConfig();
        if (config != null && config.getDefaultErrorSampleRate() > 0) {
            return config.getDefaultErrorSampleRate();
        }
        return getConfigOrDefault().getDefaultErrorSampleRate();
    }

    /**
     * With nothing stored, DEFAULT_CONFIG yields 5.
     */
    protected int getErrorStackSampleRate() {
        ApmSampleConfig config = configProvider.getConfig();
        if (config != null && config.getErrorStackSampleRate() > 0) {
            return config.getErrorStackSampleRate();
        }
        return getConfigOrDefault().getErrorStackSampleRate();
    }

    protected abstract boolean isDiagnoseEnabled();

    /**
     * Names the preferences file the provider reads; if an override returns empty, the provider
     * returns null and every rate falls back to defaults.
     */
    protected String getAppIdentifier() {
        return NetworkPaths.CONFIG_PROVIDER_AUTHORITY;
    }

    /**
     * Passed to withUploadInterval; the defaults are 5 in debug builds and 180 otherwise.
     */
    protected int getUnHitProtectPeriod() {
        ApmSampleConfig config = configProvider.getConfig();
        if (config != null && config.getUnHitProtectPeriod() > 0) {
            return config.getUnHitProtectPeriod();
        }
        return getConfigOrDefault().getUnHitProtectPeriod();
    }

    protected abstract String getUserId();

    protected int getWebErrorSamplingRate() {
        return 100;
    }

    protected Map<String, Integer> getWebSamplingRateMap() {
        return Collections.emptyMap();
    }

    public boolean isOpenGetClientIpv6() {
        return false;
    }

    public void init(Application application) {
        initWithThrottler(application, null);
    }

    protected abstract DataHandler getDataHandler();

    /**
     * Reads settings once per call, so a later change to the stored config only takes effect if
     * this runs again.
     */
    public void initWithThrottler(Application application, NetworkThrottler throttler) {
        Logger2.e("NApmConfig", ">>>>====================== InitApmHttpDNS =======================>>>>>");
        // When a throttler is given and isAllowed("mam") reports true, nothing is initialized.
        if (throttler != null && throttler.isAllowed("mam")) {
            return;
        }
        try {
            // Serializes concurrent init calls so two builder chains never run and assign mamAgent
            // at once.
            lock.lock();
            String cookieName = "Cookie";
            String respCookieName = "Set-Cookie";
            // Cookie and Set-Cookie headers are handed to the agent as headers to filter, since
            // withHeader(true) turns header capture on.
            List<String> filterHeaders = new ArrayList<String>();
            filterHeaders.add(cookieName);
            filterHeaders.add(respCookieName);

            // Each getter is evaluated here in chain order, and each sampling getter re-reads and
            // re-parses preferences.
            this.mamAgent = MamAgent.setProductKey(getProductKey())
                    .withOkHttpVersion("4.4.0")
                    .withSamplingRate(getSamplingRateMap(),getCorrectSampleRate())
                    .withErrorSamplingRate(getErrorSampleRate())
                    .withWebSamplingRate(getWebSamplingRateMap(),getWebSamplingRate())
                    .withWebErrorSamplingRate(getWebErrorSamplingRate())
                    .withErrorStackSamplingRate(getErrorStackSampleRate())
                    .withOpenGetClientIpv6(isOpenGetClientIpv6())
                    .withHeader(true)
                    .withDataHandler(getDataHandler())
                    .withDebugMode(AppUtils.isDebuggable())
                    .withUploadInterval(getUnHitProtectPeriod())
                    .withShouldFilterHeaders(filterHeaders)
                    .withUserHttpClient(new UserHttpClient() {
                        @Override
                        public Object getHttpClient() {
                            // Fetched on each call, so the agent gets whatever client
                            // NetworkFacade holds at that moment.
                            return NetworkFacade.getInstance().getOkHttpClient();
                        }

                        @Override
                        public boolean isDiagnoseEnable() {
                            return isDiagnoseEnabled();
                        }
                    })
                    .withAppVersion(VersionUtils.getVersionName(application))
                    .withHttpDns(new HttpDns() {
                        @Override
                        public boolean isHttpDns(String domain, String url) {
                            // Per domain and URL, the decision whether HttpDns applies is left to
                            // NetworkFacade.checkDomain.
                            return NetworkFacade.getInstance().checkDomain(domain, url);
                        }
                    });
            String userId = getUserId();
            // An empty or null user id is skipped; setUserId can attach one later.
            if (!TextUtils.isEmpty(userId)) {
                mamAgent.withUserId(userId);
            }
            // Must come after all with* calls, since those configure the agent that start
            // launches.
            mamAgent.start(application);

            if (throttler != null) {
                throttler.addListener("mam", new NetworkThrottler.Listener() {

                });
            }
        } catch (Throwable t) {
            // Any Throwable, including Errors, is printed and swallowed, so init never fails the
            // caller; mamAgent may already be assigned even if start threw.
            t.printStackTrace();
        } finally {
            lock.unlock();
        }
    }
}
