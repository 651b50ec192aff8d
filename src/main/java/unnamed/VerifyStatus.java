/*
 * Verification outcomes: passed, failed, password required, unsupported, or error.
 */
package unnamed;

public enum VerifyStatus {
    PASSED,
    FAILED,
    PASSWORD_REQUIRED,
    UNSUPPORTED,
    ERROR
}
