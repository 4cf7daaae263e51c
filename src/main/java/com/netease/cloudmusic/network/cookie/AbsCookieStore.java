/*
 * Keeps the app's HTTP cookies for OkHttp in a ConcurrentHashMap that is mirrored into a
 * SharedPreferences file, where each cookie is a JSON string stored under a "name_domain_path"
 * key. Construction loads the file into memory, then writes device-describing cookies for the main
 * cookie domain and for each sub domain the subclass supplies. Reads first compare the prefs
 * file's last-modified time and reload the whole map when it has changed, so writes made outside
 * this instance are picked up. Saving a cookie whose expiry has already passed deletes the stored
 * cookie with the same key, and expireCookie uses this to clear a name across several configured
 * domains.
 */
package com.netease.cloudmusic.network.cookie;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.cloudmusic.common.AppConfig;
import com.netease.cloudmusic.common.AppContext;
import com.netease.cloudmusic.log.Logger2;
import com.netease.cloudmusic.network.NetworkFacade;
import com.netease.cloudmusic.network.domain.DomainConfig;
import com.netease.cloudmusic.network.utils.CloudLogger;
import com.netease.cloudmusic.utils.AppChannel;
import com.netease.cloudmusic.utils.AppUtils;
import com.netease.cloudmusic.utils.DeviceUtils2;
import com.netease.cloudmusic.utils.NeteaseMusicUtils;
import com.netease.cloudmusic.utils.ResolutionUtils;
import com.netease.cloudmusic.utils.NetworkUtils;
import com.netease.cloudmusic.utils.StringUtils2;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public abstract class AbsCookieStore implements CookieStore {

    private static final String TAG = "AbsCookieStore";

    /**
     * In-memory copy of the stored cookies, keyed by getCookieToken. Each reload from the prefs
     * file replaces the whole map rather than clearing it.
     */
    protected ConcurrentHashMap<String, Cookie> mCookies;

    private static final String DEFAULT_OS = "android";

    protected static final String APP_HOST = "apphost";
    protected static final String APP_KEY = "appkey";
    private final SharedPreferences mCookiesPref;
    /**
     * The file behind mCookiesPref, found by reflection. It stays null when that lookup fails,
     * which turns off the reload check in hasFileChangedUnexpectedly.
     */
    private File mPreferenceFile;
    /**
     * Starts at 0, so if the file exists, the first read after construction sees a different
     * timestamp and reloads once.
     */
    private long mPreferenceLastModifyTime;

    /**
     * JSON field names shared by encodeCookie and decodeCookie. Only these six attributes are
     * persisted, so other flags such as httpOnly are not written to the file.
     */
    private static final String COOKIE_NAME = "name";
    private static final String COOKIE_VALUE = "value";
    private static final String COOKIE_EXPIRE = "expire";
    private static final String COOKIE_DOMAIN = "domain";
    private static final String COOKIE_PATH = "path";
    private static final String COOKIE_SECURE = "secure";

    /**
     * Calls the subclass's abstract methods (getCookieFileName, getCookieDomain, appKey,
     * initCustomCookie) while the superclass constructor runs. Overrides therefore must not depend
     * on subclass instance fields, because those are not yet assigned at that point.
     */
    protected AbsCookieStore() {

        String cookieFileName = getCookieFileName();
        mCookiesPref = DeviceUtils2.getPreferences(cookieFileName);
        try {
            // Locate the backing prefs file so external modifications can be detected
            Method method = Context.class.getMethod("getSharedPrefsFile", String.class);
            method.setAccessible(true);
            mPreferenceFile = (File) method.invoke(AppContext.getContext(), cookieFileName);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        // Order matters here: stored cookies are loaded first, then the device cookies overwrite
        // any entries with the same keys, so the device values reflect the current build and
        // device.
        initMemoryCookieAndSyncLoadFromFile();
        initDevicesCookie();
    }

    public abstract String getCookieDomain();
    public abstract String getCookieFileName();
    protected abstract String appKey();

    /**
     * Defaults to null, which getDomains treats like an empty list, so device cookies then go only
     * to getCookieDomain.
     */
    protected List<String> getCookieSubDomainList() {
        return null;
    }

    protected String os() {
        return DEFAULT_OS;
    }

    protected String appHost() {
        return null;
    }

    protected abstract List<Cookie> initCustomCookie(String domain);

    /**
     * Returns "unknown" for null or blank input. Otherwise it drops every char whose code point is
     * 32 or below (spaces and control chars) and URL-encodes the rest as UTF-8, so "Pixel 7 Pro"
     * becomes "Pixel7Pro". If UTF-8 is unsupported, the filtered string is returned unencoded.
     */
    private static String validateAndEncode(String src) {
        if (src == null || src.trim().length() == 0) {
            return "unknown";
        }
        StringBuffer dst = new StringBuffer();
        for (int i = 0; i < src.length(); i++) {
            if (src.codePointAt(i) < 0 || src.codePointAt(i) > 32) {
                dst.append(src.charAt(i));
            }
        }
        try {
            return URLEncoder.encode(dst.toString(), "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return dst.toString();
    }

    /**
     * Key for both the map and the prefs. Cookies that differ only in value or expiry share a key
     * and replace each other, while the same name on two domains or paths is kept twice, e.g.
     * "MUSIC_U_example.com_/".
     */
    private String getCookieToken(Cookie cookie) {
        return cookie.name() + "_" + cookie.domain() + "_" + cookie.path();
    }

    /**
     * Rebuilds the map from every prefs entry and skips entries that decode to null. Nothing
     * checks expiry here; expired entries are dropped later, when loadCookie or saveCookies meets
     * them.
     */
    private synchronized void initMemoryCookieAndSyncLoadFromFile() {
        Map<String, ?> prefsMap = mCookiesPref.getAll();
        mCookies = new ConcurrentHashMap<>();
        Set<? extends Map.Entry<String, ?>> set = prefsMap.entrySet();
        for (Map.Entry<String, ?> entry : set) {
            Cookie cookie = decodeCookie(entry.getValue().toString());
            if (cookie == null) continue;
            String cookieToken = getCookieToken(cookie);
            mCookies.put(cookieToken, cookie);
        }
    }

    private String getAllMusicUWithDomain() {
        List<Cookie> cookies = getAllCookies();
        StringBuilder musicU = new StringBuilder();
        for (Cookie musicCookie : cookies) {
            if ("MUSIC_U".equals(musicCookie.name())) {
                musicU.append(musicCookie.value())
                        .append("@")
                        .append(musicCookie.domain())
                        .append("##");
            }
        }

        return musicU.toString();
    }


    /** A cookie's domain is a host: a configured domain with a port (a local server) drops it. */
    private static String hostOf(String domain) {
        // Cuts off the part after a single colon, so "localhost:8080" gives "localhost". Input
        // with more than one colon ("::1", "a:b:c"), a colon at index 0, or null comes back
        // unchanged.
        int colon = domain != null ? domain.lastIndexOf(':') : -1;
        return colon > 0 && domain.indexOf(':') == colon ? domain.substring(0, colon) : domain;
    }

    /**
     * An expiry equal to the current millisecond still counts as live. Cookies built without
     * expiresAt carry OkHttp's far-future default and never count as expired here.
     */
    private boolean isCookieExpired(Cookie cookie) {
        return cookie.expiresAt() < System.currentTimeMillis();
    }

    /**
     * Copies each response cookie onto the configured sub domain's host, keeping name, value,
     * expiry, path and the host-only, secure and httpOnly flags, then saves the copies so the sub
     * domain is sent the same cookies. An expired response cookie likewise removes its sub-domain
     * copy.
     */
    private void save2LookSubDomain(List<Cookie> cookies) {
        List<Cookie> cookies1 = new ArrayList<>();
        DomainConfig config = NetworkFacade.getInstance().getDomainConfig();
        for (Cookie cookie : cookies) {
            Cookie.Builder builder = new Cookie.Builder().name(cookie.name()).value(cookie.value()).expiresAt(cookie.expiresAt()).path(cookie.path());
            if (cookie.hostOnly()) {
                builder.hostOnlyDomain(hostOf(config.getSubDomain()));
            } else {
                builder.domain(hostOf(config.getSubDomain()));
            }
            if (cookie.secure()) {
                builder.secure();
            }
            if (cookie.httpOnly()) {
                builder.httpOnly();
            }
            cookies1.add(builder.build());
        }

        saveCookies(cookies1);
    }

    /** Drops every cookie and writes the device cookies again (after a domain switch). */
    public synchronized void clearAndInitCookie() {
        removeAllCookie();
        initDevicesCookie();
    }

    /**
     * Clears memory and the whole prefs file with a synchronous commit. Unlike clearAndInitCookie,
     * it does not write the device cookies again.
     */
    public synchronized void removeAllCookie() {
        mCookies.clear();
        mCookiesPref.edit().clear().commit();
    }

    /**
     * Finds the cookie by its token alone, so any cookie with the same name, domain and path
     * matches. Returns false and leaves prefs untouched when memory holds no such key.
     */
    public synchronized boolean removeCookie(Cookie cookie) {
        String cookieToken = getCookieToken(cookie);
        if (mCookies.containsKey(cookieToken)) {
            mCookies.remove(cookieToken);
            mCookiesPref.edit().remove(cookieToken).commit();
            return true;
        } else {
            return false;
        }
    }


    /**
     * Matches on the name alone, across every domain and path. Expired cookies also count, because
     * getAllCookies returns them too. A null name throws NullPointerException.
     */
    public boolean cookieExists(String name) {
        Objects.requireNonNull(name);
        List<Cookie> allCookie = getAllCookies();
        for (Cookie cookie : allCookie) {
            if (name.equals(cookie.name())) {
                return true;
            }
        }

        return false;
    }

    /**
     * Builds a persistent domain cookie on the cookie domain's host with path "/". OkHttp's
     * builder clamps Long.MAX_VALUE to its latest date, so the cookie does not expire.
     */
    public Cookie buildCookie(String name, String value) {
        return new Cookie.Builder().domain(hostOf(getCookieDomain())).name(name).value(value).path("/").expiresAt(Long.MAX_VALUE).build();
    }

    /**
     * Stores MUSIC_A with the current time in millis as its value; getLoginCookie falls back to
     * this cookie when no MUSIC_U exists.
     */
    public void buildMockAnonimousNameCookie() {
        saveCookie(buildCookie("MUSIC_A", String.valueOf(System.currentTimeMillis())));
    }

    public void expireCookie(String name) {
        // Cookies dated in the past are dropped by saveCookies
        DomainConfig cookieDomain = NetworkFacade.getInstance().getDomainConfig();
        // With no domain config, nothing is expired.
        if (cookieDomain == null) return;
        boolean debuggable = AppUtils.isDebuggable();
        // Release builds whose API host is "music.163.com" (case-insensitive) clear the name on
        // the main, web, backup, legacy and sub domains. Other builds and hosts clear it on the
        // default and main domains and the API host, and add the web, backup and sub domains
        // according to the null checks below.
        if (!debuggable && cookieDomain.getApiHost().equalsIgnoreCase("music.163.com")) {
            // Each entry has an empty value, path "/" and an expiry in the past, so saveCookies
            // removes the stored cookie with the same name, domain host and "/" path. Cookies of
            // that name on other paths are kept.
            Cookie mainDomainCookie = new Cookie.Builder().domain(hostOf(cookieDomain.getMainDomain())).name(name).path("/").value("").expiresAt(System.currentTimeMillis() - 19850925L).build();
            Cookie webDomainCookie = new Cookie.Builder().domain(hostOf(cookieDomain.getWebDomain())).name(name).path("/").value("").expiresAt(System.currentTimeMillis() - 19850925L).build();
            Cookie backupDomainCookie = new Cookie.Builder().domain(hostOf(cookieDomain.getBackupDomain())).name(name).path("/").value("").expiresAt(System.currentTimeMillis() - 19850925L).build();
            Cookie legacyDomainCookie = new Cookie.Builder().domain(hostOf(cookieDomain.getLegacyDomain())).name(name).path("/").value("").expiresAt(System.currentTimeMillis() - 19850925L).build();
            Cookie sub = new Cookie.Builder().domain(hostOf(cookieDomain.getSubDomain())).name(name).path("/").value("").expiresAt(System.currentTimeMillis() - 19850925L).build();
            List<Cookie> expiredCookies = new ArrayList<>();
            expiredCookies.add(mainDomainCookie);
            expiredCookies.add(webDomainCookie);
            expiredCookies.add(backupDomainCookie);
            expiredCookies.add(legacyDomainCookie);
            expiredCookies.add(sub);
            saveCookies(expiredCookies);
        } else {
            List<Cookie> expiredCookies = new ArrayList<>();

            String domain1 = cookieDomain.getDefaultDomain();
            Cookie musicU0 = new Cookie.Builder().domain(hostOf(domain1)).name(name).path("/").value("").expiresAt(System.currentTimeMillis() - 19850925L).build();
            String domain2 = cookieDomain.getMainDomain();
            Cookie musicU = new Cookie.Builder().domain(hostOf(domain2)).name(name).path("/").value("").expiresAt(System.currentTimeMillis() - 19850925L).build();
            String domain3 = cookieDomain.getApiHost();
            Cookie appMusicU = new Cookie.Builder().domain(hostOf(domain3)).name(name).path("/").value("").expiresAt(System.currentTimeMillis() - 19850925L).build();

            String domain4 = cookieDomain.getWebDomain();
            if (domain4 != null) {
                Cookie webCookie = new Cookie.Builder().domain(hostOf(domain4)).name(name).path("/").value("").expiresAt(System.currentTimeMillis() - 19850925L).build();
                expiredCookies.add(webCookie);
            }
            if (domain4 != null) {
                String domain5 = cookieDomain.getBackupDomain();
                Cookie backupCookie = new Cookie.Builder().domain(hostOf(domain5)).name(name).path("/").value("").expiresAt(System.currentTimeMillis() - 19850925L).build();
                expiredCookies.add(backupCookie);
            }

            String domain6 = cookieDomain.getSubDomain();
            if (domain6 != null) {
                Cookie musicSubCookie = new Cookie.Builder().domain(hostOf(domain6)).name(name).path("/").value("").expiresAt(System.currentTimeMillis() - 19850925L).build();
                expiredCookies.add(musicSubCookie);
            }

            expiredCookies.add(musicU0);
            expiredCookies.add(musicU);
            expiredCookies.add(appMusicU);
            saveCookies(expiredCookies);
        }
    }

    /**
     * Returns an unmodifiable snapshot copy, taken after the reload check. Expired cookies are
     * included, since nothing filters them here.
     */
    public synchronized List<Cookie> getAllCookies() {
        hasFileChangedUnexpectedly();
        return Collections.unmodifiableList(new ArrayList<>(mCookies.values()));
    }

    /**
     * Lists the main cookie domain first, then each sub domain, with ports stripped by hostOf. For
     * example, "a.com" plus ["b.com:8080"] gives ["a.com", "b.com"].
     */
    public ArrayList<String> getDomains() {
        ArrayList<String> domains = new ArrayList<>();
        domains.add(hostOf(getCookieDomain()));
        if (getCookieSubDomainList() != null && !getCookieSubDomainList().isEmpty()) {
            for (String domain : getCookieSubDomainList()) {
                domains.add(hostOf(domain));
            }
        }

        return domains;
    }

    /**
     * Returns the first MUSIC_U value found; without one, the MUSIC_A value seen last in map
     * order; null when neither exists. ConcurrentHashMap order is unspecified, so with several
     * MUSIC_A cookies the chosen one is not fixed.
     */
    public String getLoginCookie() {
        String musicU = null;
        List<Cookie> cookies = getAllCookies();
        for (Cookie cookie : cookies) {
            if ("MUSIC_U".equals(cookie.name())) {
                musicU = cookie.value();
                break;
            } else if ("MUSIC_A".equals(cookie.name())) {
                musicU = cookie.value();
            }
        }
        return musicU;
    }


    /**
     * Reloads the whole map from prefs when the file's modified time differs from the last one
     * seen, recording the new time first. The synchronized readers getAllCookies and loadCookie
     * call it before reading.
     */
    protected void hasFileChangedUnexpectedly() {
        if (mPreferenceFile != null && mPreferenceLastModifyTime != mPreferenceFile.lastModified()) {
            mPreferenceLastModifyTime = mPreferenceFile.lastModified();
            CloudLogger.logDebugTagged(TAG, "hasFileChangedUnexpectedly");
            initMemoryCookieAndSyncLoadFromFile();
        }
    }

    /**
     * For each domain from getDomains, it appends device cookies (build, device id, app version,
     * OS, model, resolution, channel, version code), the subclass's custom cookies and the app key
     * cookie, then saves the list.
     */
    protected synchronized void initDevicesCookie() {
        List<Cookie> devicesCookies = new ArrayList<>(13);
        for (String domain : getDomains()) {
            // When AppConfig.FORTEST is blank, the cookie gets a past expiry, so saveCookies
            // deletes any stored "fortest" instead of storing an empty one.
            Cookie.Builder builder = new Cookie.Builder().domain(domain).name("fortest").value(TextUtils.isEmpty(AppConfig.FORTEST) ? "" : AppConfig.FORTEST);
            if (StringUtils2.isBlank(AppConfig.FORTEST)) {
                builder.expiresAt(new Date(System.currentTimeMillis() - 19850925L).getTime());
            }
            devicesCookies.add(builder.build());
            devicesCookies.add(new Cookie.Builder().domain(domain).name("buildver").value(AppConfig.buildVersion).build());
            devicesCookies.add(new Cookie.Builder().domain(domain).name("deviceId").value(NetworkUtils.getDeviceId2()).build());
            devicesCookies.add(new Cookie.Builder().domain(domain).name("appver").value(NeteaseMusicUtils.getAppVersion(AppContext.getContext())).build());
            devicesCookies.add(new Cookie.Builder().domain(domain).name("os").value(os()).build());
            // OS version and model go through validateAndEncode, so their values carry no spaces
            // or control characters and are URL-encoded.
            devicesCookies.add(new Cookie.Builder().domain(domain).name("osver").value(validateAndEncode(NeteaseMusicUtils.getOsVersion())).build());
            devicesCookies.add(new Cookie.Builder().domain(domain).name("mobilename").value(validateAndEncode(NeteaseMusicUtils.getMobileName())).build());
            devicesCookies.add(new Cookie.Builder().domain(domain).name("resolution").value(ResolutionUtils.getScreenSize()).build());
            devicesCookies.add(new Cookie.Builder().domain(domain).name("channel").value(AppChannel.channel).build());
            devicesCookies.add(new Cookie.Builder().domain(domain).name("versioncode").value(String.valueOf(NeteaseMusicUtils.getVersionCode(AppContext.getContext()))).build());
            // Custom cookies from the subclass for this domain; null means there are none.
            List<Cookie> cookies = initCustomCookie(domain);
            if(cookies != null){
                devicesCookies.addAll(cookies);
            }

            String appKey = appKey();
            // An empty or null app key adds no "appkey" cookie.
            if(!TextUtils.isEmpty(appKey)){
                devicesCookies.add(new Cookie.Builder().domain(domain).name(AbsCookieStore.APP_KEY).value(appKey).build());
            }

            if (AppUtils.isDebuggable()) {
                for (Cookie cookie : devicesCookies) {
                    log("devicesCookies:\n" + cookie);
                }
            }

            saveCookies(devicesCookies);
        }
    }

    protected void log(String msg) {
        Logger2.debug(TAG, msg);
    }

    @Override
    public List<Cookie> loadForRequest(HttpUrl httpUrl) {
        return loadCookie(httpUrl);
    }

    /**
     * Removes expired cookies from memory and prefs as the scan meets them; ConcurrentHashMap's
     * iterator tolerates this removal. The rest are filtered by OkHttp's Cookie.matches, which
     * checks domain, path and the secure flag against the URL.
     */
    public synchronized List<Cookie> loadCookie(HttpUrl httpUrl) {
        hasFileChangedUnexpectedly();
        List<Cookie> cookies = new ArrayList<>();
        for (Map.Entry<String, Cookie> cookieEntry : mCookies.entrySet()) {
            Cookie cookie = cookieEntry.getValue();
            if (isCookieExpired(cookie)) {
                removeCookie(cookie);
                continue;
            }
            if (cookie.matches(httpUrl)) {
                cookies.add(cookie);
            }
        }
        return Collections.unmodifiableList(cookies);
    }

    @Override
    public void saveFromResponse(HttpUrl httpUrl, List<Cookie> cookies) {
        for (int i = 0; i < cookies.size(); i++) {
            Logger2.info("LiveRoom", "url: " + httpUrl + " cookie:" + cookies.get(i).name());
        }
        // Stores the cookies as received, then saves a copy of each on the sub domain's host
        // through save2LookSubDomain.
        saveCookies(cookies);
        save2LookSubDomain(cookies);
    }

    public synchronized void saveCookie(Cookie cookie) {
        List<Cookie> cookies = new ArrayList<>(1);
        cookies.add(cookie);
        saveCookies(cookies);
    }

    /**
     * Expired cookies are deleted through removeCookie, which commits its own edit. Live ones go
     * into memory at once and into prefs through one editor, committed synchronously at the end. A
     * later cookie in the list with the same token overwrites an earlier one.
     */
    public synchronized void saveCookies(List<Cookie> cookies) {
        SharedPreferences.Editor editor = mCookiesPref.edit();

        for (Cookie cookie : cookies) {
            if (isCookieExpired(cookie)) {
                removeCookie(cookie);
                CloudLogger.logDebugTagged(TAG, "remove cookie:" + cookie.name());
            } else {
                CloudLogger.logDebugTagged(TAG, "add cookie:" + cookie.name());
                String cookieToken = getCookieToken(cookie);
                mCookies.put(cookieToken, cookie);
                editor.putString(cookieToken, encodeCookie(cookie));
            }
        }
        editor.commit();
    }

    /**
     * Reverses encodeCookie. The domain is restored with Builder.domain, so a cookie that was
     * host-only when stored comes back as a domain cookie.
     */
    private Cookie decodeCookie(String cookieString) {
        JSONObject jsonObject = JSON.parseObject(cookieString);
        Cookie.Builder builder = new Cookie.Builder().name(jsonObject.getString(COOKIE_NAME)).value(jsonObject.getString(COOKIE_VALUE)).expiresAt(jsonObject.getLong(COOKIE_EXPIRE)).domain(jsonObject.getString(COOKIE_DOMAIN)).path(jsonObject.getString(COOKIE_PATH));
        boolean secure = jsonObject.getBoolean(COOKIE_SECURE);
        if (secure) {
            builder.secure();
        }
        return builder.build();
    }

    /**
     * Writes the six fields as a JSON string, which becomes the prefs value under the cookie's
     * token.
     */
    private String encodeCookie(Cookie cookie) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put(COOKIE_NAME, cookie.name());
        jsonObject.put(COOKIE_VALUE, cookie.value());
        jsonObject.put(COOKIE_EXPIRE, cookie.expiresAt());
        jsonObject.put(COOKIE_DOMAIN, cookie.domain());
        jsonObject.put(COOKIE_PATH, cookie.path());
        jsonObject.put(COOKIE_SECURE, cookie.secure());
        return jsonObject.toString();
    }
}
