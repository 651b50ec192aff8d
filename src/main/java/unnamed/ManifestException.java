package unnamed;

/**
 * A PHX Shield sidecar, or one copy of its manifest, could not be read: bad magic, truncated
 * fields, implausible counts, or no verified majority among the copies.
 */
public final class ManifestException extends Exception {

    public ManifestException(String message) {
        super(message);
    }
}
