/*
 * Checked exception carrying the numeric status from a failed FileCryptor decrypt.
 */
package com.netease.cloudmusic.crypto.caesar;

public class FileCryptorException extends Exception {
    public int errorCode;

    public FileCryptorException(int errorCode) {
        this.errorCode = errorCode;
    }
}
