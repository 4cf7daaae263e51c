/*
 * Bridges to an optional HTTP DNS library found by reflection, so the agent runs whether or not
 * that library is on the classpath. The static initializer looks up the library class, its entity
 * class and each method in separate groups, and leaves any that are missing as null. Each library
 * query first checks its Method, then gets the library singleton through getInstance, then invokes
 * the method, mapping failures to null, 0 or an empty result. getHost and isIp stand alone and
 * need no library.
 */
package com.netease.mam.agent.util;

import android.net.Uri;
import android.text.TextUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * SDK DNS 过程中相关消息的本地收集处理中心
 */

public class DnsUtils {

    /**
     * Library singleton, fetched on the first query and reused. It stays null when the library is
     * absent or its getInstance fails, and then each later query tries the fetch again.
     */
    private static Object httpdnsObject = null;

    private static Class dnsEntityClass = null;
    private static Class httpdnsClass = null;

    private static Method serverListMethod = null;
    private static Method getEntityFromCacheMethod = null;

    private static Method instanceMethod = null;
    private static Method getIpsMethod = null;
    private static Method getDnsServerIpMethod = null;
    private static Method getHostByIpMethod = null;
    private static Method getClientIpMethod = null;
    private static Method getClientLineMethod = null;
    private static Method getVendorByHostAndIPMethod = null;
    private static Method getDispatchTypeMethod = null;
    private static Method getCnameByHostAndIPMethod = null;

