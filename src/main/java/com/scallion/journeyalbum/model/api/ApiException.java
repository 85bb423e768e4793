package com.scallion.journeyalbum.model.api;

/**
 * Wraps a failed request; the message is the cause's message (null when there is no cause).
 */
public class ApiException extends Exception {

    public ApiException(Throwable t) {
        super(t == null ? null : t.getMessage(), t);
    }
}
