/*
 * Base type for anything that supplies a text label on request.
 */
package unnamed;

public abstract class LabelProvider {
    public abstract String label();
}
