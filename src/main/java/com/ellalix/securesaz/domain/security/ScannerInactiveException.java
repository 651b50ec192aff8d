/*
 * An unchecked exception thrown by requireActive when the scanner has been stopped.
 */
package com.ellalix.securesaz.domain.security;

public final class ScannerInactiveException extends RuntimeException {
    public ScannerInactiveException(String message) {
        super(message);
    }
}
