package unnamed;

/**
 * State of an attempt to anchor an audit event outside the device.
 */
public enum SubmitOutcome {
    SUBMITTED,
    UNAVAILABLE,
    FAILED
}
