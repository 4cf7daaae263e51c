/*
 * Builds the SDK initialization request, which hands an AES key to the server and signs the call.
 * onPreSerialize first runs the config check. It then creates an AES key and RSA-encrypts a
 * four-character random prefix plus that key into pinfo with the server public key. Next it signs
 * product, a fixed version string, the uniqueID parameter and a timestamp with the client private
 * key. Finally it adds the app signature MD5 and package name. onSerialized then reorders the
 * finished parameters. Any failure in these steps becomes IO error 1006, tagged with the last step
 * reached.
 */
package com.netease.loginapi.library.vo;

import android.content.Context;
import android.text.TextUtils;

import com.netease.loginapi.NEConfig;
import com.netease.loginapi.URSdk;
import com.netease.loginapi.expose.URSException;
import com.netease.loginapi.library.BaseRequest;
import com.netease.loginapi.util.AesCipher;
import com.netease.loginapi.util.Commons;
import com.netease.loginapi.util.RsaUtils;
import com.netease.loginapi.util.SdkLogger;
import com.netease.loginapi.util.SignatureUtil;
import com.netease.urs.android.http.NameValuePair;
import com.netease.urs.android.http.utils.Strings;
import com.netease.urs.android.http.utils.parameter.SerializeListener;
import com.netease.urs.android.http.utils.parameter.annotation.Parameter;

import java.io.IOException;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

/**
 * 用于SDK初始化阶段使用的请求
 */
public class SdkInitRequest extends BaseRequest implements SerializeListener {

    /**
     * 产品标识
     */
    @Parameter("product")
    public String product;

    /**
     * 随机字串与AES密钥经RSA公钥加密后的值
     */
    @Parameter("pinfo")
    public String pinfo;

    /**
     * 当前的时间戳，用于签名
     */
    public transient long timestamp;

    /**
     * unique ID
     */
    public transient String uniqueId;

    public SdkInitRequest(NEConfig config) {
        super(true, config);
        // 忽略验证ID
        disableIDCheck().setId(null);
    }

    /**
     * 生成pinfo参数，用于SDK初始化接口
     * 该参数包含: 随机字串和AES密钥
     */
    private String createPinfo() throws Exception {
        // The plaintext is four random chars followed by the current AES key, so setAesKey must
        // run before this, as onPreSerialize does.
        String pinfoText = randomString(4) + getAesKey(); // 生成随机字串
        String entext = RsaUtils.encryptPublic(pinfoText.getBytes(), mConfig.getURSServerPublicKey());
        return Commons.delHiddenStr(entext);
    }

    /**
     * Each char comes from SecureRandom in the range 0 to 254, so it may be non-ASCII; getBytes in
     * createPinfo then encodes it with the platform charset.
     */
    private String randomString(int length) {
        StringBuilder sb = new StringBuilder();
        Random random = new SecureRandom();
        for (int i = 0; i < length; i++) {
            sb.append((char) random.nextInt(255));
        }
        return sb.toString();
    }

    /**
     * Signs with the client private key, passes the result through Commons.delHiddenStr, then
     * URL-encodes it as UTF-8. An empty result is only logged (code -65 or -66) and still
     * returned; the caller checks for it.
     */
    private String createSign(String signText) throws Exception {
        String sign = RsaUtils.signText(mConfig.getURSClientPrivateKey(), signText);
        String strEncode = URLEncoder.encode(Commons.delHiddenStr(sign), "utf-8");
        if (Strings.isEmpty(sign)) {
            SdkLogger.e(mConfig.getProduct(), SdkInitRequest.class, -65, "int fail: signRSA");
        } else if (Strings.isEmpty(strEncode)) {
            SdkLogger.e(mConfig.getProduct(), SdkInitRequest.class, -66, "int fail: strEncode");
        }
        return strEncode;
    }

    @Override
    public void onPreSerialize() {
        // Unlike the other requests here, this override does not call super.onPreSerialize; it
        // refuses with runtime error 2030 when checkIfInit(2) returns true.
        if (mConfig.checkIfInit(2)) {
            throw URSException.ofRuntime(2030, "");
        }
        // Taken once, so the signed text and the appended parameter carry the same value.
        timestamp = System.currentTimeMillis();
        uniqueId = queryParam("uniqueID");
        // mark holds the last step started, so the error message names where it failed, e.g.
        // "@createSign".
        String mark = "";
        try {
            // 设置AES密钥, 此处key为空
            setAesKey(AesCipher.generateKey(""));
            // 编辑产品标识
            product = mConfig.getProduct();
            mark = "createPinfo";
            // 设置pinfo
            pinfo = createPinfo();
            // 设置时间戳
            appendParameter("", timestamp);
            mark = "createSign";
            // 签名, Rsa
            StringBuilder sbu = new StringBuilder();
            // Parts are joined with no separator, e.g. product "p", uniqueId "u" and timestamp
            // 1000 give "p", then the version string, then "u1000".
            sbu.append(product).append("0.1.3-SNAPSHOT").append(uniqueId).append(timestamp);
            String sign = createSign(sbu.toString());
            // An empty signature becomes an IOException, which the catch turns into error 1006.
            if (Strings.isEmpty(sign)) {
                throw new IOException("createSign is nil, for: " + sbu.toString());
            }
            appendParameter("sign", sign);
            mark = "getSignature";
            Context context = URSdk.getContext();
            // A null Context throws here and reaches the catch with mark "getSignature".
            if (context == null) {
                throw new IllegalArgumentException("Context is null");
            }
            appendParameter("packageSign", SignatureUtil.getSignatureMd5(context));
            appendParameter("packageName", context.getPackageName());
        } catch (Exception e) {
            // Besides the step, the message reports three true/false values for whether product,
            // server public key and client private key are empty, without including the keys
            // themselves.
            throw URSException.ofIO(1006, "\u65e0\u6cd5\u521b\u5efa\u7528\u4e8eSDK\u521d\u59cb\u5316\u63a5\u53e3\u7684\u53c2\u6570:" + e.getMessage() + "@" + mark + " " + TextUtils.isEmpty(mConfig.getProduct())
                    + ", " + TextUtils.isEmpty(mConfig.getURSServerPublicKey()) + ", " + TextUtils.isEmpty(mConfig.getURSClientPrivateKey()));
        }
    }

    @Override
    public List<NameValuePair> onSerialized(List<NameValuePair> params) {
        // Sorts by each name's index in arr as given by Commons.indexInArray; Collections.sort is
        // stable, so names with equal indexes keep their prior order.
        final String[] arr = new String[]{"product", "pinfo", "params"};
        Collections.sort(params, new Comparator<NameValuePair>() {
            @Override
            public int compare(NameValuePair o1, NameValuePair o2) {
                return Commons.indexInArray(arr, o1.getName())
                        - Commons.indexInArray(arr, o2.getName());
            }
        });
        return params;
    }

    @Override
    public String toString() {
        return "product:" + product + "\npinfo" + pinfo + "\n" + super.toString();
    }
}