    public static String getClientIp() {
        if (getClientIpMethod == null) {
            return null;
        }
        if (httpdnsObject == null) {
            getInstance();
            if (httpdnsObject == null) {
                return null;
            }
        }
        try {
            return (String) getClientIpMethod.invoke(httpdnsObject);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The result is unboxed to int. 0 stands for a missing method, a missing singleton and a
     * failed call alike, so callers can't tell a real 0 from a failure.
     */
    public static int getClientLine() {
        if (getClientLineMethod == null) {
            return 0;
        }
        if (httpdnsObject == null) {
            getInstance();
            if (httpdnsObject == null) {
                return 0;
            }
        }
        try {
            return (int) getClientLineMethod.invoke(httpdnsObject);
        } catch (Exception e) {
            return 0;
        }
    }


    public static String getCnameByHostAndIP(String host, String ip) {
        if (getCnameByHostAndIPMethod == null || host == null || ip == null) {
            return null;
        }

        if (httpdnsObject == null) {
            getInstance();
            if (httpdnsObject == null) {
                return null;
            }
        }

        try {
            return (String) getCnameByHostAndIPMethod.invoke(httpdnsObject, host, ip);
        } catch (Exception e) {
            return null;
        }
    }

    public static int getDispatchType(String host, String ip) {
        if (getDispatchTypeMethod == null || host == null || ip == null) {
            return 0;
        }

        if (httpdnsObject == null) {
            getInstance();
            if (httpdnsObject == null) {
                return 0;
            }
        }
        try {
            return (int) getDispatchTypeMethod.invoke(httpdnsObject, host, ip);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Copies the library's cached entity into this class's own DnsEntity. Returns null when the
     * cache holds nothing for the host. If either getter throws after that point, including when
     * getIpsMethod was not found, it returns a DnsEntity with both fields null, because the
     * setters run only after both getters succeed.
     */
    public static DnsEntity getDnsEntity(String host) {
        if (getEntityFromCacheMethod == null || host == null) {
            return null;
        }

        if (httpdnsObject == null) {
            getInstance();
            if (httpdnsObject == null) {
                return null;
            }
        }

        DnsEntity dnsInfo = new DnsEntity();
        try {
            Object dnsEntity = getEntityFromCacheMethod.invoke(httpdnsObject, host);
            if (dnsEntity == null)
                return null;

            List<String> ips = (List<String>) getIpsMethod.invoke(dnsEntity);
            String server = (String) getDnsServerIpMethod.invoke(dnsEntity);

            dnsInfo.setIpList(ips);
            dnsInfo.setDnsServerIp(server);
        } catch (Throwable e) {
        }

        return dnsInfo;
    }


    private static final String REGEX_IPV4 = "^(25[0-5]|2[0-4][0-9]|1[0-9][0-9]|[0-9]{1,2})(\\.(25[0-5]|2[0-4][0-9]|1[0-9][0-9]|[0-9]{1,2})){3}$";
    /**
     * 从 url 中获取 host
     */
    public static String getHost(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        } else {
            try {
                return Uri.parse(url).getHost();
            } catch (Exception e) {
                return null;
            }
        }
    }

    /**
     * 通过httpdns的接口：获取 IP-域名 直接的映射，即IP对应的域名
     * @param ip IP地址
     * @return 返回IP对应的域名
     */
    public static List<String> getHostByIp(String ip) {
        if (getHostByIpMethod == null || ip == null) {
            return null;
        }
        if (httpdnsObject == null) {
            getInstance();
            if (httpdnsObject == null) {
                return null;
            }
        }
        // Starts as an empty list, so an invocation that throws returns an empty list rather than
        // null; a null returned by the library itself is still passed on.
        List<String> list = new ArrayList<>();
        try{
            list = (List<String>) getHostByIpMethod.invoke(httpdnsObject, ip);
        }catch (Exception e){
        }
        return list;
    }

    /**
     * 通过httpdns的接口获取httpdns服务器的ip列表
     * @return 返回服务器列表连接
     */
    public static List<String> getHttpDnsServerList() {
        if (serverListMethod == null) {
            return null;
        }
        if (httpdnsObject == null) {
            getInstance();
            if (httpdnsObject == null) {
                return null;
            }
        }
        List<String> list = new ArrayList<>();
        try{
            // Invoked with a null receiver, so getServerIps is called as a static method; the
            // singleton fetched above is not passed to it.
            list = (List<String>) serverListMethod.invoke(null);
        }catch (Exception e){
        }
        return list;
    }

    /**
     * 通过httpdns的接口获取IP对应的域名服务商
     * @return 返回服务商的名字
     */
    public static String getVendorByHosAndIP(String host, String ip) {
        if (getVendorByHostAndIPMethod == null || host == null || ip == null) {
            return null;
        }

        if (httpdnsObject == null) {
            getInstance();
            if (httpdnsObject == null) {
                return null;
            }
        }
        try {
            return (String) getVendorByHostAndIPMethod.invoke(httpdnsObject, host, ip);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 判断一个字符串是否IP地址
     */
    public static boolean isIp(String ip) {
        if (!TextUtils.isEmpty(ip) && ip.length() >= 7 && ip.length() <= 15) {
            return ip.matches(REGEX_IPV4);
        }
        return false;
    }

    /**
     * 通过反射加载 httpdns 的类和方法，用于后续的使用
     * 如果sdk没有集成httpdns，这里会获取空
     */
    static {
        // If the library class is missing, httpdnsClass stays null and each getMethod call below
        // throws NullPointerException, which its catch swallows.
        try {
            httpdnsClass = Class.forName("com.netease.hearttouch.hthttpdns.HTHttpDNS");
            dnsEntityClass = Class.forName("com.netease.hearttouch.hthttpdns.model.DNSEntity");
        } catch (Exception e) {
            // ignore
        }

        // 如果sdk对于httpdns的版本过低，那么这里接口找不到，为null。之后在使用的时候增加 null 断言判断是否为null即可
        try {
            // Within one group, the first missing method stops the rest of that group: a missing
            // getServerIps also leaves the host, entity and entity-getter methods null. The groups
            // are separate so that the later methods are found or missed independently.
            instanceMethod = httpdnsClass.getMethod("getInstance");
            serverListMethod = httpdnsClass.getMethod("getServerIps");
            getHostByIpMethod = httpdnsClass.getMethod("getHostsByIp", String.class);
            getEntityFromCacheMethod = httpdnsClass.getMethod("getEntityFromCache", String.class);
            getIpsMethod = dnsEntityClass.getMethod("getIps");
            getDnsServerIpMethod = dnsEntityClass.getMethod("getDnsServerIp");
        } catch (Exception e) {
            // ignore
        }

        try {
            getClientIpMethod = httpdnsClass.getMethod("getClientIP");
            getClientLineMethod = httpdnsClass.getMethod("getClientLine");
        } catch (Exception e) {
            // ignore
        }

        try {
            getDispatchTypeMethod = httpdnsClass.getMethod("getDispatchType", String.class, String.class);
            getVendorByHostAndIPMethod = httpdnsClass.getMethod("getVendorByHostAndIP", new Class[]{String.class, String.class});
            getCnameByHostAndIPMethod = httpdnsClass.getMethod("getCnameByHostAndIP", new Class[]{String.class, String.class});
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * Synchronized, so concurrent first queries invoke the library's getInstance one at a time. If
     * instanceMethod is null, the NullPointerException is swallowed and httpdnsObject stays null.
     */
    private static synchronized void getInstance() {
        if (httpdnsClass != null) {
            try {
                httpdnsObject = instanceMethod.invoke(null);
            } catch (Exception e) {
                // ignore
            }
        }
    }

    /**
     * 内部类，httpdns中DNS 的内部 IP 实体类，由于麻烦反射，这里重新定义一次
     */
    public static class DnsEntity {
        // IP 集合表
        private List<String> ipList = null;
        // httpdns 服务的IP
        private String dnsServerIp = null;

        public List<String> getIpList() {
            return ipList;
        }

        public String getDnsServerIp() {
            return dnsServerIp;
        }

        /**
         * The setters are package-private, so only code in this package fills the entity; the
         * getters return the values as set, possibly null.
         */
        void setDnsServerIp(String dnsServerIp) {
            this.dnsServerIp = dnsServerIp;
        }

        void setIpList(List<String> ipList) {
            this.ipList = ipList;
        }

    }
}
