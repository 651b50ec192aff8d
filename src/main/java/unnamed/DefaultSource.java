/*
 * Stateless marker with one shared instance, reached through INSTANCE.
 */
package unnamed;

public final class DefaultSource {
    public static final DefaultSource INSTANCE = new DefaultSource();
}
