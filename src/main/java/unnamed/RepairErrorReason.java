package unnamed;

/**
 * Why a repair failed; Failure2 carries the details.
 */
public interface RepairErrorReason {
}
