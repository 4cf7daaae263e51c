/*
 * Builds a URS request whose extra parameters go either in plain form or packed into one
 * AES-encrypted params value. Each appendParameter triggers onParametersChanged, which re-encrypts
 * the whole appended list with getAesKey. For secure requests onSerialized checks the id and key
 * and leaves the plain list out.
 */
package com.netease.loginapi.library;

import com.netease.loginapi.NEConfig;
import com.netease.loginapi.URSdk;
import com.netease.loginapi.expose.URSException;
import com.netease.loginapi.http.tool.HttpUrls;
import com.netease.loginapi.util.AesCipher;
import com.netease.loginapi.util.DeviceUtil;
import com.netease.urs.android.http.NameValuePair;
import com.netease.urs.android.http.utils.parameter.annotation.Parameter;

import java.util.List;

/**
 * URS接口请求. 加密请求(secure)的追加参数用AES密钥(默认为初始化得到的key)加密后作为 params 发送,
 * 并带上初始化得到的 id; 其余请求的追加参数明文发送
 */
public class BaseRequest extends BaseRequestParams {
    @Parameter("id")
    public String id;

    @Parameter("params")
    public String params;

    private transient boolean mSecure;
    private transient boolean mIdCheck = true;
    private transient String mAesKey;

    public BaseRequest(NEConfig config) {
        this(true, config);
    }

    public BaseRequest(boolean secure, NEConfig config) {
        super(config);
        this.mSecure = secure;
        // The id is copied from the config only for a secure request that has a config; otherwise
        // it stays null unless setId is called.
        if (secure && config != null) {
            this.id = config.getId();
        }
        // This runs after mSecure is set, so in secure mode uniqueID is encrypted at once when a
        // key is available.
        appendParameter("uniqueID", DeviceUtil.getDeviceUniqueId(URSdk.getContext()));
    }

    /** 加密请求不再要求已有初始化id */
    public BaseRequest disableIDCheck() {
        mIdCheck = false;
        return this;
    }

    public BaseRequest setEncryptionEnabled(boolean enabled) {
        // params is not recomputed here; it changes only on the next parameter change or
        // setAesKey.
        mSecure = enabled;
        return this;
    }

    public BaseRequest setId(String id) {
        this.id = id;
        return this;
    }

    public String getAesKey() {
        return mAesKey != null ? mAesKey : (mConfig == null ? null : mConfig.getKey());
    }

    public void setAesKey(String aesKey) {
        this.mAesKey = aesKey;
        onParametersChanged();
    }

    public BaseRequest appendUsername() {
        appendParameter("username", mConfig.getUserName());
        return this;
    }

    @Override
    protected void onParametersChanged() {
        if (mSecure && getAesKey() != null) {
            // Example: appended uniqueID=u and username=n become one query string, which is
            // encrypted and Base64-encoded into params.
            params = AesCipher.encrypt(HttpUrls.toQueryString(getAppendedParameters()), getAesKey());
        }
    }

    @Override
    public List<NameValuePair> onSerialized(List<NameValuePair> parameters) {
        // Returns the list without calling super, so the appended parameters travel only inside
        // params. A missing id (unless disableIDCheck was called) or a missing key throws code
        // 1003 before the request is sent.
        if (mSecure) {
            if (mIdCheck && (id == null || id.length() == 0)) {
                throw URSException.ofRuntime(1003, "Can not resolve id parameter");
            }
            if (getAesKey() == null) {
                throw URSException.ofRuntime(1003, "Can not resolve key parameter");
            }
            return parameters;
        }
        return super.onSerialized(parameters);
    }
}
