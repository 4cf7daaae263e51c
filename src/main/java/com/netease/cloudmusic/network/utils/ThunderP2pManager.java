/*
 * Lazily created singleton that decides whether a media host should be routed through XYVodSDK.
 * Construction runs initP2pSdk, registers for network-state changes and reads three AB-test groups
 * that switch audio, video and download routing. isP2pHost needs a non-blank host, a ready SDK and
 * no disabling P2P config, then matches the host against the pattern for each enabled kind. Each
 * network change rechecks readiness and, when the SDK is ready, calls XYVodSDK.b().
 */
package com.netease.cloudmusic.network.utils;

import android.annotation.SuppressLint;
import android.net.NetworkInfo;
import android.util.Log;

import com.netease.cloudmusic.abtest2.IABTestManager;
import com.netease.cloudmusic.appground.IAppGlobalEventManager;
import com.netease.cloudmusic.common.ServiceLocator2;
import com.netease.cloudmusic.core.callback.NetworkStateListener;
import com.netease.cloudmusic.core.statistic.IStatistic;
import com.netease.cloudmusic.network.NetworkFacade;
import com.netease.cloudmusic.utils.AppUtils;
import com.netease.cloudmusic.utils.StringUtils2;
import com.onething.xyvod.XYVodSDK;

public class ThunderP2pManager implements NetworkStateListener {
    /**
     * Debuggable builds add one extra alternative; the pattern is built once when the class loads.
     */
    private static final String p2pHostPattern = "^(v|sv)(\\d+)c?.music.126.net$|^vodkgeyttp(\\d+)c?.vod.126.net$" + (AppUtils.isDebuggable() ? "|vodxdu6pkih.vod.126.net$" : "");
    private boolean audioP2pEnabled;
    private boolean downloadP2pEnabled;
    /**
     * Set true only by a successful initP2pSdk; once true, later checks skip the XYVodSDK.a()
     * call.
     */
    private boolean initialized;
    private boolean videoP2pEnabled;
    private static volatile ThunderP2pManager instance = null;

    @SuppressLint({"TryCatchExceptionError"})
    private ThunderP2pManager() {
        try {
            // Any Throwable from SDK setup is caught and printed, so construction goes on to
            // register the receiver and read the AB-test groups.
            initP2pSdk();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        ServiceLocator2.getService(IAppGlobalEventManager.class).registerNetworkStateReceiver(this);
        // The three AB-test flags are read once here and stay fixed for the life of the instance.
        this.audioP2pEnabled = ServiceLocator2.getService(IABTestManager.class).checkBelongGroupT("thunderP2PAudio");
        this.videoP2pEnabled = ServiceLocator2.getService(IABTestManager.class).checkBelongGroupT("thunderP2PVideo");
        this.downloadP2pEnabled = ServiceLocator2.getService(IABTestManager.class).checkBelongGroupT("thunderP2PDownload");
        Log.d("ThunderP2PCdnManager", String.format("@isAudioP2PEnable = %s, @isVideoP2PEnable = %s, @isDownloadP2PEnable = %s", Boolean.valueOf(this.audioP2pEnabled), Boolean.valueOf(this.videoP2pEnabled), Boolean.valueOf(this.downloadP2pEnabled)));
    }

    public static ThunderP2pManager getInstance() {
        // Double-checked locking; the volatile field makes the fully built instance visible to
        // other threads.
        if (instance == null) {
            synchronized (ThunderP2pManager.class) {
                if (instance == null) {
                    instance = new ThunderP2pManager();
                }
            }
        }
        return instance;
    }

    private boolean initP2pSdk() {
        // A disabling config overrides an earlier success by resetting initialized, so the SDK
        // check runs again once the config allows P2P.
        if (NetworkFacade.getInstance() != null && NetworkFacade.getInstance().getConfig().getP2pConfig().isDisabled()) {
            this.initialized = false;
            return false;
        }
        if (!this.initialized) {
            boolean ready = true;
            // A return of -1 leaves the SDK not ready; each later call then repeats the check and
            // logs another P2PInitFail event.
            if (XYVodSDK.a() == -1) {
                ready = false;
            }
            this.initialized = ready;
            if (ready) {
                XYVodSDK.setLogEnable(AppUtils.isDebuggable() ? 1 : 0);
            } else {
                ServiceLocator2.getService(IStatistic.class).logDevBI("P2PInitFail", "brand", "thunder");
            }
        }
        return this.initialized;
    }

    @Override
    public void onNetworkStateChanged(int lastNetworkState, int networkState, NetworkInfo networkInfo) {
        if (initP2pSdk()) {
            XYVodSDK.b();
        }
    }

    public boolean isP2pHost(String host) {
        if (!StringUtils2.isBlank(host) && initP2pSdk()) {
            if (NetworkFacade.getInstance() != null && NetworkFacade.getInstance().getConfig().getP2pConfig().isDisabled()) {
                return false;
            }
            // Example: with only the video group on, v3c.music.126.net matches p2pHostPattern,
            // while m3.music.126.net matches nothing enabled and gives false.
            if ((this.audioP2pEnabled && host.matches("^m(\\d+)c?.music.126.net$")) || ((this.videoP2pEnabled && host.matches(p2pHostPattern)) || (this.downloadP2pEnabled && host.matches("^d(\\d+)c?(\\.)music(\\.)126(\\.)net$")))) {
                return true;
            }
            return false;
        }
        return false;
    }
}
