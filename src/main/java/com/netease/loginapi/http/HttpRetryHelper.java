/*
 * Decides, for each failed HTTP request, whether to retry and whether to point the request at
 * another host first. Each error class maps to a RetryConfig in the static RETRY_CONFIGS table.
 * canRetry counts attempts per error type in mRetryTimes, rewrites the request URL once the switch
 * count is reached, and throws RetryToLimitException internally to end retrying. The instance
 * keeps state across calls for one request (raw host, counts, reasons, result), which toString()
 * later reports; clone() gives a fresh helper with the same hosts and no counts.
 */
package com.netease.loginapi.http;

import android.text.TextUtils;

import com.netease.loginapi.expose.Reserved;
import com.netease.loginapi.util.Commons;
import com.netease.urs.android.http.HttpRequest;

import java.io.IOException;
import java.net.ConnectException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.HashMap;

import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLProtocolException;

/**
 * HTTP请求失败时的重试与域名切换策略
 */
public class HttpRetryHelper implements Reserved, Cloneable {
    /**
     * 默认失败策略配置
     */
    public static final HashMap<String,RetryConfig> RETRY_CONFIGS = new HashMap<String, RetryConfig>();
    /**
     * Attempts already granted per error-type key; a missing key is treated as zero by
     * getRetryTimes.
     */
    public HashMap<String, Integer> mRetryTimes;

    public String mSecondaryHost;
    public String mRawHost;

    public static final String SSL_ERROR = "SSL";
    public static final String SO_TIMEOUT = "TIMEOUT";

    public static final String UNKNOWN_HOST_EXCEPTION = "UNKNOWN_HOST_EXCEPTION";

    public static final String OTHER = "OTHER";

    public static final String IO_EXCEPTION = "IO_EXCEPTION";

    public static final String UNKNOWNHOST = "UNKNOWNHOST";

    public boolean mRetryResult = true;

    public String mSwitchReason;
    public String mLastRetryReason;
    public int mTotalRetryTimes;
    public String[] mReplaceableHosts;

    public HttpRetryHelper(String secondaryHost, String[] replaceableHosts) {
        // The table is static, so each construction rewrites the same shared entries. SSL errors
        // allow 3+3=6 retries with a host switch at the fourth; the other types allow one retry
        // that switches host right away.
        RETRY_CONFIGS.put(SSL_ERROR, new RetryConfig(3, 3, SSL_ERROR));
        RETRY_CONFIGS.put(SO_TIMEOUT, new RetryConfig(0, 1, SO_TIMEOUT));
        RETRY_CONFIGS.put(UNKNOWN_HOST_EXCEPTION, new RetryConfig(0, 1, IO_EXCEPTION));
        RETRY_CONFIGS.put(IO_EXCEPTION, new RetryConfig(0, 1, IO_EXCEPTION));

        this.mRetryTimes = new HashMap<String, Integer>();
        mSecondaryHost = secondaryHost;
        mReplaceableHosts = replaceableHosts;
    }


    /**
     * 重试配置
     */
    public static class RetryConfig implements Reserved{
        /**域名切换重试次数*/
        public int invokeSwitchTimes;
        /**BGP域名重试次数*/
        public int bgpRetryTimes;
        /**最大重试次数*/
        public int maxTimes;
        public String description;

        public RetryConfig(int invokeSwitchTimes, int bgpRetryTimes, String description){
            this.invokeSwitchTimes = invokeSwitchTimes;
            this.bgpRetryTimes = bgpRetryTimes;
            this.maxTimes = this.invokeSwitchTimes + this.bgpRetryTimes;
            this.description = description == null ? "" : description;
        }

        public String getDescription(Exception exception){
            return exception == null ? description : description + "[" + exception.getClass().getSimpleName() + "]";
        }
    }

