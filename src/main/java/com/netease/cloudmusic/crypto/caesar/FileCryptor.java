package com.netease.cloudmusic.crypto.caesar;

/**
 * Static wrappers over native decryption that keep the native error code in the exception, unlike
 * APICryptor.
 */
public class FileCryptor {
    private static native byte[] native_decrypt(byte[] input, ErrorObj error);
    private static native byte[] native_decrypt_base64(String input, ErrorObj error);

    /**
     * Throws FileCryptorException carrying the native code whenever it differs from ErrorCodeOk
     * (0).
     */
    public static byte[] decrypt(byte[] input) throws FileCryptorException {
        ErrorObj error = new ErrorObj();
        byte[] decrypted = native_decrypt(input, error);
        if (error.errorCode != ErrorCodeOk) {
            throw new FileCryptorException(error.errorCode);
        }
        return decrypted;
    }

    /**
     * Takes a Base64 string instead of raw bytes; the error handling matches decrypt.
     */
    public static byte[] decryptBase64Str(String input) throws FileCryptorException {
        ErrorObj error = new ErrorObj();
        byte[] decrypted = native_decrypt_base64(input, error);
        if (error.errorCode != ErrorCodeOk) {
            throw new FileCryptorException(error.errorCode);
        }
        return decrypted;
    }

    /**
     * The operation succeeded
     */
    public static final int ErrorCodeOk              = 0x0000;
    /**
     * One or more arguments are invalid
     */
    public static final int ErrorCodeInvalidArgument = 0x0001;
    /**
     * The input data is not a recognized file
     */
    public static final int ErrorCodeUnrecognizedFile = 0x0002;
    /**
     * Decrypt error
     */
    public static final int ErrorCodeDecryptFailed = 0x0003;
    /**
     * The input data is too short
     */
    public static final int ErrorCodeDataTooShort = 0x0004;
    /**
     * Invalid header info
     */
    public static final int ErrorCodeHeaderParseFailed = 0x0005;
    /**
     * The file type mismatches with the header info
     */
    public static final int ErrorCodeHeaderFileTypeMismatch = 0x0006;
    /**
     * The version in the header mismatches
     */
    public static final int ErrorCodeHeaderVersionMismatch = 0x0007;
    /**
     * RSA verification failed
     */
    public static final int ErrorCodeRSAVerifyError = 0x0008;
    /**
     * file decompress Error
     */
    public static final int ErrorCodeDecompressFailed = 0x0009;
    /**
     * Other internal errors
     */
    public static final int ErrorCodeOther           = 0x000E;
}
