/*
 * Exposes a static facade over one shared DeviceCore held in a static field. Only getLocalID,
 * getWifi and the init overloads create that core, through DeviceCore.getInstance(context). Until
 * one of them has run, the other getters return "" and cleanSDKCache, start and stop do nothing.
 * Each init overload passes the current channel and the shared extraData map, so setChannel and
 * setExtraData must run before init for their values to reach the core. The singleton watchman
 * object carries no state of its own; every field is static.
 */
package com.netease.mobsec.deviceid;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class watchman
{
    /**
     * Unit codes for the last argument of the three-argument getNdInfo and getToken overloads.
     */
    private static final int UNIT_MILLISECONDS = 2;
    private static final int UNIT_SECONDS = 1;
    private static DeviceCore core;
    private static String channel;
    private static watchman instance;
    /**
     * Raw map shared by every init call. setExtraData adds to it, and a repeated key replaces the
     * earlier value.
     */
    private static Map extraData;
    
    static {
        watchman.instance = null;
        watchman.channel = "";
        watchman.extraData = new HashMap();
    }
    
    private watchman() {
    }
    
    public static String GetDeviceID() {
        if (getInstance() != null && watchman.core != null) {
            return watchman.core.getDeviceId();
        }
        return "";
    }
    
    public static void cleanSDKCache() {
        if (getInstance() != null && watchman.core != null) {
            watchman.core.clearCache();
        }
    }
    
    /**
     * Creates the instance lazily on first call. Because it is never reset, the null checks on its
     * result in the other methods always pass once the instance exists.
     */
    public static watchman getInstance() {
        if (watchman.instance == null) {
            watchman.instance = new watchman();
        }
        return watchman.instance;
    }
    
    /**
     * Can create the core from the given context. This lets a local ID be read before init.
     */
    public static String getLocalID(final Context context) {
        if (getInstance() != null) {
            if (watchman.core == null) {
                watchman.core = DeviceCore.getInstance(context);
            }
            if (watchman.core != null) {
                return watchman.core.getLocalId();
            }
        }
        return "";
    }
    
    public static String getNdInfo() {
        if (getInstance() != null && watchman.core != null) {
            // The constant 9876 is passed unchanged where the other overloads pass a computed
            // timeout.
            return watchman.core.getNdInfo(9876);
        }
        return "";
    }
    
    public static String getNdInfo(final int n) {
        if (getInstance() != null && watchman.core != null) {
            // Converts seconds to the value passed on by multiplying by 1000. For example, n=5
            // gives 5000. The product overflows int when n is above 2147483.
            return watchman.core.getNdInfo(n * 1000);
        }
        return "";
    }
    
    /**
     * Chooses the timeout from the unit code: 1 means seconds (n=5 gives 5000), 2 means the value
     * as given (n=5 gives 5), and any other code ignores n and uses 3000.
     */
    public static String getNdInfo(final int n, final int n2) {
        final watchman instance = getInstance();
        int timeout = 3000;
        if (1 == n2) {
            timeout = n * 1000;
        }
        else if (2 == n2) {
            timeout = n;
        }
        if (instance != null && watchman.core != null) {
            return watchman.core.getNdInfo(timeout);
        }
        return "";
    }
    
    public static String getToken(final String s) {
        if (getInstance() != null && watchman.core != null) {
            return watchman.core.getToken(s, 9876);
        }
        return "";
    }
    
    public static String getToken(final String s, final int n) {
        if (getInstance() != null && watchman.core != null) {
            return watchman.core.getToken(s, n * 1000);
        }
        return "";
    }
    
    /**
     * Uses the same unit rule as getNdInfo(int, int): unit 1 multiplies by 1000, unit 2 uses n
     * unchanged, and anything else falls back to 3000.
     */
    public static String getToken(final String s, final int n, final int n2) {
        final watchman instance = getInstance();
        int timeout = 3000;
        if (1 == n2) {
            timeout = n * 1000;
        }
        else if (2 == n2) {
            timeout = n;
        }
        if (instance != null && watchman.core != null) {
            return watchman.core.getToken(s, timeout);
        }
        return "";
    }
    
    /**
     * Like getLocalID, this can create the core from the context without init.
     */
    public static String getWifi(final Context context) {
        if (getInstance() != null) {
            if (watchman.core == null) {
                watchman.core = DeviceCore.getInstance(context);
            }
            if (watchman.core != null) {
                return watchman.core.getWifi();
            }
        }
        return "";
    }
    
    /**
     * The overloads differ only in the values forwarded to core.init. Where a caller omits them,
     * the boolean in the third position defaults to false, the AbstractNetClient to null, the next
     * boolean to true and the trailing string to null.
     */
    public static void init(final Context context, final String s) {
        if (getInstance() != null) {
            if (watchman.core == null) {
                watchman.core = DeviceCore.getInstance(context);
            }
            if (watchman.core != null) {
                // The channel is read at call time. Changing it afterwards does not re-run init.
                watchman.core.init(context, s, false, null, true, null, watchman.channel, watchman.extraData);
            }
        }
    }
    
    public static void init(final Context context, final String s, final AbstractNetClient abstractNetClient, final boolean b) {
        if (getInstance() != null) {
            if (watchman.core == null) {
                watchman.core = DeviceCore.getInstance(context);
            }
            if (watchman.core != null) {
                watchman.core.init(context, s, false, abstractNetClient, b, null, watchman.channel, watchman.extraData);
            }
        }
    }
    
    public static void init(final Context context, final String s, final AbstractNetClient abstractNetClient, final boolean b, final String s2) {
        if (getInstance() != null) {
            if (watchman.core == null) {
                watchman.core = DeviceCore.getInstance(context);
            }
            if (watchman.core != null) {
                watchman.core.init(context, s, false, abstractNetClient, b, s2, watchman.channel, watchman.extraData);
            }
        }
    }
    
    public static void init(final Context context, final String s, final String s2) {
        if (getInstance() != null) {
            if (watchman.core == null) {
                watchman.core = DeviceCore.getInstance(context);
            }
            if (watchman.core != null) {
                watchman.core.init(context, s, false, null, true, s2, watchman.channel, watchman.extraData);
            }
        }
    }
    
    public static void init(final Context context, final String s, final boolean b) {
        if (getInstance() != null) {
            if (watchman.core == null) {
                watchman.core = DeviceCore.getInstance(context);
            }
            if (watchman.core != null) {
                watchman.core.init(context, s, b, null, true, null, watchman.channel, watchman.extraData);
            }
        }
    }
    
    public static void init(final Context context, final String s, final boolean b, final String s2) {
        if (getInstance() != null) {
            if (watchman.core == null) {
                watchman.core = DeviceCore.getInstance(context);
            }
            if (watchman.core != null) {
                watchman.core.init(context, s, b, null, true, s2, watchman.channel, watchman.extraData);
            }
        }
    }
    
    /**
     * Has no effect on a core already initialised. The value is only forwarded by later init
     * calls.
     */
    public static void setChannel(final String channel) {
        watchman.channel = channel;
    }
    
    /**
     * Mutates the same map object that init passes to the core.
     */
    public static void setExtraData(final String s, final String s2) {
        watchman.extraData.put(s, s2);
    }
    
    /**
     * Does nothing if neither init, getLocalID nor getWifi has created the core yet.
     */
    public static void start() {
        if (getInstance() != null && watchman.core != null) {
            watchman.core.start();
        }
    }
    
    public static void stop() {
        if (getInstance() != null && watchman.core != null) {
            watchman.core.stop();
        }
    }
}
