package unnamed;

/**
 * The progress banner's state when no operation is shown.
 */
public enum IdleTask implements Task {
    IDLE
}