    /**
     * 判断是否可以重试
     */
    public boolean canRetry(HttpRequest request, Exception exception) {
        //如果参数异常，直接返回不重试
        if (request == null) {
            return false;
        }
        String errorType = null;
        RetryConfig retryConfig = null;
        URL url;
        try {
            String newHost = mSecondaryHost;
            // The original host is captured only on the first call, before any switch rewrites the
            // URL, so later reports still name it.
            if (isEmpty(mRawHost)) {
                mRawHost = (url = request.getURL()) == null ? UNKNOWNHOST : url.getHost();
            }
            if (exception instanceof SSLProtocolException || exception instanceof SSLHandshakeException) {
                errorType = SSL_ERROR;
            } else if (exception instanceof SocketTimeoutException) {
                errorType = SO_TIMEOUT;
            } else {
                // Unresolved or refused hosts switch to a host from DgUtils.getBgpHost instead of
                // mSecondaryHost; when that is empty, a fixed address is used together with an
                // explicit host header.
                if (exception instanceof UnknownHostException || exception instanceof ConnectException) {
                    errorType = UNKNOWN_HOST_EXCEPTION;
                    newHost = DgUtils.getBgpHost(mRawHost);
                    if (TextUtils.isEmpty(newHost)) {
                        request.addHeader("host", "register-global.login.example");
                        newHost = "203.0.113.204";
                    } else if (DgUtils.needHostHeader(mRawHost)) {
                        request.addHeader("host", mRawHost);
                    }
                } else if (exception instanceof IOException) {
                    errorType = IO_EXCEPTION;
                } else {
                    // OTHER keys embed the class name and have no table entry, so such errors are
                    // never retried.
                    errorType = OTHER + "[" + exception.getClass().getSimpleName() + "]";
                }
            }

            retryConfig = RETRY_CONFIGS.get(errorType);

            //如果异常列表中，没有对应策略，则直接返回不重试
            if (retryConfig == null) {
                // Throws, so the code below only runs with a non-null config.
                onRetryToLimit();
            }

            int count = getRetryTimes(errorType);
            //重试次数到达切换次数时，进入域名切换
            if (retryConfig.invokeSwitchTimes >= 0 && count == retryConfig.invokeSwitchTimes) {
                if (replaceHost(request, newHost)) {
                    mSwitchReason = retryConfig.getDescription(exception);
                } else {
                    onRetryToLimit();
                }
            }
            //如果重试次数到达本地配置定义的上限，则不允许重试了
            if (count >= retryConfig.maxTimes) {
                print("重试次数已到达上限:url[%s], error[%s], 重试次数[%s]", request.getURL().getHost(), errorType, count);
                onRetryToLimit();
            }

            mRetryTimes.put(errorType, count + 1);
            print("执行重试:url[%s], error[%s], 重试次数[%s]", request.getURL().getHost(), errorType, count + 1);
            mTotalRetryTimes++;

            return true;
        } catch (RetryToLimitException e) {
            try {
                // Marks the whole retry sequence as failed, which toString reports as FAIL.
                mRetryResult = false;
            } finally {
                mLastRetryReason = retryConfig == null ? errorType : retryConfig.getDescription(exception);
            }
            return false;
        } finally {
            // Records the last reason on every path, for example
            // "TIMEOUT[SocketTimeoutException]", or the raw error type when no config matched.
            mLastRetryReason = retryConfig == null ? errorType : retryConfig.getDescription(exception);
        }
    }

    /**
     * 获取重试次数
     * @param errorType 错误类型
     */
    private int getRetryTimes(String errorType){
        // The first time an error type is seen, 0 is stored so the key exists before counting.
        Integer times = mRetryTimes.get(errorType);
        if(times == null){
            times = 0;
            mRetryTimes.put(errorType, times);
        }
        return times;
    }

    @Override
    public HttpRetryHelper clone(){
        // Only the hosts carry over; counts, raw host, reasons and result start fresh.
        return new HttpRetryHelper(mSecondaryHost, mReplaceableHosts);
    }

    /**
     * 达到重试次数上限
     */
    public class RetryToLimitException extends Exception implements Reserved {
    }

    /**
     * 当达到重试次数上限时，抛出异常
     */
    private void onRetryToLimit() throws RetryToLimitException{
        throw new RetryToLimitException();
    }

    /**
     * 替换url中host
     * @param host 新的host
     */
    private boolean replaceHost(HttpRequest request, String host) {
        boolean flag = false;
        // Protocol, port and file (path plus query) are kept and only the host changes. Returns
        // false for an empty host or when the URL cannot be built.
        URL url = request.getURL();
        String oldHost = url.getHost();
        if (!isEmpty(host)) {
            try {
                request.setURL(new URL(url.getProtocol(), host, url.getPort(), url.getFile()));
                flag = true;
            } catch (MalformedURLException e) {
            }
        }
        return flag;
    }

    public static <T> boolean inArray(T o, T[] array) {
        return Commons.inArray(o, array);
    }

    public static boolean isEmpty(String s) {
        return TextUtils.isEmpty(s);
    }

    public static void print(String format, Object... args) {
        System.out.println(String.format(format, args));
    }

    public boolean getRetryResult() {
        return mRetryResult;
    }

    public void setResult(boolean result) {
        // Overwrites the outcome that toString reports as SUCCESS or FAIL.
        mRetryResult = result;
    }


    @Override
    public String toString() {
        // Returns an empty string until canRetry has recorded a reason.
        if(mLastRetryReason == null || mTotalRetryTimes < 0){
            return "";
        }
        StringBuilder stringbuilder = new StringBuilder();
        String oldIP = null;
        String oldAddress = null;
        try {
            // Host lookups pass 200L to Commons.getHostIP, and the secondary host is looked up
            // only after a switch. Any failure is swallowed and leaves the IP null, which is
            // printed as "null".
            oldIP = isEmpty(mRawHost) || UNKNOWNHOST.equals(mRawHost) ? null : Commons.getHostIP(mRawHost, 200L);
            oldAddress = isEmpty(mSwitchReason) ? null : Commons.getHostIP(mSecondaryHost,200L);
        } catch (Exception exception) {

        }
        stringbuilder.append("host:").append(mRawHost).append("(").append(oldIP).append(")");

        if(!isEmpty(mSwitchReason)){
            stringbuilder.append(" bgphost:").append(mSecondaryHost).append("(").append(oldAddress).append(")");
        }

        stringbuilder.append(" sdkversion:").append("0.1.3-SNAPSHOT");
        stringbuilder.append(" result:").append(mRetryResult ? "SUCCESS" : "FAIL");
        stringbuilder.append(" retrycount:").append(mTotalRetryTimes);
        stringbuilder.append(" switchreason:").append(mSwitchReason == null ? "NO SWITCH" : mSwitchReason);
        stringbuilder.append(" retryreason:").append(mLastRetryReason == null ? "NO RETRY" : mLastRetryReason);
        return stringbuilder.toString();
    }

}
