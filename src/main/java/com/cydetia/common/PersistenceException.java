package com.cydetia.common;

/**
 * Failure of an IPersistence operation, with an error code.
 */
public class PersistenceException extends Exception {

    private final int code;

    public PersistenceException(String msg, int code) {
        super(msg);
        this.code = code;
    }
}
