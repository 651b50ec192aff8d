package unnamed;

/**
 * The steps of one background job, run by SecurityDatabaseLoader.runJob: execute does the work,
 * isSuccessful then tells whether its result passed verification.
 */
public interface ScanCallback {
    void execute() throws Exception;

    boolean isSuccessful();
}
