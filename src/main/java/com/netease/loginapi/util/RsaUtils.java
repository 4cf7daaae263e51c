/*
 * RSA helpers that take keys as hex text of their encoded bytes, X.509 for public keys and PKCS#8
 * for private ones, and carry ciphertext and signatures as Base64. hexToBytes and bytesToHex
 * convert between those forms, so the hex pair from generateKeyPair can be passed straight to
 * encryptPublic, decryptPrivate, signText and verifySignature. The file helpers write raw bytes or
 * text to a path.
 */
package com.netease.loginapi.util;

import android.util.Base64;

import com.netease.urs.android.http.utils.Strings;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RsaUtils {

    public static final char[] HEX_DIGITS = {

    };
    public static final String SIGN_TAG = "NetEaseSignUtil";


    public static String decryptPrivate(String data, String privateKey) throws Exception {
        byte[] data64 = Base64.decode(data, Base64.DEFAULT);
        byte[] priKey = hexToBytes(privateKey.trim());
        PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(priKey);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        Key key = keyFactory.generatePrivate(keySpec);
        Cipher cipher = Cipher.getInstance("RSA/None/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, key);
        // The plaintext is decoded with the platform default charset.
        return new String(cipher.doFinal(data64));
    }

    public static final String bytesToHex(byte[] b) {
        StringBuffer buf = new StringBuffer(b.length * 2);
        for (int i = 0; i < b.length; i++) {
            // A byte is sign-extended to int before the shift, so the 0x0f mask is what keeps each
            // index in 0 to 15: (byte)0xA7 is -89, which shifts to 0x0FFFFFFA and masks to 10,
            // while the low nibble gives 7.
            buf.append(HEX_DIGITS[(b[i] >>> 4) & 0x0f]);
            buf.append(HEX_DIGITS[b[i] & 0x0f]);
        }
        return buf.toString();
    }

    public static String encryptPublic(byte[] data, String publicKey) throws Exception {
        byte[] pubKey = hexToBytes(publicKey.trim());
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(pubKey);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        Key key = keyFactory.generatePublic(keySpec);
        Cipher cipher = Cipher.getInstance("RSA/None/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        // Base64.DEFAULT output contains line breaks, unlike CryptoUtils.base64Encode, which
        // strips them.
        return Base64.encodeToString(cipher.doFinal(data), Base64.DEFAULT);
    }

    public static boolean verifySignature(String publicKey, String sign, String src) {
        try {
            Signature signature = Signature.getInstance("");
            byte[] pubKey = hexToBytes(publicKey.trim());
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(pubKey);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            PublicKey pk = keyFactory.generatePublic(keySpec);
            signature.initVerify((RSAPublicKey) pk);
            // getBytes uses the platform default charset, so src must be encoded the same way
            // signText encoded it.
            signature.update(src.getBytes());
            return signature.verify(Base64.decode(sign, Base64.DEFAULT));
        } catch (Exception e) {
            SdkLogger.e(RsaUtils.class, -27,e);
        }
        // Any failure, from a malformed key to bad Base64 in the signature, is logged and reported
        // as false, the same as a mismatch.
        return false;
    }

    public static final byte[] hexToBytes(String hex) {
        // Each pair of hex digits makes one byte, in either letter case; an odd trailing digit is
        // ignored, so "0a1" gives the single byte 0x0a, and a non-hex pair throws
        // NumberFormatException.
        byte[] bts = new byte[hex.length() / 2];
        for (int i = 0; i < bts.length; i++) {
            bts[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bts;
    }

    public static String[] generateKeyPair() {
        try {
            final KeyPairGenerator kpg = KeyPairGenerator.getInstance("RSA");
            SecureRandom sr = new SecureRandom();
            // Uses 2048-bit keys; the result is {public hex, private hex}, or null if key
            // generation throws.
            kpg.initialize(2048, sr);
            KeyPair kp = kpg.genKeyPair();
            Key publicKey = kp.getPublic();
            Key privateKey = kp.getPrivate();
            return new String[]{bytesToHex(publicKey.getEncoded()), bytesToHex(privateKey.getEncoded())};
        } catch (Exception e) {
        }
        return null;
    }

    public static String signText(String prikey, String src) {
        String signText = null;
        try {
            // These checks only log and do not stop the method; a null prikey or src throws at
            // trim or getBytes and ends in the catch, which returns null.
            if (Strings.isEmpty(prikey)) {
                SdkLogger.e(RsaUtils.class, -60,"int fail: prikey");
            }
            if (Strings.isEmpty(src)) {
                SdkLogger.e(RsaUtils.class, -61,"int fail: src");
            }
            Signature signature = Signature.getInstance("");
            byte[] pribyte = hexToBytes(prikey.trim());
            if (pribyte.length <= 0) {
                SdkLogger.e(RsaUtils.class, -62,"int fail: pribyte");
            }
            PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(pribyte);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            PrivateKey privateKey = keyFactory.generatePrivate(keySpec);
            signature.initSign((RSAPrivateKey) privateKey);
            signature.update(src.getBytes());
            byte[] sign = signature.sign();

            // Base64.DEFAULT keeps line breaks in signText; CryptoUtils.formatAndSign passes the
            // result through Commons.delHiddenStr afterwards.
            signText = Base64.encodeToString(sign, Base64.DEFAULT);
            if (sign.length <= 0) {
                SdkLogger.e(RsaUtils.class, -63,"int fail: signature");
            } else if(Strings.isEmpty(signText)){
                SdkLogger.e(RsaUtils.class, -64,"int fail: signText");
            }
        } catch (Exception e) {
            SdkLogger.e(RsaUtils.class, -28,e);
            return null;
        }
        return signText;
    }

    public static void writeBytesToFile(byte[] data, String path) throws Exception {
        InputStream source = new ByteArrayInputStream(data);
        File file = new File(path);
        // Missing parent directories are created first; the file itself is replaced if it already
        // exists.
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        OutputStream target = new FileOutputStream(file);
        byte[] buf = new byte[512];
        int bytesRead = 0;
        while ((bytesRead = source.read(buf)) != -1) {
            target.write(buf, 0, bytesRead);
            target.flush();
        }
        target.close();
        source.close();
    }

    public static void writeTextToFile(String data, String path) throws Exception {
        // FileWriter uses the platform default charset and overwrites any existing file.
        FileWriter writer = new FileWriter(path);
        writer.write(data);
        writer.flush();
        writer.close();
    }
}
