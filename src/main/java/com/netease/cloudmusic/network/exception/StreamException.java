/*
 * IOException subtype carrying only a message, so handlers of IOException also catch it.
 */
package com.netease.cloudmusic.network.exception;

import java.io.IOException;

public class StreamException extends IOException {
    public StreamException(String message) {
        super(message);
    }
}
