/*
 * Encrypts and decrypts with AES using the UTF-8 bytes of a password string as the key, and
 * decodes hex strings into bytes. encrypt and decrypt pass a null IV and the bare "AES"
 * transformation to the WithIv methods. Those methods build the key, choose the init form by
 * whether an IV is given and run a single doFinal. The caught crypto and encoding exceptions are
 * printed and become a null return.
 */
package com.netease.cloudmusic.utils;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesUtils {

    public static byte[] decrypt(byte[] content, String password) {
        return decryptWithIv(content, password, null, "AES");
    }

    /**
     * The key is the password's bytes as they are, so the password length sets the AES key size: a
     * 16-character ASCII password gives a 16-byte, AES-128 key.
     */
    public static byte[] decryptWithIv(byte[] content, String password, String iv, String transformation) {
        try {
            Cipher cipher = Cipher.getInstance(transformation);
            SecretKeySpec key = new SecretKeySpec(getKeyBytes(password), "AES");
            if (iv == null) {
                cipher.init(Cipher.DECRYPT_MODE, key);
            } else {
                cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(iv.getBytes()));
            }
            byte[] result = cipher.doFinal(content);
            return result;
        } catch (NoSuchAlgorithmException | InvalidKeyException | NoSuchPaddingException | BadPaddingException |
                IllegalBlockSizeException | UnsupportedEncodingException | InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static byte[] encrypt(String content, String password) {
        return encryptWithIv(content, password, null, "AES");
    }

    /**
     * Same steps as decryptWithIv, except the plaintext is encoded as UTF-8 first; the result is
     * raw ciphertext bytes, not hex or Base64.
     */
    public static byte[] encryptWithIv(String content, String password, String iv, String transformation) {
        try {
            SecretKeySpec key = new SecretKeySpec(getKeyBytes(password), "AES");
            Cipher cipher = Cipher.getInstance(transformation);
            byte[] byteContent = content.getBytes("utf-8");
            if (iv == null) {
                cipher.init(Cipher.ENCRYPT_MODE, key);
            } else {
                cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv.getBytes()));
            }
            byte[] result = cipher.doFinal(byteContent);
            return result;
        } catch (NoSuchAlgorithmException | InvalidKeyException | NoSuchPaddingException | BadPaddingException |
                IllegalBlockSizeException | UnsupportedEncodingException | InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        }
        return null;
    }

    private static byte[] getKeyBytes(String key) throws UnsupportedEncodingException {
        return key.getBytes("utf-8");
    }

    /**
     * Two hex digits make each byte, high digit first: "1aff" gives 1*16+10 = 26 and 15*16+15 =
     * 255, which the cast turns into -1. Empty input returns null, and a non-hex digit makes
     * parseInt throw NumberFormatException.
     */
    public static byte[] hexToBytes(String hex) {
        if (hex.length() < 1) {
            return null;
        }

        byte[] result = new byte[hex.length() / 2];
        for (int i = 0; i < hex.length() / 2; i++) {
            int high = Integer.parseInt(hex.substring(i * 2, i * 2 + 1), 16);
            int low = Integer.parseInt(hex.substring(i * 2 + 1, i * 2 + 2), 16);
            result[i] = (byte) (high * 16 + low);
        }
        return result;
    }

}
