/*
 * Checked exception for failed note operations, carrying a message and optionally the cause.
 */
package com.elnovex.pennable.enote.content;

/**
 * Failure of a note operation (open, save, import).
 */
public class EnoteException extends Exception {

    public EnoteException(String message) {
        super(message);
    }

    public EnoteException(String message, Throwable cause) {
        super(message, cause);
    }
}
