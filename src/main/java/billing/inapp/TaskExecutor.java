package billing.inapp;

/**
 * Runs tasks somewhere, and takes back those not yet run.
 */
public interface TaskExecutor {
    void execute(Runnable task);

    /**
     * Takes back a task not yet run, so that task never runs.
     */
    void cancel(Runnable task);
}
