/*
 * Final result of a task: completed, failed or cancelled.
 */
package unnamed;

public enum TaskOutcome {
    COMPLETED,
    FAILED,
    CANCELLED
}
