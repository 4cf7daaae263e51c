/*
 * NetworkException for bodies that cannot be parsed, as JsonParser throws for bad JSON.
 */
package com.netease.cloudmusic.network.exception;

public class ParseException extends NetworkException {

    public ParseException(String message) {
        super(message);
    }
}
