/*
 * Unchecked error for when JSON text cannot be read into Java objects; throwError rethrows any
 * exception wrapped in one, keeping its message and cause.
 */
package com.netease.loginapi.util.json;

public class JsonParseException extends JsonException {
    public static final long serialVersionUID = -2744624986354988164L;
    
    public JsonParseException() {
    }

    public JsonParseException(String message) {
        super(message);
    }

    public JsonParseException(String message, Throwable cause) {
        super(message, cause);
    }
    
    public static void throwError(Exception e) throws JsonParseException {
        throw new JsonParseException(e.getMessage(), e);
    }
}
