/*
 * The library's checked exception: a failure the caller is expected to handle, such as a
 * configuration that cannot be found or read, with a message and the cause that led to it.
 */
package com.caldazo.lang;

/**
 * Checked exception thrown by the library's services.
 */
public class CTException extends Exception {

    public CTException(String message, Throwable cause) {
        super(message, cause);
    }
}
