/*
 * Checked base exception; RequestCall reports one thrown while parsing as a failure.
 */
package com.netease.cloudmusic.network.exception;

public class NetworkException extends Exception {

    public NetworkException(String message) {
        super(message);
    }
}
