/*
 * Base for GET requests: it fills in a missing scheme, installs CDN interceptors and carries
 * per-request cache and retry settings. When the global network config lists interceptors, those
 * are added as they are. Otherwise a CDN https or plain CDN interceptor is added, followed by a
 * redirect interceptor. That choice is made from the aosCDNHttps A/B group, read once per class
 * load. resolveCacheKey marks the cache key as used before asking the KeySupplier for it.
 */
package com.netease.cloudmusic.network.request;

import android.net.Uri;
import android.text.TextUtils;

import com.netease.cloudmusic.abtest2.IABTestManager;
import com.netease.cloudmusic.common.ServiceLocator2;
import com.netease.cloudmusic.network.HttpsConfig;
import com.netease.cloudmusic.network.NetworkFacade;
import com.netease.cloudmusic.network.interceptor.CdnHttpsInterceptor;
import com.netease.cloudmusic.network.interceptor.CdnInterceptor;
import com.netease.cloudmusic.network.interceptor.CdnRedirectInterceptor;
import com.netease.cloudmusic.network.utils.CloudLogger;
import com.netease.cloudmusic.network.utils.HostUtils;
import com.netease.cloudmusic.utils.AppUtils;

import java.util.Set;

import okhttp3.Interceptor;

public abstract class GetRequest<R extends GetRequest> extends GetRequest2<R> {

    /**
     * Set to true as a side effect of resolveCacheKey, even when no KeySupplier gives a key.
     */
    private boolean useCacheKey = false;
    private boolean ignoreCache = false;
    /**
     * 重试次数，默认不重试
     */
    private int retryCount2 = 0;
    private boolean secure = false;
    private boolean p2pDisabled = false;
    /**
     * Static, so the A/B group is read once, when the class is first loaded, and later membership
     * changes are not seen.
     */
    private static final boolean cdnHttps;
    /**
     * Source of the key for resolveCacheKey; when null, the key is null.
     */
    private KeySupplier keyProvider;

    static {
        cdnHttps = ServiceLocator2.get(IABTestManager.class).checkBelongGroupT("aosCDNHttps");
        CloudLogger.logDebugTagged("CDN_HTTPS", cdnHttps + "");
    }

    /**
     * shouldUseHttps always returns false, so redirects are never followed by default.
     */
    public GetRequest(String url) {
        super(url);
        this.method = "GET";
        addInterceptors();
        setFollowRedirects(shouldUseHttps());
    }

    public boolean isP2pDisabled() {
        return p2pDisabled;
    }

    @Override
    public boolean isSecure() {
        return super.isSecure() || (AppUtils.isDebuggable() && HttpsConfig.isCdnHttpsEnabled());
    }

    public final boolean shouldUseHttps() {
        return false;
    }

    protected void addInterceptors() {
        Set<Interceptor> interceptors = NetworkFacade.getInstance().getConfig().getInterceptors();
        if (interceptors == null || interceptors.isEmpty()) {
            if (cdnHttps) {
                addInterceptor(new CdnHttpsInterceptor());
            } else {
                addInterceptor(new CdnInterceptor());
            }
            addInterceptor(new CdnRedirectInterceptor());
        } else {
            for (Interceptor interceptor : interceptors) {
                addInterceptor(interceptor);
            }
        }
    }

    public interface KeySupplier {
        String getKey();
    }

    @Override
    public Uri setUrl(String url) {
        Uri uri = super.setUrl(url);
        if (TextUtils.isEmpty(uri.getScheme())) {
            boolean https = isSecure() || cdnHttps;
            uri = super.setUrl((https ? "https" : "http") + ":" + "//" + url);
        }
        return uri;
    }

    public int getRetryCount() {
        return retryCount2;
    }

    public boolean isValidHost() {
        // Passes null to HostUtils.isCdnHost when no uri has been set.
        return HostUtils.isCdnHost(uri != null ? uri.getHost() : null);
    }

    public boolean isIgnoreCache() {
        return ignoreCache;
    }

    public boolean isUseCacheKey() {
        return useCacheKey;
    }

    public abstract boolean isEncrypted();

    public boolean isSecure2() {
        return secure;
    }

    /**
     * Final entry point that still reaches any override of isValidHost.
     */
    public final boolean isHostValid() {
        return isValidHost();
    }

    public String resolveCacheKey() {
        setUseCacheKey(true);
        return keyProvider != null ? keyProvider.getKey() : null;
    }

    public R setRetryCount(int retryCount2) {
        this.retryCount2 = retryCount2;
        return (R) this;
    }

    /** Marks the request as sent over https (or not) after a CDN upgrade or downgrade. */
    public R setSecure2(boolean secure) {
        this.secure = secure;
        return (R) this;
    }

    public void setUseCacheKey(boolean useCacheKey) {
        this.useCacheKey = useCacheKey;
    }

    public void setIgnoreCache(boolean ignoreCache) {
        this.ignoreCache = ignoreCache;
    }
}
