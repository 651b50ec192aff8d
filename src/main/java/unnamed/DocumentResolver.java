/*
 * Maps a string argument to a Logger through a single method.
 */
package unnamed;

public interface DocumentResolver {
    public abstract Logger resolve(String str);
}
