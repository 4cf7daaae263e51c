/*
 * Holds SDK settings keyed through @SerializedKey: log level, log size, HTTPS flag and config
 * version. The constructor seeds level and size with the class defaults, so a freshly built
 * instance reports Log.VERBOSE and 5. getLogSize never reports less than 1.
 */
package com.netease.loginapi.library.vo;

import android.util.Log;

import com.netease.loginapi.annotation.SerializedKey;
import com.netease.loginapi.library.URSJsonResponse;

public class SdkConfig extends URSJsonResponse
{
    @SerializedKey("logLevel")
    public int logLevel;

    @SerializedKey("logSize")
    public int logSize;
    
    @SerializedKey("isHttps")
    public boolean isHttps;
    
    @SerializedKey("configVersion")
    public long version;

    /**
     * Defaults that the constructor applies to logLevel and logSize.
     */
    public final static int LOG_LEVEL = Log.VERBOSE;
    
    public final static int LOG_SIZE = 5;
    
    public final static int MIN_INTERVAL_MIN = 10;
    
    public SdkConfig()
    {
        logLevel = LOG_LEVEL;
        logSize = LOG_SIZE;
    }
    
    /**
     * @see android.util.Log#VERBOSE
     * @see android.util.Log#ERROR
     * @see android.util.Log#DEBUG
     * @see android.util.Log#INFO
     * @see android.util.Log#WARN
     * @see android.util.Log#ASSERT
     */
    public int getLogLevel()
    {
        return logLevel;
    }

    /**
     * 日志文件大小，最小为1
     */
    public int getLogSize()
    {
    	// Values of 1 or less, including 0 and negatives, read as 1, so 0 gives 1 and 5 gives 5.
    	// The raw field keeps whatever setLogSize stored.
    	return logSize<= 1 ? 1:logSize;
    }

    public long getVersion() {
        return version;
    }

    public boolean isHttps() {
        return isHttps;
    }
    
    public void setHttps(boolean isHttps) {
        this.isHttps = isHttps;
    }

    public void setLogLevel(int logLevel) {
        this.logLevel = logLevel;
    }

    public void setLogSize(int logSize) {
        this.logSize = logSize;
    }

    public void setVersion(long version) {
        this.version = version;
    }

    @Override
    public String toString() {
    	return    "\n["+SdkConfig.class.getSimpleName()+"=>" +
			    		"isHttp:"+isHttps+
			    		" logLevel:"+logLevel +
			    		" logSize:"+logSize+
	    		"]";
    }
    
}
