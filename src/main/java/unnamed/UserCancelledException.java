/*
 * Checked exception with a fixed message for an operation the user cancelled.
 */
package unnamed;

public final class UserCancelledException extends Exception {
    public UserCancelledException() {
        super("Operation cancelled by user");
    }
}
