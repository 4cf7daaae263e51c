/*
 * Static wrappers around native routines that load a configuration, encrypt bytes into a string,
 * decrypt a string back into bytes, and report a version. The two configuration methods treat any
 * nonzero native status as failure. Encrypt and decrypt instead pass a fresh ErrorObj for the
 * native side to fill, then check its errorCode. Every failure becomes an APICryptorException with
 * no code or message, so callers learn only that the step failed. The error-code constants are
 * instance fields, while every method here is static and compares against literal zero.
 */
package com.netease.cloudmusic.crypto.caesar;

public class APICryptor {
    /**
     * The operation succeeded
     */
    public final int ClientAPICryptorErrorCodeOk = 0x0000;
    /**
     * Invalid configuration file
     */
    public final int ClientAPICryptorErrorCodeInvalidConfig = -1;
    /**
     * No configuration file has been set
     */
    public final int ClientAPICryptorErrorCodeNoConfigFound = -2;
    /**
     * Invalid input data
     */
    public final int ClientAPICryptorErrorCodeInvalidInput = -3;
    /**
     * Compression error
     */
    public final int ClientAPICryptorErrorCodeCompressFail = -4;
    /**
     * Decompression error
     */
    public final int ClientAPICryptorErrorCodeDecompressFail = -5;
    /**
     * Encryption error
     */
    public final int ClientAPICryptorErrorCodeEncryptFailed = -6;
    /**
     * Decryption error
     */
    public final int ClientAPICryptorErrorCodeDecryptFailed = -7;
    /**
     * Script engine error
     */
    public final int ClientAPICryptorErrorCodeLuaEngineError = -8;
    /**
     * JNI interface error
     */
    public final int ClientAPICryptorErrorCodeJniError = -9;
    /**
     * Other internal errors
     */
    public final int ClientAPICryptorErrorCodeOther = -10;

    public APICryptor() {
    }

    /**
     * Configure the APICryptor instance
     */
    public static void setConfig(String config) throws APICryptorException {
        // Any nonzero status counts as failure, whether it is negative or positive.
        if (native_setConfig(config) != 0) {
            throw new APICryptorException();
        }
    }

    /**
     * Configure the APICryptor instance with a byte array
     */
    public static void setConfigBytes(byte[] config) throws APICryptorException {
        if (native_setConfigBytes(config) != 0) {
            throw new APICryptorException();
        }
    }

    public static String encrypt(byte[] input) throws APICryptorException {
        // A new ErrorObj starts with errorCode 0 by Java default, so the call reads as success
        // unless the native side writes a failure code.
        ErrorObj error = new ErrorObj();
        String encrypted = native_encrypt(input, error);
        // Success is judged only by the error object, not by whether the returned string is null;
        // on failure the result is thrown away.
        if (error.errorCode != 0) {
            throw new APICryptorException();
        }
        return encrypted;
    }

    public static byte[] decrypt(String input) throws APICryptorException {
        ErrorObj error = new ErrorObj();
        byte[] decrypted = native_decrypt(input, error);
        // Same rule as encrypt: a nonzero code discards the returned bytes and raises the
        // exception.
        if (error.errorCode != 0) {
            throw new APICryptorException();
        }
        return decrypted;
    }

    /**
     * Passes the native version number through unchanged and never throws.
     */
    public static int getVersion() {
        return native_getVersion();
    }

    // native 方法在so中实现
    private static native int native_setConfig(String config);
    private static native int native_setConfigBytes(byte[] config);
    private static native String native_encrypt(byte[] input, ErrorObj error);
    private static native byte[] native_decrypt(String input, ErrorObj error);
    private static native int native_getVersion();
}
