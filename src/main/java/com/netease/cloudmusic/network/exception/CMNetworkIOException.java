package com.netease.cloudmusic.network.exception;

import java.io.IOException;

/**
 * An IOException standing for a failed network call: the real failure is its cause (unwrapped by
 * NetworkErrorHandler), or a message when there is no underlying exception.
 */
public class CMNetworkIOException extends IOException {

    public CMNetworkIOException(Throwable cause) {
        super(cause);
    }

    public CMNetworkIOException(String message) {
        super(message);
    }
}
