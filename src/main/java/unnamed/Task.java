package unnamed;

/**
 * A state of the progress banner kept by TaskQueue: IdleTask.IDLE, RunningState or CompleteEvent.
 */
public interface Task {
}
