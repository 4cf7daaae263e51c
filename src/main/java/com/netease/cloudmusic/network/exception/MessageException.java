/*
 * Unchecked exception that keeps a user-facing text apart from the plain message. getMessage
 * returns what was passed, while getMessageText returns it only when StringUtils2.isNotBlank
 * accepts it, and otherwise returns the app's default error string.
 */
package com.netease.cloudmusic.network.exception;

import com.netease.cloudmusic.common.AppContext;
import com.netease.cloudmusic.common.DialogStrings;
import com.netease.cloudmusic.utils.StringUtils2;

public class MessageException extends RuntimeException {

    private String message;

    public MessageException(String message) {
        super(message);
        this.message = AppContext.getApplication().getString(DialogStrings.defaultErrorMessage);
        if (StringUtils2.isNotBlank(message)) {
            this.message = message;
        }
    }

    public MessageException(Throwable cause) {
        this(cause.getMessage());
    }

    public String getMessageText() {
        return message;
    }
}
