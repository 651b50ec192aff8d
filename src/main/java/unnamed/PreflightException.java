package unnamed;

/**
 * The archive could not be hashed before parsing: the stream failed to open or read, or the
 * check was cancelled. The cause, if any, is kept.
 */
public final class PreflightException extends Exception {

    public PreflightException(String message, Throwable cause) {
        super(message, cause);
    }
}
