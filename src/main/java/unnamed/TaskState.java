/*
 * Lists the lifecycle states of a task; only COMPLETED, FAILED and CANCELLED count as terminal.
 */
package unnamed;

public enum TaskState {
    QUEUED,
    RUNNING,
    PAUSED,
    VERIFYING,
    PUBLISHING,
    COMPLETED,
    FAILED,
    CANCELLED,
    CLEANING_UP,
    WAITING_FOR_USER_ACTION;

    public final boolean isTerminal() {
        return this == COMPLETED || this == FAILED || this == CANCELLED;
    }
}
