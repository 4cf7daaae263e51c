/*
 * Encrypts and decrypts UTF-8 text with AES in ECB mode with PKCS5 padding, taking the key as hex
 * text and producing Base64; it also generates random hex keys. Any failure, such as a bad key
 * length, bad padding or a null key, is rethrown as URSException: code 1006 for encrypt and 1007
 * for decrypt.
 */
package com.netease.loginapi.util;

import android.util.Base64;

import com.netease.loginapi.expose.URSException;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES(ECB/PKCS5Padding)加解密; 密钥为十六进制串, 密文为Base64
 */
public class AesCipher {

    /** 生成128位随机密钥(十六进制), seed为空时仅用随机数 */
    public static String generateKey(String seed) {
        SecureRandom random = new SecureRandom();
        if (seed != null && seed.length() > 0) {
            // The seed bytes are passed to setSeed before any bytes are drawn; a null or empty
            // seed skips this step.
            random.setSeed(seed.getBytes());
        }
        byte[] key = new byte[16];
        random.nextBytes(key);
        return RsaUtils.bytesToHex(key);
    }

    public static String encrypt(String text, String key) throws URSException {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            // The key is trimmed before hex decoding; 16 decoded bytes select AES-128.
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(RsaUtils.hexToBytes(key.trim()), "AES"));
            return Base64.encodeToString(cipher.doFinal(text.getBytes("utf-8")), Base64.NO_WRAP);
        } catch (Exception e) {
            throw URSException.ofIO(1006, "AES encrypt failed: " + e);
        }
    }

    public static String decrypt(String data, String key) throws URSException {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(RsaUtils.hexToBytes(key.trim()), "AES"));
            // Base64.DEFAULT also accepts the NO_WRAP output of encrypt, which has no line breaks.
            return new String(cipher.doFinal(Base64.decode(data, Base64.DEFAULT)), "utf-8");
        } catch (Exception e) {
            throw URSException.ofIO(1007, "AES decrypt failed: " + e);
        }
    }
}
