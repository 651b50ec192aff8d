/*
 * Lets a worker thread block while a job is paused and then learn whether it was stopped. paused
 * and stopped are volatile flags shared between threads, and waiting happens on lock.
 */
package unnamed;

public final class PauseGate {
    public final Object lock;
    public volatile boolean paused;
    public volatile boolean stopped;

    public PauseGate() {
        lock = new Object();
    }

    /**
     * True once the job was cancelled (stopped), whether or not it is paused.
     */
    public final boolean isCancelled() {
        return stopped;
    }

    public final boolean waitWhilePaused() {
        synchronized (lock) {
            // Both flags are checked again after every wake-up, so a spurious wake-up does not let
            // the worker through while it is still paused.
            while (paused && !stopped) {
                try {
                    lock.wait();
                } catch (InterruptedException e) {
                    // An interrupt restores the thread's interrupt flag and marks the gate
                    // stopped, which ends the loop.
                    Thread.currentThread().interrupt();
                    stopped = true;
                }
            }
        }
        return stopped;
    }
}
