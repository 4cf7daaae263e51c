/*
 * Holds the app's web and API base URLs as mutable static strings, all derived from one host
 * chosen by refreshDomains. The static initializer runs refreshDomains once when the class loads,
 * so every field is filled before first use. Calling refreshDomains again recomputes every field
 * from scratch, for example after DomainConfig saves a new host in a debuggable build. Release
 * builds always use AppConfig.musicHost, while debuggable builds use the saved host.
 */
package com.netease.cloudmusic.utils;

import com.netease.cloudmusic.common.AppConfig;
import com.netease.cloudmusic.log.Logger2;
import com.netease.cloudmusic.common.AppContext;

@Deprecated
public class ImageHosts {
    public static String httpBase;
    public static String REFERER;
    public static String httpsBase;
    public static String apiBase;
    public static String httpsApiBase;
    public static String storeApiBase;
    public static String feedbackUrl;
    public static String guidelineUrl;
    public static String serviceHelpUrl;
    public static String vehicleFmUrl;
    public static String tasteUrl;
    public static String xiaomiHelpUrl;
    public static String gainUrl;
    public static String securityUrl;
    public static String mylevelUrl;
    public static String productUrl;
    public static String vboxGradeUrl;
    public static String ringtoneUrl;
    public static String locationHelpUrl;
    public static String rewardIncomeUrl;
    public static String rewardPayUrl;
    public static String rewardTotalUrl;
    public static String primeBuyUrl;
    public static String musicianUrl;
    public static String praiseUrl;
    public static String lotteryDetailUrl;
    public static String smartDeviceUrl;
    public static String posterUrl;
    public static String wholeHelpUrl;
    public static String protectUrl;
    public static String accountPortalUrl;
    public static String classicalUrl;
    public static String backgroundUrl;


    /**
     * Host currently in use; only refreshDomains sets it, and every host-relative field below is
     * built from it.
     */
    public static String domain;
    public static final String defaultDomain = AppConfig.musicHost;
    public static final String fallbackDomain = AppConfig.qaHost;

    static {
        // Runs at class load, so readers of the static fields never see them unset.
        refreshDomains();
    }

    public ImageHosts() {
        super();
    }

    public static void refreshDomains() {
        // Non-debuggable builds ignore any saved host, so switching hosts only takes effect in
        // debuggable builds.
        if (!AppUtils.isDebuggable()) {
            ImageHosts.domain = defaultDomain;
        }
        else {
            ImageHosts.domain = DomainConfig.getSavedDomain();
        }

        Logger2.logDebug("change_domain", "initDomainChange for DOMAIN: " + ImageHosts.domain + ", in precess:" + AppContext.getContext().getCurrentProcessName());
        httpBase = "http://" + ImageHosts.domain;
        httpsBase = "https://" + ImageHosts.domain;
        REFERER = httpBase;
        ImageHosts.apiBase = ImageHosts.httpBase + "/api/";
        ImageHosts.httpsApiBase = ImageHosts.httpsBase + "/api/";
        ImageHosts.storeApiBase = ImageHosts.httpsBase + "/store/api/";
        if (ImageHosts.domain.equals(defaultDomain)) {
            ImageHosts.feedbackUrl = "https://platform." + ImageHosts.domain + "/platform/feedback";
        }
        else {
            ImageHosts.feedbackUrl = ImageHosts.httpBase + "/platform/feedback";
        }
        ImageHosts.guidelineUrl = ImageHosts.httpBase + "/guideline";
        ImageHosts.serviceHelpUrl = ImageHosts.httpBase + "/html/m/service.html";
        ImageHosts.vehicleFmUrl = ImageHosts.httpBase + "/m/vehiclefm";
        ImageHosts.tasteUrl = ImageHosts.httpBase + "/taste";
        ImageHosts.xiaomiHelpUrl = ImageHosts.httpBase + "/static/help/xiaomi.html";
        ImageHosts.gainUrl = ImageHosts.httpBase + "/store/m/gain/index";
        ImageHosts.securityUrl = ImageHosts.httpBase + "/store/m/security";
        ImageHosts.mylevelUrl = ImageHosts.httpBase + "/store/m/gain/mylevel";
        ImageHosts.productUrl = ImageHosts.httpBase + "/store/m/product/index";
        ImageHosts.vboxGradeUrl = ImageHosts.httpBase + "/st/sanyin-rn/vbox-rn-grade.html";
        ImageHosts.ringtoneUrl = ImageHosts.httpBase + "/m/ringtone/portal?musicid=";
        ImageHosts.locationHelpUrl = ImageHosts.httpBase + "/static/help/location.html";
        ImageHosts.primeBuyUrl = ImageHosts.httpBase + "/prime/m/purchasesong";
        ImageHosts.rewardIncomeUrl = ImageHosts.httpBase + "/store/m/reward/income?rgb=";
        ImageHosts.rewardPayUrl = ImageHosts.httpBase + "/store/m/reward/pay?targetid=";
        ImageHosts.rewardTotalUrl = ImageHosts.httpBase + "/store/m/reward/total?";
        ImageHosts.musicianUrl = ImageHosts.httpBase + "/st/musician/m/?nm_style=sbt";
        ImageHosts.praiseUrl = ImageHosts.httpBase + "/independ/djpraise?id=";
        ImageHosts.lotteryDetailUrl = ImageHosts.httpBase + "/st/m#/lottery/detail?id=";
        // These two are fixed absolute URLs and do not follow the chosen host.
        ImageHosts.smartDeviceUrl = "https://pages.portal-site.example/smart-device/?sourcepage=smartdevice";
        ImageHosts.wholeHelpUrl = "https://help.live-site.example/st/livestaticdeal/wholehelp.html";
        // In a debuggable build whose saved host is not the default, the poster page comes from
        // the staging address; otherwise it comes from the fixed https page.
        if (AppUtils.isDebuggable() && !DomainConfig.getSavedDomain().equals(defaultDomain)) {
            ImageHosts.posterUrl = "http://staging-site.example/mlog/poster.html?full_screen=true";
        }
        else {
            ImageHosts.posterUrl = "https://pages.portal-site.example/mlog/poster.html?full_screen=true";
        }
        ImageHosts.protectUrl = (ImageHosts.defaultDomain.equals(ImageHosts.domain)?("http://platform." + ImageHosts.domain):ImageHosts.httpBase) + "/platform/protect";
        // The last three use the https base, unlike most page URLs above, which use httpBase.
        ImageHosts.accountPortalUrl = ImageHosts.httpsBase + "/show/m/portal?source=account";
        ImageHosts.classicalUrl = ImageHosts.httpsBase + "/st/classical/?nm_style=sbt&bounces=false&needminibar=true";
        ImageHosts.backgroundUrl = ImageHosts.httpsBase + "/st/background";
    }
}
