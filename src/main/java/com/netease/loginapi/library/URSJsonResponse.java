/*
 * JSON reply whose encrypted message is decrypted with the config's key. setConfig must be called
 * first, and a wrong key or bad data throws code 1007 from AesCipher.
 */
package com.netease.loginapi.library;

import com.netease.loginapi.util.AesCipher;

/**
 * JSON格式的返回; 加密的数据在 message 中, 用产品配置的key解密
 */
public class URSJsonResponse extends URSBaseResponse {

    public String getDecryptMessage() {
        return AesCipher.decrypt(getMessage(), mConfig.getKey());
    }
}
