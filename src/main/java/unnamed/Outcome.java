/*
 * The four end states an operation can report.
 */
package unnamed;

public enum Outcome {
    SUCCESS,
    FAILED,
    CANCELLED,
    BLOCKED
}
