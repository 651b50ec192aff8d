/*
 * An abstract subclass of Utils that adds no members of its own.
 */
package unnamed;

public abstract class JobBase extends Utils {

}
