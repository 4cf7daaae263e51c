/*
 * Wraps the RSA and AES steps the login code needs: formatAndSign builds a text with String.format
 * and signs it through RsaUtils.signText, while decryptAesResponse unwraps a JSON response whose
 * AES key is itself RSA-encrypted. rsaDecrypt supplies that key step, using the private key that
 * loadPrivateKey builds from the text NELoginJni.getConsts returns. Failures surface as
 * CryptoException, except in rsaDecrypt, which returns null instead.
 */
package com.netease.loginapi.util;

import android.util.Base64;

import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

public class CryptoUtils {

    public static class CryptoException extends Exception {

        public CryptoException() {
            super();
        }

        public CryptoException(String detailMessage, Throwable throwable) {
            super(detailMessage, throwable);
        }

        public CryptoException(String detailMessage) {
            super(detailMessage);
        }

        public CryptoException(Throwable throwable) {
            super(throwable);
        }
    }

    public static String formatAndSign(String format, boolean urlEncode, String prikey, Object... args)
            throws CryptoException {
        try {
            String str = String.format(format, args);
            // When urlEncode is true, the URL-encoded text is what gets signed, not the raw one,
            // and the signature is encoded once more on return, so whoever verifies it must encode
            // the same way.
            str = RsaUtils.signText(prikey, urlEncode ? URLEncoder.encode(str, "utf-8") : str);

            str = Commons.delHiddenStr(str);

            return urlEncode ? URLEncoder.encode(str, "utf-8") : str;
        } catch (Exception e) {
            throw new CryptoException(e);
        }
    }

    public static String base64Encode(byte[] bytes) {
        // Base64.DEFAULT breaks its output into lines with newline characters; the regex strips
        // them so the result is a single line.
        return Base64.encodeToString(bytes, Base64.DEFAULT).replaceAll("\\\n", "");
    }

    public static byte[] base64Decode(String str) {
        return Base64.decode(str, Base64.DEFAULT);
    }

    public static PrivateKey loadPrivateKey(String keyFile) throws Exception {
        byte[] keyBytes = base64Decode(keyFile);

        PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(keyBytes);

        return KeyFactory.getInstance("RSA").generatePrivate(keySpec);
    }

    /**
     * Returns null on any failure after printing the stack trace; decryptAesResponse then fails in
     * the SecretKeySpec constructor, which rejects a null key, and reports a CryptoException.
     */
    public static byte[] rsaDecrypt(byte[] data) {
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, loadPrivateKey(NELoginJni.getConsts(3)));

            return cipher.doFinal(data);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public static String decryptAesResponse(String res) throws CryptoException {
        try {
            JSONObject json = new JSONObject(res);
            String key = json.getString("");
            String data = json.getString("rdata");

            byte[] keyBytes = CryptoUtils.base64Decode(key);
            byte[] dataBytes = CryptoUtils.base64Decode(data);

            byte[] decryptedKey = CryptoUtils.rsaDecrypt(keyBytes);

            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            SecretKeySpec keySpec = new SecretKeySpec(decryptedKey, "AES");

            cipher.init(Cipher.DECRYPT_MODE, keySpec);

            byte[] decoded = cipher.doFinal(dataBytes);

            return new String(decoded, "utf-8");
        } catch (Exception e) {
            throw new CryptoException(e);
        }
    }
}
